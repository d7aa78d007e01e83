/*
 * Resolves a MIME type from the test file's name through MimeMapper and gets the matching parser
 * from ParserFactory. It parses the file with charset big5 and checks that the expected text
 * appears in the body. The data directory comes from the parser.test.data.path system property.
 */
package com.mitetro.parser.docuworks;

import com.mitetro.parser.Document;
import com.mitetro.parser.MimeMapper;
import com.mitetro.parser.ParseException;
import com.mitetro.parser.Parser;
import com.mitetro.parser.ParserFactory;

import java.io.File;

import junit.framework.TestCase;

public class TestDocuWorksParser extends TestCase {

    public TestDocuWorksParser(String arg0) {
        super(arg0);
    }

    public void testDocuWorksParser() throws ParseException {
        File testFile = new File(System.getProperty("parser.test.data.path")+"/\ufffd\ufffd\u0578\ufffd\ufffd.xdw");

        String mimeType = MimeMapper.getInstance().lookupSomeMimeTypeByFilename(testFile.getName());
        Parser parser = ParserFactory.getInstance().getParser(mimeType);
        Document doc = parser.parse(testFile, "big5");

        // The match may occur anywhere in the body; indexOf returning -1 means it was not found.
        assertTrue(doc.getBody().indexOf("\ufffd\ufffd\udabe\udd2cF\ufffd\ufffd\ufffds\ufffdD\ufffd\ufffd\ufffd") != -1);
    }

}
