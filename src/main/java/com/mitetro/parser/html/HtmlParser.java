/*
 * Extracts a title and body text from HTML bytes into a DocumentWithCharset that records the
 * charset used. JTidy parses the bytes in RAW mode, so each byte arrives as one char.
 * getTitleFromDoc and extractText turn those chars back into bytes via ISO-8859-1 and decode them
 * in the chosen charset. The charset comes from the meta content-type unless charsetKnown is set,
 * then from the caller's default, then from ISO8859-1. The static parse and filter encode a Java
 * string as UTF-8 and set charsetKnown, so the meta tag is ignored.
 */
package com.mitetro.parser.html;

import com.mitetro.lang.ExceptionUtil;
import com.mitetro.parser.Document;
import com.mitetro.parser.DocumentWithCharset;
import com.mitetro.parser.ParseException;
import com.mitetro.parser.SerialParser;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.tidy.Tidy;

/**
 * A HTML parser.
 *
 */
public class HtmlParser extends SerialParser {

    /**
     * Last fallback, used when neither the meta charset nor the caller's charset is supported.
     */
    private static String DEFAULT_CHARSET = "ISO8859-1";

    /**
     * Lowercased node names whose whole subtree extractText drops. "#comment" is the DOM name of
     * comment nodes, and dropping "head" keeps the title out of the body.
     */
    static private final Set SKIPPED_ELEMENTS;

    static {
        SKIPPED_ELEMENTS = new HashSet();
        SKIPPED_ELEMENTS.add("script");
        SKIPPED_ELEMENTS.add("style");
        SKIPPED_ELEMENTS.add("#comment");
        SKIPPED_ELEMENTS.add("select");
        SKIPPED_ELEMENTS.add("head");
    }

    /** Set where the bytes were encoded here from a Java string, so their charset is known. */
    private boolean charsetKnown = false;

    /**
     * 解析HTML Text，只需要TEXT回来則呼叫之。
     */
    public static String parse(String html) throws ParseException {
        // Null or empty input returns "" without parsing.
        if (StringUtils.isEmpty(html)) return "";

        byte[] bt = null;
        try {
            bt = html.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw ExceptionUtil.wrapToRuntime(e);
        }

        // The bytes are UTF-8 whatever charset the page's meta tag names, so they are decoded back
        // as UTF-8.
        HtmlParser parser = new HtmlParser();
        parser.charsetKnown = true;
        Document doc = parser.parse(bt, "UTF8");
        return doc.getBody();
    }

    @Override
    public Document parse(InputStream is, String defaultCharset) throws ParseException {
        Tidy tidy = new Tidy();

        // RAW leaves bytes undecoded, so the decoding happens later, inside this class.
        tidy.setCharEncoding(org.w3c.tidy.Configuration.RAW);
        tidy.setShowWarnings(false);
        // Tidy's diagnostics go to a NullWriter and are discarded.
        tidy.setErrout(new PrintWriter(new NullWriter()));

        org.w3c.dom.Document doc = tidy.parseDOM(is, null);

        // get content type from the HTML, unless the bytes' charset is known.
        String charset = charsetKnown ? null : getCharset(doc);

        // GB2312 and Big5 names are widened to their supersets GB18030 and MS950. trim means a
        // value such as " big5" still matches.
        if (charset!=null && charset.toLowerCase().trim().equals("gb2312"))
            charset = "gb18030";
        if (charset!=null && charset.toLowerCase().trim().equals("big5"))
            charset = "ms950";

        // Example: if the meta tag names "x-unknown", that fails isValidCharset, so the caller's
        // charset is used; if that is null too, the next check falls back to ISO8859-1.
        if (charset==null || false==isValidCharset(charset))
            charset = defaultCharset;

        if (charset==null || false==isValidCharset(charset))
            charset = DEFAULT_CHARSET;

        DocumentWithCharset result = new DocumentWithCharset();

        try {
            // The charset is recorded before decoding, so the result reports the charset actually
            // applied to the title and body.
            result.setCharset(charset);

            result.setTitle(getTitleFromDoc(doc, charset));

            StringBuffer text = new StringBuffer();
            extractText(doc, text, charset);
            result.setBody(text.toString());
        } catch (UnsupportedEncodingException e) {
            throw new ParseException(e);
        }

        return result;
	}

