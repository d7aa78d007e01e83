/*
 * Runs the parser service under the Java Service Wrapper: main hands control to WrapperManager,
 * which calls start, stop and controlEvent. start sets up basic console logging, applies an
 * optional IFilterParser bin directory from a system property and configures Service; stop shuts
 * the service down and returns the exit code it was given.
 */
package com.mitetro.parser;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

public class StandaloneService implements WrapperListener {

    public static final String BIN_DIR_PROPERTY = "parser.bin.path";

    static final Logger log = Logger.getLogger(StandaloneService.class);

    private StandaloneService() {}

    public static void main(String[] args) {
        WrapperManager.start(new StandaloneService(), args);
    }

    public Integer start(String[] args) {
        BasicConfigurator.configure();
        try {
        	System.out.println("Starting Acme Parser Service... ");
            String binDir = System.getProperty(BIN_DIR_PROPERTY);
            // Runs before Service.configure so IFilterParser uses this directory instead of its
            // default bin folder; setBinDir creates the directory when missing.
            if (binDir != null)
                IFilterParser.setBinDir(new File(binDir));
            Service.configure();
            System.out.println("Acme Parser Service started successfully.");
        } catch (ConfigException e) {
            System.out.println("failed.");
            e.printStackTrace();
            // An exit code tells the wrapper that startup failed, so it stops the service.
            return Integer.valueOf(1);
        }
        // Returning null tells the wrapper that startup succeeded.
        return null;
    }

    public int stop(int exitCode) {
        System.out.println("Acme Parser shutting down...");
        Service.shutdown();
        return exitCode;
    }

    public void controlEvent(int event) {
        // A logoff event is ignored only when running as a service; any other event, or a logoff
        // in console mode, stops the wrapper with code 0.
        if (event == WrapperManager.WRAPPER_CTRL_LOGOFF_EVENT
                && WrapperManager.isLaunchedAsService()) {
            log.info("WrapperManager: Ignoring logoff event.");
        } else {
            WrapperManager.stop(0);
        }
    }
}
