package com.mitetro.parser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A <code>SerialParser</code> is one that only acts on {@link
 * java.io.InputStream}s.  As such, the <code>parse(File, String)</code> and
 * <code>parse(byte[] String)</code> are implemented.
 *
 * @see com.mitetro.parser.Parser
 *
 */
public abstract class SerialParser implements Parser {

    /* (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(java.io.File, java.lang.String)
     */
    public final Document parse(File file, String charset) throws ParseException {
        // The stream is always closed here, even if parsing throws. A close failure is ignored so
        // it cannot replace the result or the parse error.
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            return parse(is, charset);
        } catch (IOException e) {
            throw new ParseException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Parses the specified content using <code>charset</code>.
     * This method simply delegates to {@link #parse(InputStream,String)}.
     *
     * @see com.mitetro.parser.Parser#parse(byte[], String)
     */
    public final Document parse(byte[] content, String charset) throws ParseException {
        // Subclasses supply only parse(InputStream, String). The array is wrapped without copying,
        // so it must not change while it is parsed.
        return parse(new ByteArrayInputStream(content), charset);
    }
}
