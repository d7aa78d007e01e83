/*
 * Runs IFilterParser with its bin folder set to stubs/, where the ifilttst tool writes a file's
 * text to a dump beside it. Each test parses a file or a byte array and compares the trimmed body
 * with the text put in. The last test points the static bin folder at a folder without the tool to
 * check failure.
 */
package com.mitetro.parser;

import java.io.File;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Runs IFilterParser on the ifilttst.exe stand-in in stubs/.
 */
public class TestIFilterParserStandIn extends TestCase {

    /**
     * JUnit 3 creates a new test instance for each test method, so each test gets a fresh parser.
     */
    private IFilterParser parser = new IFilterParser();

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        // The bin folder is static, so it is set again before every test; otherwise the folder
        // that testMissingTool sets would stay in force for the tests that run after it.
        IFilterParser.setBinDir(new File("stubs"));
        // Of the methods used here, only parse(byte[]), through parse(InputStream), reads this, to
        // give FileParser's temporary file the suffix ".html".
        parser.setExtension("html");
    }

    public void testParseFile() throws Exception {
        File file = File.createTempFile("sample", ".txt");
        try {
            FileUtils.writeStringToFile(file, "Hello IFilter", "UTF-8");
            assertEquals("Hello IFilter", parser.parse(file, null).getBody().trim());
        } finally {
            file.delete();
        }
    }

    /**
     * The tool's verbose output of a long text must not fill the pipe and stall it.
     */
    public void testParseLongFile() throws Exception {
        File file = File.createTempFile("long", ".txt");
        try {
            // 6000 copies of the 14-character phrase give 84,000 characters; trim drops the final
            // space on both sides of the comparison.
            String text = StringUtils.repeat("Hello IFilter ", 6000);
            FileUtils.writeStringToFile(file, text, "UTF-8");
            assertEquals(text.trim(), parser.parse(file, null).getBody().trim());
        } finally {
            file.delete();
        }
    }

    /**
     * The content goes through FileParser's temporary file, which is deleted afterwards.
     */
    public void testParseBytesLeavesNoFile() throws Exception {
        // getTempDir creates the folder when it is missing, so list() has an array to count even
        // on a first run.
        int before = FileParser.getTempDir().list().length;
        Document doc = parser.parse("<html><body>Hello bytes</body></html>".getBytes("UTF-8"), null);
        assertEquals("Hello bytes", doc.getBody().trim());
        assertEquals(before, FileParser.getTempDir().list().length);
    }

    public void testMissingTool() throws Exception {
        // The src folder holds no ifilttst tool; the empty content still goes through the
        // temporary file before the tool is called.
        IFilterParser.setBinDir(new File("src"));
        try {
            parser.parse(new byte[0], null);
            fail("No tool in the bin dir must give a ParseException");
        } catch (ParseException e) {
            // expected
        }
    }
}
