/*
 * Placeholder parser: every overload ignores its input and charset and returns a new, empty
 * Document. GIF content therefore yields no text, and no ParseException is ever thrown.
 */
package com.mitetro.parser.gif;

import com.mitetro.parser.Document;
import com.mitetro.parser.ParseException;
import com.mitetro.parser.Parser;

import java.io.File;
import java.io.InputStream;

public class GifParser implements Parser {

    public Document parse(InputStream is, String charset) throws ParseException {
        return new Document();
    }

    public Document parse(File file, String charset) throws ParseException {
        return new Document();
    }

    public Document parse(byte[] content, String charset) throws ParseException {
        return new Document();
    }
}
