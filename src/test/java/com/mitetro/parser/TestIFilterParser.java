/*
 * Checks end to end that the parser registered for each test document's type extracts a known
 * phrase: the file name picks the MIME type through MimeMapper, the factory supplies the parser,
 * and the body must contain the phrase that also names the files.
 */
package com.mitetro.parser;

import java.io.File;

import junit.framework.TestCase;

public class TestIFilterParser extends TestCase {
    
    public TestIFilterParser(String arg0) {
        super(arg0);
    }
    
    public void testIFilterParser() throws ParseException {
        doTestIFilterParser("測試資料.doc");
        doTestIFilterParser("測試資料.xls");
        doTestIFilterParser("測試資料.ppt");
        doTestIFilterParser("測試資料.pdf");
    }

    public void doTestIFilterParser(String fileName) throws ParseException {
        // Depends on parser.test.data.path, which ParserTestSuite sets; without it the path begins
        // with null.
        File testFile = new File(System.getProperty("parser.test.data.path") + "/"+fileName);
        String mimeType = MimeMapper.getInstance().lookupSomeMimeTypeByFilename(fileName);
        // Throws ParserNotFoundException, failing the test, when no parser is registered for the
        // mapped type.
        Parser parser = ParserFactory.getInstance().getParser(mimeType);
        Document doc = parser.parse(testFile, "big5");
        assertTrue(doc.getBody().indexOf("測試資料") != -1);
    }
}
