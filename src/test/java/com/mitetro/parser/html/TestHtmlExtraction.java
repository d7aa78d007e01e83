package com.mitetro.parser.html;

import com.mitetro.parser.Document;
import com.mitetro.parser.DocumentWithCharset;
import com.mitetro.parser.ParserFactory;
import com.mitetro.parser.Service;

import junit.framework.TestCase;

/**
 * Checks the text that HtmlParser extracts and the charset it decodes it with.
 */
public class TestHtmlExtraction extends TestCase {

    public void testBig5Page() throws Exception {
        Service.configure();
        String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=big5\">"
                + "<title>測試</title></head><body><p>繁體中文</p></body></html>";
        Document doc = ParserFactory.getInstance().getParser("text/html")
                .parse(html.getBytes("big5"), null);
        assertEquals("測試", doc.getTitle());
        assertEquals("繁體中文", doc.getBody().trim());
        assertEquals("ms950", ((DocumentWithCharset) doc).getCharset());
    }

    /**
     * Text in script, style, head and comments is left out.
     */
    public void testLeftOutText() throws Exception {
        String html = "<html><head><title>t</title><style>p {}</style></head><body>"
                + "<script>var s;</script><!-- note -->kept</body></html>";
        assertEquals("kept", new HtmlParser().parse(html.getBytes("UTF-8"), null).getBody().trim());
    }

    /**
     * Without a meta charset the caller's default charset decodes the page.
     */
    public void testDefaultCharset() throws Exception {
        String html = "<html><body>中文</body></html>";
        Document doc = new HtmlParser().parse(html.getBytes("big5"), "big5");
        assertEquals("中文", doc.getBody().trim());
    }

    public void testParseEmptyString() throws Exception {
        assertEquals("", HtmlParser.parse(""));
    }

    /**
     * A string's bytes are UTF-8, so a meta charset in it must not decide how they are decoded.
     */
    public void testStringWithMetaCharset() throws Exception {
        String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=big5\">"
                + "</head><body>繁體中文</body></html>";
        assertEquals("繁體中文", HtmlParser.parse(html).trim());
        assertEquals("繁體中文", HtmlParser.filter(html).trim());
    }
}
