package com.mitetro.parser.plaintext;

import com.mitetro.parser.Document;
import com.mitetro.parser.DocumentWithCharset;
import com.mitetro.parser.ParseException;
import com.mitetro.parser.SerialParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;

public class TextParser extends SerialParser {

	@Override
	public Document parse(InputStream is, String defaultCharset) throws ParseException
	{
		// A UTF-16 default is dropped, so input without a BOM falls back to the platform charset
		// instead.
		if (isUtf16(defaultCharset))
			defaultCharset = null;
		
		try {
			BufferedInputStream bis = new BufferedInputStream(is);
			String charset = getCharset(bis);
			
			final Document doc;
			final Reader reader;
			if (charset != null) 
			{
				// gb2312 is widened to gb18030, its superset, so characters outside GB2312 still
				// decode.
				charset = changeCharsetIfNeed(charset);
				// Only a charset found from the BOM is recorded. A default charset gives a plain
				// Document.
				doc = new DocumentWithCharset(charset);
				reader = new InputStreamReader(bis, charset);
				
			}
			else 
			{
				doc = new Document();
				
				if (defaultCharset != null) 
				{
					defaultCharset = changeCharsetIfNeed(defaultCharset);
					reader = new InputStreamReader(bis, defaultCharset);
				}
				else
				{
					reader = new InputStreamReader(bis);
				}
			}
			
			doc.setBody(IOUtils.toString(reader));
			
			return doc;
			
		} catch (IOException e) {
			throw new ParseException(e);
		} finally {
			// The caller's stream is always closed, also when parsing fails.
			IOUtils.closeQuietly(is);
		}
	}

	private String changeCharsetIfNeed(String charset) {
		if ("gb2312".equalsIgnoreCase(charset))
			return "gb18030";
		else
			return charset;
	}

	/**
	 * read first two bytes, if they are 0xFE 0xFF or 0xFF 0xFE, return "UTF-16" 
	 * read 3 bytes, if they are 0xEF, 0xBB, and 0xBF, return "utf8"
	 * @param bis stream to inspect; it is reset unless a UTF-8 BOM was found
	 * @return the charset detected from the byte order mark, or null if there is none
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	private String getCharset(BufferedInputStream bis) throws IOException, UnsupportedEncodingException {
		// mark(3) lets reset undo the three reads. On a shorter stream read gives -1, so no BOM
		// matches.
		bis.mark(3);
		int b0 = bis.read();
		int b1 = bis.read();
		int b2 = bis.read();
		
		// The UTF-8 BOM is left consumed so it does not show up in the body.
		if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
			return "utf8";
		}
		else if ((b0 == 0xFF && b1 == 0xFE) || (b0 == 0xFE && b1 == 0xFF)) {
			// Reset so the UTF-16 decoder sees the BOM and picks the byte order from it.
			bis.reset();
			return "UTF-16";
		}
		else {
			bis.reset();
			return null;
		}
	}
	
	private boolean isUtf16(String defaultCharset) {
		if ("unicode".equalsIgnoreCase(defaultCharset) || "utf-16".equalsIgnoreCase(defaultCharset))
			return true;
		else 
			return false;
	}

}
