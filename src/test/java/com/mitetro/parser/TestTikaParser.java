/*
 * Configures the service and takes the parser registered for the extension "docx". It checks that
 * the same small HTML content gives the body "Hello Tika" both when passed as a byte array and
 * when written to a temporary file and passed as a File.
 */
package com.mitetro.parser;

import java.io.File;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;

/**
 * Checks TikaParser, the parser of the Office Open XML types, on a small HTML document.
 */
public class TestTikaParser extends TestCase {

    public void testParseBytesAndFile() throws Exception {
        Service.configure();
        Parser parser = ParserFactory.getInstance().getParserByExt("docx");
        byte[] html = "<html><body><p>Hello Tika</p></body></html>".getBytes("UTF-8");
        assertEquals("Hello Tika", parser.parse(html, null).getBody().trim());

        File file = File.createTempFile("tika", ".html");
        try {
            FileUtils.writeByteArrayToFile(file, html);
            assertEquals("Hello Tika", parser.parse(file, null).getBody().trim());
        } finally {
            file.delete();
        }
    }
}
