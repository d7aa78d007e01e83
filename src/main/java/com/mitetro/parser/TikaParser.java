/*
 * Extracts plain text with Apache Tika's auto-detecting parseToString. Every public parse overload
 * ignores the charset argument. The byte-array form wraps its bytes in a ByteArrayInputStream and
 * hands them to the private stream overload. An IOException escapes unchecked as a
 * RuntimeException, while a TikaException becomes the checked ParseException. mimeType is only
 * stored and returned; parsing never reads it.
 */
package com.mitetro.parser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.tika.Tika;
import org.apache.tika.exception.TikaException;

/**
 * This is a universal parser which uses Tika
 *
 */
public class TikaParser implements Parser
{
	private String mimeType;
	
	public Document parse(InputStream is, String charset) throws ParseException {
		// The charset is dropped here, because Tika detects the encoding itself.
		return parse(is);
	}
	
	private Document parse(InputStream is) throws ParseException {
		Tika tika = new Tika();
		String s;
	    
		try {
			s = tika.parseToString(is);
		} catch (IOException e) {
			// I/O failures are rethrown unchecked, so callers catching ParseException will not see
			// them.
			throw new RuntimeException(e);
		} catch (TikaException e) {
			throw new ParseException(e);
		}
		
		Document doc = new Document();
		doc.setBody(s);

		return doc;
	}
	
    /* (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(java.io.File, java.lang.String)
     */
    public Document parse(File file, String charset) throws ParseException {
		Tika tika = new Tika();
		String s;
	    
		try {
			s = tika.parseToString(file);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (TikaException e) {
			throw new ParseException(e);
		}
		
		Document doc = new Document();
		doc.setBody(s);
	
		return doc;
    }
    
    /* (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(byte[], java.lang.String)
     */
    public Document parse(byte[] content, String charset) throws ParseException {
        // No stream needs closing here, because a ByteArrayInputStream holds no system resource.
        return parse(new ByteArrayInputStream(content));
    }
    
	public String getMimeType() {
		return mimeType;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	
	public static void main(String[] args) throws ParseException {
		File f = new File("D:/usrtmp/王小明個資test .docx");

		// Passing null as the charset works because this class never reads it.
		Document doc = new TikaParser().parse(f, null);

		System.out.println(doc.getBody());
	}
}
