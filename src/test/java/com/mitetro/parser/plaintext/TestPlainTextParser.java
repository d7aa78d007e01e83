/*
 * Runs TextParser over bundled files with and without a byte order mark, checking the decoded body
 * and whether the returned Document reports the charset it found.
 */
package com.mitetro.parser.plaintext;

import com.mitetro.parser.Document;
import com.mitetro.parser.ParseException;
import com.mitetro.parser.WithCharset;

import java.io.InputStream;
import java.nio.charset.Charset;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestPlainTextParser extends TestCase {

	private TextParser parser = new TextParser();
	private String origSystemEncoding;
	
	public TestPlainTextParser(String arg0) {
		super(arg0);
	}

	/**
	 * The BOM is found by getCharset, so the big5 default is ignored and both calls must yield the
	 * same text.
	 */
	public void testUnicodeLittleEndianFile() throws ParseException {
		Assert.assertEquals("測試",
				this.getTextFromFile("unicodeLE.txt", "big5"));
		Assert.assertEquals("測試",
				this.getTextFromFile("unicodeLE.txt", null));
	}
	
	public void testUnicodeBigEndianFile() throws ParseException {
		Assert.assertEquals("測試",
				this.getTextFromFile("unicodeBE.txt", "big5"));
		Assert.assertEquals("測試",
				this.getTextFromFile("unicodeBE.txt", null));
	}
	
	/**
	 * getCharset reads past the three BOM bytes without resetting, so they never reach the body.
	 */
	public void testUtf8File() throws ParseException {
		Assert.assertEquals("測試",
				this.getTextFromFile("utf8.txt", "big5"));
		Assert.assertEquals("測試",
				this.getTextFromFile("utf8.txt", null));
	}
	
	/**
	 * With no BOM the default charset decodes the file; with null the platform charset does, which
	 * setUp requires to be Big5.
	 */
	public void testAnsiFile() throws ParseException {
		Assert.assertEquals("測試",
				this.getTextFromFile("ansi.txt", "big5"));
		Assert.assertEquals("測試",
				this.getTextFromFile("ansi.txt", null));
	}
	
	public void testEmptyUtf8File() throws ParseException {
		Assert.assertEquals("",
				this.getTextFromFile("emptyUtf8.txt", "big5"));
		Assert.assertEquals("",
				this.getTextFromFile("emptyUtf8.txt", null));
	}
	
	public void testEmptyUnicodeFile() throws ParseException {
		Assert.assertEquals("", 
				this.getTextFromFile("emptyUnicode.txt", "big5"));
		Assert.assertEquals("", 
				this.getTextFromFile("emptyUnicode.txt", null));
	}

	/**
	 * isUtf16 turns "unicode" and "UTF-16" (any case) into null, so a file without a BOM is read
	 * with the platform charset rather than as UTF-16.
	 */
	public void testNonUnicodeFileWithDefaultUnicode() throws ParseException {
		Assert.assertEquals("測試", 
				this.getTextFromFile("ansi.txt", "unicode"));
		Assert.assertEquals("測試", 
				this.getTextFromFile("ansi.txt", "UTF-16"));
	}
	
	/**
	 * Both byte orders report the one name "UTF-16", because getCharset resets the stream and
	 * leaves the BOM for the decoder to pick the order.
	 */
	public void testCharsetInDocumentUtf16() throws ParseException {
		Document doc;
		WithCharset wc;
		
		doc = parser.parse(readFile("unicodeLE.txt"), "big5");
		Assert.assertTrue(doc instanceof WithCharset);
		wc = (WithCharset) doc;
		Assert.assertEquals("UTF-16", wc.getCharset());
		
		doc = parser.parse(readFile("unicodeBE.txt"), "big5");
		Assert.assertTrue(doc instanceof WithCharset);
		wc = (WithCharset) doc;
		Assert.assertEquals("UTF-16", wc.getCharset());
	}
	
	/**
	 * The name is the lowercase "utf8" that getCharset returns; changeCharsetIfNeed only rewrites
	 * gb2312.
	 */
	public void testCharsetInDocumentUtf8() throws ParseException {
		Document doc = parser.parse(readFile("utf8.txt"), "big5");
		Assert.assertTrue(doc instanceof WithCharset);
		
		WithCharset wc = (WithCharset) doc;
		Assert.assertEquals("utf8", wc.getCharset());
	}
	
	/**
	 * Without a BOM parse builds a plain Document even when a default charset is given.
	 */
	public void testCharsetInDocumentAnsi() throws ParseException {
		Document doc = parser.parse(readFile("ansi.txt"), "big5");
		Assert.assertFalse(doc instanceof WithCharset);
	}
	
	private String getTextFromFile(String fileName, String charset) 
	   		        throws ParseException {
		Document doc = parser.parse(readFile(fileName), charset);
		return doc.getBody();
	}

	private InputStream readFile(String name) {
		return TestPlainTextParser.class.getResourceAsStream(name);
	}
	
	/**
	 * The null-charset cases expect the same text as the big5 ones, so file.encoding is set to
	 * big5 for each test. tearDown puts the old value back and throws if it had been unset.
	 * The platform charset is read from it only when the JVM starts, so the pom starts the test
	 * JVM with -Dfile.encoding=big5, and setUp fails on a JVM started otherwise.
	 */
	@Override
	protected void setUp() throws Exception {
		origSystemEncoding = System.getProperty("file.encoding");
		System.setProperty("file.encoding", "big5");
		// Charset reports its canonical name "Big5", which differs in case from the property value
		// just set.
		Assert.assertEquals("Big5", Charset.defaultCharset().name());
	}
	
	@Override
	protected void tearDown() throws Exception {
		System.setProperty("file.encoding", origSystemEncoding);
	}
	
}
