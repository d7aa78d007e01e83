package com.mitetro.parser;

import com.mitetro.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Extracts text by running ifilttst.exe from the bin directory on the file, then reading the .dmp
 * file expected beside the input as "Unicode" text.
 */
public class IFilterParser extends FileParser {

    private static File binDir = null;
    
    /** (non-Javadoc)
     * @see com.mitetro.parser.FileParser#parse(java.io.File, java.lang.String)
     */
    @Override
    public Document parse(File file, String charset) throws ParseException {
        // The exit status is not consulted; if no dump was written, reading it below throws, and
        // that surfaces as a ParseException.
        parseFile(file);
        File dmpFile = new File(file.getParentFile(), file.getName() + ".dmp");
        try {
            Document doc = new Document();
            String text = FileUtils.readFileToString(dmpFile, "Unicode");
            text = StringUtil.filterStrangeTextForJdomAndMysql(text);
            // A null result from the filter is stored as an empty body.
            if (text != null)
            	doc.setBody(text);
            else
            	doc.setBody("");
            return doc;
        } catch (Throwable e) {
            throw new ParseException(e);
        } finally {
            // The dump is deleted whether parsing succeeded or failed.
            dmpFile.delete();
        }
    }

    /**
     * Synchronized on the class, so only one external filter runs at a time. Returns the exit
     * status, or null when the process was destroyed.
     */
    private static synchronized Integer parseFile(File file) throws ParseException {
        Process p = null;
        try {
            String command = getBinDir()+"/ifilttst.exe";
            command = StringUtil.doubleQuote(command);
            String targetFilePath = StringUtil.doubleQuote(file.getCanonicalPath());
            p = Runtime.getRuntime().exec(command + " /i " + targetFilePath + " /d /v <1>");
            // The tool reads no input, and its output, verbose with /v, is read off as it comes so
            // a full pipe never stalls it; each stream is closed when it ends.
            p.getOutputStream().close();
            drain(p.getInputStream());
            drain(p.getErrorStream());
        } catch (IOException e) {
            throw new ParseException(e);
        }
        // Waits in widening stages: 1 s polled every 100 ms, then 4 s every 300 ms, 15 s every 1 s
        // and 40 s every 2 s. After about 60 s the process is destroyed.
        Integer status = waitProcess(p, 1000, 100);
        if (status == null) status = waitProcess(p, 4000, 300);
        if (status == null) status = waitProcess(p, 15000, 1000);
        if (status == null) status = waitProcess(p, 40000, 2000);
        if (status == null) p.destroy();
        return status;
    }

    // Polls the process for its exit value until the timeout passes; null if it is still running.
    private static Integer waitProcess(Process process, int timeout, int interval) {
        Integer status = null;
        long limitTime = timeout + System.currentTimeMillis();
        while (true) {
            try {
                try {
                    // The sleep comes before the first check, so even a fast process costs at
                    // least one interval.
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait and returns null, as if the process were still
                    // running; the flag is set again, so the later stages end at once too.
                    Thread.currentThread().interrupt();
                    break;
                }
                // exitValue throws IllegalThreadStateException while the process runs; that is how
                // "not finished yet" is detected.
                status = process.exitValue();
                break;
            } catch (IllegalThreadStateException e) {
                // Keep polling until the deadline; past it, fall through and return null.
                if (System.currentTimeMillis() < limitTime) continue;
            }
            break;
        }
        return status;
    }

    // Reads the stream to its end on a daemon thread, then closes it.
    private static void drain(final InputStream in) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    IOUtils.consume(in);
                } catch (IOException e) {
                    // the process is gone; there is nothing more to read.
                } finally {
                    IOUtils.closeQuietly(in);
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public static void setBinDir(File binDir) {
        if (!binDir.exists())
            try {
                FileUtils.forceMkdir(binDir);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        IFilterParser.binDir = binDir;
    }
    
    public static File getBinDir() {
        // Defaults to "bin" relative to the working directory, checked again under the lock.
        if (binDir == null)
            synchronized (FileParser.class) {
                if (binDir == null) {
                	binDir = new File("bin");
                    if (!binDir.exists())
                        try {
                            FileUtils.forceMkdir(binDir);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                }
            }
        return binDir;
    }
}
