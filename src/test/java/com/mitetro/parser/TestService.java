/*
 * Configures the service before each test and shuts it down after each one. The tests check which
 * parsers the default configuration gives by MIME type and by extension, and a parse through the
 * RMI name OfficeParser. They also check that an unreadable configuration makes the start fail and
 * that shutdown leaves no parser.
 */
package com.mitetro.parser;

import com.mitetro.parser.html.HtmlParser;

import java.io.File;
import java.lang.reflect.Constructor;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;

/**
 * Checks the service as the default configuration sets it up.
 */
public class TestService extends TestCase {

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        Service.configure();
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception {
        // This also runs after testShutdown, so a second shutdown in a row must not throw.
        Service.shutdown();
    }

    public void testDefaultConfiguration() throws Exception {
        ParserFactory factory = ParserFactory.getInstance();
        assertTrue(factory.getParser("text/html") instanceof HtmlParser);
        Parser office = factory.getParserByExt("doc");
        assertTrue(office instanceof IFilterParser);
        assertEquals("doc", ((IFilterParser) office).getExtension());
        // An unmapped extension gives null here, whereas getParser after shutdown throws
        // ParserNotFoundException.
        assertNull(factory.getParserByExt("unmapped"));
    }

    public void testBoundOfficeParser() throws Exception {
        // The bin folder is static and is set before the lookup.
        IFilterParser.setBinDir(new File("stubs"));
        File file = File.createTempFile("remote", ".txt");
        try {
            FileUtils.writeStringToFile(file, "Hello remote", "UTF-8");
            // The returned proxy sends each call over RMI, so the File goes across as a path that
            // the remote side reads, and the Document returns serialized.
            Parser remote = Service.lookup("//localhost:1099/OfficeParser");
            assertEquals("Hello remote", remote.parse(file, null).getBody().trim());
        } finally {
            file.delete();
        }
    }

    /**
     * A configuration that cannot be read must make the wrapper's start fail.
     */
    public void testStartFailsWithoutConfig() throws Exception {
        // The constructor is not public, so reflection opens it.
        Constructor<StandaloneService> constructor = StandaloneService.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        System.setProperty(Service.CONFIG_PROPERTY, "no-such-config.xml");
        try {
            // The test reads a non-null result from start as the failure.
            assertNotNull(constructor.newInstance().start(new String[0]));
        } finally {
            // The property is cleared so that the unreadable path cannot reach later tests in this
            // JVM.
            System.clearProperty(Service.CONFIG_PROPERTY);
        }
    }

    public void testShutdown() throws Exception {
        Service.shutdown();
        try {
            ParserFactory.getInstance().getParser("text/html");
            fail("No parser must be left after shutdown");
        } catch (ParserNotFoundException e) {
            // expected
        }
    }
}
