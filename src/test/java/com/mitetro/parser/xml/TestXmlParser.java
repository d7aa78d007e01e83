package com.mitetro.parser.xml;

import com.mitetro.parser.ParserFactory;
import com.mitetro.parser.Service;

import junit.framework.TestCase;

/**
 * Checks the text that XmlParser extracts.
 */
public class TestXmlParser extends TestCase {

    /**
     * The text of all elements, in document order, each followed by a space.
     */
    public void testElementText() throws Exception {
        Service.configure();
        String xml = "<a> one <b>two</b><c><d>three</d></c><e/></a>";
        assertEquals("one two three ", ParserFactory.getInstance().getParser("text/xml")
                .parse(xml.getBytes("UTF-8"), null).getBody());
    }

    /**
     * The caller's "utf8" is read as UTF-8, over the declared encoding.
     */
    public void testUtf8Alias() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a>測試</a>";
        assertEquals("測試 ", new XmlParser().parse(xml.getBytes("UTF-8"), "utf8").getBody());
    }
}