    /**
     * A name is accepted only if Java can decode bytes with it; callers check for null first.
     */
    private boolean isValidCharset(String charset) {
        try {
			new String("t".getBytes(), charset);
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		return true;
	}

	private String getTitleFromDoc(org.w3c.dom.Document doc, String charset)
            throws UnsupportedEncodingException {
        NodeList nodes = doc.getElementsByTagName("title");
        StringBuffer sb = new StringBuffer();

        if (nodes.getLength() == 0) {
            return "";
        }

        // Only the first title element is read, and all of its child values are joined.
        NodeList titleNodes = nodes.item(0).getChildNodes();
        for (int i = 0; i < titleNodes.getLength(); i++) {
            String t = titleNodes.item(i).getNodeValue();

            if (t != null) {
                if (!titleNodes.item(i).getNodeName().equals("#unicode-text")) {
                    t = new String(t.getBytes("iso8859-1"), charset);
                }
                sb.append(t);
            }
        }

        return sb.toString();
    }

    /**
     * Walks the tree depth first, appending decoded text. Example: <p>a<b>b</b>c</p> yields "a
     * \nbc". A space and newline are added before <b> because text came just before it.
     */
    private void extractText(Node node, StringBuffer text, String charset)
            throws UnsupportedEncodingException {
        String name = node.getNodeName();

        if (name == null || SKIPPED_ELEMENTS.contains(name.toLowerCase())) {
            return;
        }

        // Local to this call, so a text node inside a child does not count as the previous
        // sibling.
        boolean lastNodeIsText = false;
        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
            Node child = node.getChildNodes().item(i);

            if (isTextNode(child)) {
                String seg = getTextNodeValue(child, charset);
                if (seg != null) {
                    text.append(seg);
                    lastNodeIsText = true;
                }
            }
            else {
                // Every non-text child, even a skipped comment or script, adds a space so the
                // words on either side stay apart.
                text.append(" ");
                if (lastNodeIsText)
                    text.append("\n");

                lastNodeIsText = false;
                extractText(child, text, charset);
            }
        }
    }

    private String getTextNodeValue(Node node, String charset)
            throws UnsupportedEncodingException {
        String seg = node.getNodeValue();

        if (seg == null) {
            return null;
        }

        if (!node.getNodeName().equals("#unicode-text")) {
            seg =  new String(seg.getBytes("iso8859-1"), charset);
        }
        else {
            // getBytes uses the platform default charset here.
            byte[] bt = seg.getBytes();
            // a lone '?' (0x3F) is returned as a blank.
            if (bt.length == 1 && bt[0] == 0x3F)
                return " ";
        }
        return seg;
    }

    private boolean isTextNode(Node child) {
        // only Text nodes are treated as text.
        if (child.getNodeType() == Node.TEXT_NODE) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The first meta tag with http-equiv content-type (in any case) and a content attribute
     * decides the result. The search stops there even if that content has no "charset=", in which
     * case null is returned.
     */
    private String getCharset(org.w3c.dom.Document doc) {
        NodeList list = doc.getElementsByTagName("meta");

        for (int i = 0; i < list.getLength(); i++) {
            NamedNodeMap attrs = list.item(i).getAttributes();

            Node httpEquiv = attrs.getNamedItem("http-equiv");
            if (httpEquiv != null &&
                    httpEquiv.getNodeValue().equalsIgnoreCase("content-type")) {

                Node content = attrs.getNamedItem("content");
                if (content != null) {
                    return getCharsetFromContentType(content.getNodeValue());
                }
            }
        }
        return null;
    }

    private String getCharsetFromContentType(String contentType) {
        if (contentType == null) {
            return null;
        }

        String lowerCaseCT = contentType.toLowerCase();

        String CHARSET = "charset=";
        int idx = lowerCaseCT.indexOf(CHARSET);
        if (idx != -1) {
            // Returns everything after "charset=", lowercased. "text/html; charset=Big5" gives
            // "big5", but any text after the name stays attached and then fails validation.
            return lowerCaseCT.substring(idx + CHARSET.length());
        }

        return null;
    }

    /**
     * Writer that discards everything; it exists only to silence Tidy's error output.
     */
    private static class NullWriter extends Writer {

        public void close() {
            // do nothing.
        }

        public void flush() {
            // do nothing.
        }

        public void write(char[] cbuf, int off, int len) {
            // do nothing.
        }
    }

    /**
     * Like the static parse, but a ParseException returns the input unchanged. There is no empty
     * check, and null input throws NullPointerException from getBytes.
     */
    public static String filter(String html) {
        try {
            HtmlParser parser = new HtmlParser();
            parser.charsetKnown = true;
            return parser.parse(html.getBytes("UTF-8"), "UTF-8").getBody();
        } catch (ParseException e) {
            return html;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
