/*
 * Tests the factory's remote path. "local" gets a DummyParser that is also bound at REMOTE_URI,
 * and "remote" gets a lookup of that same URI. testRemote checks the local result by identity and
 * the remote result by body equality. The file test parses a temp file remotely, then scans
 * /proc/self/fd to confirm no descriptor still points at it. That scan needs a system that
 * provides /proc. tearDown shuts the Service down after each test.
 */
package com.mitetro.parser;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestRemote extends TestCase {

	public static final String REMOTE = "remote";
	/**
	 * Binding and lookup share this URI, so the "remote" parser reaches the DummyParser bound by
	 * the "local" config.
	 */
	public static final String REMOTE_URI = "//localhost:22333/RemoteParserTest";
	public static final String LOCAL = "local";

	public TestRemote(String arg0) {
		super(arg0);
	}

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();

        // Dummy service configuration setting.
    	ServiceConfig sc = new ServiceConfig();

    	ParserConfig pcLocal = new ParserConfig();
    	pcLocal.addMimeType(LOCAL);
    	pcLocal.setClazz(DummyParser.class.getName());
    	pcLocal.setBindUri(REMOTE_URI);
    	sc.addParserConfig(pcLocal);

    	ParserConfig pcRemote = new ParserConfig();
    	pcRemote.addMimeType(REMOTE);
    	pcRemote.setLookupUri(REMOTE_URI);
    	sc.addParserConfig(pcRemote);

    	ParserFactory.configure(sc);

    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
        Service.shutdown();
    }

    public void testRemote() {
    	ParserFactory factory = ParserFactory.getInstance();
    	try {
        	Assert.assertTrue(factory.getParser(LOCAL).parse(new byte[0], null) == DummyParser.RESULT);
        	// The remote result arrives as a different object, so only its body is compared, not
        	// its identity.
        	Assert.assertTrue(factory.getParser(REMOTE).parse(new byte[0], null).getBody().equals(DummyParser.RESULT.getBody()));
		} catch (ParseException e) {
			Assert.fail("Unexpected error during parsing.");
		}
    }

    /**
     * The decorator opens the file itself, so it must close it again.
     */
    public void testRemoteParseFileClosesIt() throws Exception {
    	File file = File.createTempFile("remote", ".txt");
    	try {
    		ParserFactory.getInstance().getParser(REMOTE).parse(file, null);
    		// listFiles returns null when /proc is absent, and the loop then throws
    		// NullPointerException. Each entry is resolved with getCanonicalPath so it can match
    		// the temp file's path.
    		for (File fd : new File("/proc/self/fd").listFiles())
    			Assert.assertFalse(file.getCanonicalPath().equals(fd.getCanonicalPath()));
    	} finally {
    		// The temp file is deleted even when an assertion fails.
    		file.delete();
    	}
    }

}
