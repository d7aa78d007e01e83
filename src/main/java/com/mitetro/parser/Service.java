/*
 * Static entry points that start, configure and stop the parser service. configure() finds the
 * configuration XML, the overloads parse it into a root element, empty the FileParser temp
 * directory and hand a ServiceConfig to ParserFactory, which calls back into lookup and rebind for
 * remote parsers. rebind makes sure an RMI registry runs on the URI's port before binding and
 * records each bound URI, so shutdown can unbind them all before emptying the factory.
 */
package com.mitetro.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

import trmi.Naming;

public class Service {

    static final Logger log = Logger.getLogger(Service.class);

    private static final String DEFAULT_CONFIG = "cfg/parser-config.xml";
    
    /**
     * Name of application property for specifying the location of the Parser
     * configuration file.
     */
    public static final String CONFIG_PROPERTY = "parser-config.path";

    /**
     * URIs bound through rebind; as a set, a URI bound twice is unbound once by shutdown.
     */
    private static Set<String> boundParsers =
        Collections.synchronizedSet(new HashSet<String>());

    private Service() { }

    public static void configure() throws ConfigException {
        // The system property overrides the default relative path; the same string is tried first
        // as a file path from the working directory, then as a classpath resource relative to this
        // class's package.
        String location = System.getProperty(CONFIG_PROPERTY);
        if (location == null)location = DEFAULT_CONFIG;

        InputStream is = null;
        File file = new File(location);
        if (file.exists()) {
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                log.warn("No config file found at [" + file.getAbsolutePath() + "]", e);
            }
        }
        // Reached when the file does not exist or could not be opened.
        if (is == null) {
            is = Service.class.getResourceAsStream(location);
        }
        if (is == null) {
            throw new ConfigException(
                    "No " + location + " found in default search order.");
        }

        log.info("Configuring Parser Service with " + location + "...");
        try {
            // The stream is closed in the finally whether configuration succeeds or throws.
            configure(is);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    public static void configure(InputStream input) throws ConfigException {
        try {
            // An XML syntax error comes out of build as IOException and is rethrown as
            // ConfigException.
            configure(build(input));
        } catch (IOException e) {
            throw new ConfigException(e);
        }
    }

    public static void configure(Element config) throws ConfigException {
        try {
            // Emptying the temp directory is best effort: a failure is logged and configuration
            // still goes ahead.
            FileUtils.cleanDirectory(FileParser.getTempDir());
        } catch (IOException e) {
            log.error(e, e);
        }
        ParserFactory.configure(new ServiceConfig(config));
    }

    /**
     * Rebinds <code>obj</code> at <code>uri</code> and adds to the list of
     * bound parsers.
     *
     * @param uri the URI to bind at
     * @param obj the <code>Remote</code> object to bind
     * @throws MalformedURLException
     * @throws RemoteException
     */
    static void rebind(String uri, Object obj)
            throws MalformedURLException, RemoteException {
        makeSureRmiIsOn(uri); // must be called before Naming.rebind() is called
        trmi.Naming.rebind(uri, obj, new Class[] {Parser.class});
        // Recorded only after the bind succeeds, so shutdown tries to unbind only URIs that were
        // bound.
        boundParsers.add(uri);
    }

    private static void makeSureRmiIsOn(String uri)
            throws MalformedURLException {
        // The standard RMI registry port is used when the URI names none.
        int port = Registry.REGISTRY_PORT;

        try {
            // Prefixing http: lets URL parse a URI of the form //host:port/name; for example
            // //localhost:2000/parser gives port 2000, while //localhost/parser gives -1 and the
            // default 1099 stays.
            URL url = new URL("http:"+uri);
            if (url.getPort() != -1)
                port = url.getPort();
        } catch (MalformedURLException e) {
            log.warn("Malformed URI [" + uri + "], binding to uri [" + uri + "]", e);
            throw e;
        }

        log.debug("Attempting to create RMI registry on port " + port);
        try {
            // A RemoteException, as when a registry already listens on the port, is swallowed and
            // binding goes on against whatever registry is there.
            LocateRegistry.createRegistry(port);
            log.info("Created registry on port "+port);
        } catch (RemoteException e) {}
	}

	/**
     * Lookup a parser at <code>uri</code>.
     *
     * @param uri location of a <code>Parser</code>
     * @return a <code>Parser</code>
     * @throws MalformedURLException
     * @throws AccessException
     * @throws RemoteException
     * @throws NotBoundException
     */
    static Parser lookup(String uri)
            throws MalformedURLException, AccessException,
                RemoteException, NotBoundException {
        return (Parser) Naming.lookup(uri);
    }

    /**
     * Shuts down the parser service cleanly.
     *
     */
    public static void shutdown() {
        log.info("Parser Service shutting down...");
        try {
			// A failing unbind is logged and the loop moves to the next URI; the finally empties
			// the factory even if the loop itself throws.
			for (String uri : boundParsers) {
			    try {
			        Naming.unbind(uri);
			    } catch (Exception e) {
			        log.error("Error unbinding parser at ["+uri+"] upon shutdown.", e);
			    }
			}
        } finally {
			ParserFactory.getInstance().clear();
        }
    }

    private static Element build(InputStream input) throws IOException {
        SAXBuilder builder = new SAXBuilder();
        try {
            InputSource is = new InputSource(input);
            org.jdom.Document doc = builder.build(is);

            // A null result from build makes the configure chain receive a null element.
            if (doc == null) return null;
            return doc.getRootElement();
        } catch (JDOMException e) {
            throw new IOException(e.getMessage());
        }
    }
}
