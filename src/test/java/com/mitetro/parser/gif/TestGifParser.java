package com.mitetro.parser.gif;

import com.mitetro.parser.ParserFactory;
import com.mitetro.parser.Service;

import junit.framework.TestCase;

/**
 * Checks that the configured image/gif parser gives no text.
 */
public class TestGifParser extends TestCase {

    public void testNoBody() throws Exception {
        Service.configure();
        byte[] gif = "GIF89a".getBytes("US-ASCII");
        assertNull(ParserFactory.getInstance().getParser("image/gif").parse(gif, null).getBody());
    }
}
