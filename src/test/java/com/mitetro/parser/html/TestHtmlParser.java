/*
 * Reads the Big5 HTML test file (under parser.test.data.path) as Big5, MS950 and CP950. It asserts
 * that the Big5 and CP950 readings contain no run of four U+FFFD replacement characters. It then
 * parses the raw bytes with the "text/html" parser and a null charset, so the charset must come
 * from the page or a fallback.
 */
package com.mitetro.parser.html;

import com.mitetro.parser.Document;
import com.mitetro.parser.ParseException;
import com.mitetro.parser.Parser;
import com.mitetro.parser.ParserFactory;
import com.mitetro.parser.Service;

import java.io.FileInputStream;
import java.io.IOException;

import junit.framework.TestCase;

import org.apache.commons.io.IOUtils;

public class TestHtmlParser extends TestCase {

    String path = System.getProperty("parser.test.data.path")+"/\ufffd\ufffd\u0578\ufffd\ufffd_big5.html";

    private boolean parserInited = false;

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        // JUnit 3 builds a new instance for each test method, so this flag starts false every
        // time.
        if (!parserInited) {
            Service.configure();
            parserInited = true;
        }
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
    }



    public void testReadBig5() throws IOException, ParseException {
        FileInputStream fin = new FileInputStream(path);
        String big5 = IOUtils.toString(fin, "Big5");
        fin.close();

        fin = new FileInputStream(path);
        // The MS950 text is discarded; this only shows that decoding completes without an
        // exception.
        IOUtils.toString(fin, "MS950");
        fin.close();

        fin = new FileInputStream(path);
        String cp950 = IOUtils.toString(fin, "CP950");
        fin.close();

        fin = new FileInputStream(path);
        byte[] byteArr = IOUtils.toByteArray(fin);
        fin.close();

        assertEquals(-1, big5.indexOf("\ufffd\ufffd\ufffd\ufffd"));
        assertEquals(-1, cp950.indexOf("\ufffd\ufffd\ufffd\ufffd"));

        Document pdoc = null;
        Parser parser = ParserFactory.getInstance().getParser("text/html");
        // The test passes as long as this call throws nothing; the parsed content itself is not
        // asserted.
        pdoc = parser.parse(byteArr, null);
        pdoc.setTitle("Test Big5 contentType w/ \ufffd\ufffd\ufffd\u05aa\ufffd\ufffd\ufffd");
    }
}
