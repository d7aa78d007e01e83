/*
 * A Parser that ignores its input and charset and returns one fixed Document from every parse
 * overload; it matches DummyParser except for the author and body values, so results from the two
 * can be told apart.
 */
package com.mitetro.parser;

import java.io.File;
import java.io.InputStream;

public class DummyParser2 implements Parser {

    /**
     * One shared instance is returned to every caller, so a change made through its setters is
     * seen by every later parse result.
     */
    public static final Document RESULT;
    
    static {
        RESULT = new Document();
        RESULT.setAuthor("woohoo");
        RESULT.setBody("hoho");
        RESULT.setTitle("wawa");
    }
    /** (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(java.io.InputStream, java.lang.String)
     */
    public Document parse(InputStream is, String charset) throws ParseException {
        return RESULT;
    }

    /** (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(java.io.File, java.lang.String)
     */
    public Document parse(File file, String charset) throws ParseException {
        return RESULT;
    }

    /** (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(byte[], java.lang.String)
     */
    public Document parse(byte[] content, String charset)
            throws ParseException {
        return RESULT;
    }

}
