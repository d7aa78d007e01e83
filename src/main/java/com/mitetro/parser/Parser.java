package com.mitetro.parser;

import java.io.File;
import java.io.InputStream;

/**
 * Turns raw content into a Document. The three overloads take the same content in different forms.
 * SerialParser routes File and byte[] to the stream overload, and RemoteParserDecorator routes
 * streams and files to byte[]. Some implementations ignore charset.
 */
public interface Parser {

    /**
     * Parses <code>is</code> with <code>charset</code> and returns a
     * <code>Document</code> object.
     *
     * @param is the InputStream to parse
     * @param charset the charset of the file
     * @return a <code>Document</code> object
     * @throws ParseException
     */
    Document parse(InputStream is, String charset) throws ParseException;
    
    /**
     * Parses <code>file</code> with <code>charset</code> and returns a
     * <code>Document</code> object.
     *
     * @param file the file to parse
     * @param charset the charset of the file
     * @return a <code>Document</code> object
     * @throws ParseException
     */
    Document parse(File file, String charset) throws ParseException;

    /**
     * Parses <code>content</code> with <code>charset</code> and returns a
     * <code>Document</code> object.
     * 
     * @param content the content to parse
     * @param charset the charset encoding of <code>content</code>
     * @return a <code>Document</code> object
     * @throws ParseException
     */
    Document parse(byte[] content, String charset) throws ParseException;
}
