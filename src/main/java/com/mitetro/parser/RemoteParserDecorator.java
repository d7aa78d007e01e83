/*
 * Adapts a parser obtained by remote lookup so that every parse overload ends in its parse(byte[],
 * String). A file is opened as a stream, a stream is read fully into memory, and one byte-array
 * call then goes to the wrapped parser, so only bytes, never streams or files, are passed on.
 */
package com.mitetro.parser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

class RemoteParserDecorator implements Parser {

    public static final int BUFFER_SIZE = 4096;

    private Parser parser;

    RemoteParserDecorator(Parser parser) {
        this.parser = parser;
    }

    /* (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(java.io.InputStream, java.lang.String)
     */
    public Document parse(InputStream is, String charset) throws ParseException {
        byte[] buf = new byte[BUFFER_SIZE];
        int length;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Reads to end of stream in BUFFER_SIZE chunks; the whole content is held in memory,
            // and the caller's stream is left open here.
            while ((length = is.read(buf)) != -1) {
                baos.write(buf, 0, length);
            }
        } catch (IOException e) {
            throw new ParseException(e);
        }

        return parse(baos.toByteArray(), charset);
    }

    /* (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(java.io.File, java.lang.String)
     */
    public Document parse(File file, String charset) throws ParseException {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            return parse(is, charset);
        } catch (FileNotFoundException e) {
            throw new ParseException(e);
        } finally {
            // Closes the file stream after the delegated parse returns or fails.
            IOUtils.closeQuietly(is);
        }
    }

    /* (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(byte[], java.lang.String)
     */
    public Document parse(byte[] content, String charset)
            throws ParseException {
        return parser.parse(content, charset);
    }

}
