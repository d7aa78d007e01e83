/*
 * Finds the parser for a .msg file by looking up a MIME type from its name, parses it from the
 * directory set by parser.test.data.path, and checks that the body holds a fixed string.
 */
package com.mitetro.parser.msg;

import com.mitetro.parser.Document;
import com.mitetro.parser.MimeMapper;
import com.mitetro.parser.ParseException;
import com.mitetro.parser.Parser;
import com.mitetro.parser.ParserFactory;

import java.io.File;

import junit.framework.TestCase;

import org.apache.commons.lang.StringUtils;

public class TestIfilterMsgParser extends TestCase {
	
	public void testParseMsg() throws ParseException {
		File testFile = new File(System.getProperty("parser.test.data.path") + "/\ufffd\ufffd\u0578\ufffd\ufffd.msg");
		String mimeType = MimeMapper.getInstance().lookupSomeMimeTypeByFilename(testFile.getName());
		Parser parser = ParserFactory.getInstance().getParser(mimeType);
		// big5 is only the default charset handed to the parser.
		Document doc = parser.parse(testFile, "big5");

		assertTrue(StringUtils.contains(
						doc.getBody(),  
						"\ufffdx\ufffd_\ufffdsCTI\ufffdt\ufffd\u03a4W\ufffdu\ufffd\u0428|\ufffdV\ufffdm"));
	}

}
