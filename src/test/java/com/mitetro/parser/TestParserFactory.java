/*
 * JUnit test of MIME-type lookup in ParserFactory. setUp registers DummyParser for m1 and m2 and
 * DummyParser2 for m3. testGetParser checks that each type yields its parser's RESULT object and
 * that an unknown type throws ParserNotFoundException. The factory is a shared singleton, so
 * tearDown removes all three types to keep them from leaking into other tests.
 */
package com.mitetro.parser;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestParserFactory extends TestCase {

	public static final String MIMETYPE_1 = "m1";
	public static final String MIMETYPE_2 = "m2";
	public static final String MIMETYPE_3 = "m3";

	public TestParserFactory(String arg0) {
		super(arg0);
	}

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        // Dummy service configuration setting.
    	ServiceConfig sc = new ServiceConfig();

    	ParserConfig pc = new ParserConfig();
    	pc.addMimeType(MIMETYPE_1);
    	pc.addMimeType(MIMETYPE_2);
    	pc.setClazz(DummyParser.class.getName());
    	sc.addParserConfig(pc);

    	ParserConfig pc2 = new ParserConfig();
    	pc2.addMimeType(MIMETYPE_3);
    	pc2.setClazz(DummyParser2.class.getName());
    	sc.addParserConfig(pc2);

    	// This configuration replaces or extends the factory's state for the whole JVM, not just
    	// this test.
    	ParserFactory.configure(sc);
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception {
        ParserFactory.getInstance().removeParser(MIMETYPE_1);
        ParserFactory.getInstance().removeParser(MIMETYPE_2);
        ParserFactory.getInstance().removeParser(MIMETYPE_3);
    }

	/**
	 * Tests if the parser factory behaves correctly.
	 */
	public void testGetParser() {
		ParserFactory factory = ParserFactory.getInstance();

		// TODO test wildcard mime types.
		try {
			// == checks object identity, so the parser must return its shared RESULT rather than a
			// copy.
			Assert.assertTrue(factory.getParser("m1").parse(new byte[0], null) == DummyParser.RESULT);
			Assert.assertTrue(factory.getParser("m2").parse(new byte[0], null) == DummyParser.RESULT);
			Assert.assertTrue(factory.getParser("m3").parse(new byte[0], null) == DummyParser2.RESULT);
		} catch (ParseException e) {
            e.printStackTrace();
			Assert.fail("Error during parsing.");
		}
		try {
			// Only a throw passes: a null result reaches the fail call below, and a non-null
			// result fails this assertion.
			Assert.assertTrue(factory.getParser("wahaha") == null);
			Assert.fail("No parser should be available for [wahaha]");
		}
		catch (ParserNotFoundException e) {
			Assert.assertTrue(true);
		}
	}


}
