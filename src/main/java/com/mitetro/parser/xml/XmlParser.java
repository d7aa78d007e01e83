/*
 * Turns an XML stream into a Document whose body is the trimmed, non-blank text of each element,
 * joined by single spaces and ending in a space. parse normalizes the charset name, builds the
 * element tree with XMLUtil, then walks it recursively into one shared StringBuffer.
 */
package com.mitetro.parser.xml;

import com.mitetro.parser.Document;
import com.mitetro.parser.ParseException;
import com.mitetro.parser.SerialParser;
import com.mitetro.util.XMLUtil;

import java.io.InputStream;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.jdom.Element;

/**
 * Parser for XML files.
 * 
 */
public class XmlParser extends SerialParser {

    @Override
    public Document parse(InputStream is, String defaultCharset) throws ParseException {
        try {
            Document doc = new Document();
            StringBuffer sb = new StringBuffer();
            Element xml = XMLUtil.build(is, transToXmlCharset(defaultCharset));
            parseXml(xml, sb);
            doc.setBody(sb.toString());
            return doc;
        }
        catch (RuntimeException e) {
            // Unchecked exceptions pass through unchanged; only checked ones are wrapped below.
            throw e;
        }
        catch (Exception e) {
            throw new ParseException(e);
        }
    }

    
    /**
     * Maps common charset aliases to the encoding names used in XML.
     */
    private String transToXmlCharset(String charset) {
        if (charset == null) {
            return null;
        }
        // Matching ignores case, so "UTF8" becomes "UTF-8"; any unlisted name is returned as
        // given.
        if (charset.equalsIgnoreCase("utf8")) {
            return "UTF-8";
        }
        else if (charset.equalsIgnoreCase("iso8859-1")) {
            return "ISO-8859-1";
        }
        else {
            return charset;
        }
    }


    /**
     * Appends the non-blank text of the element and all its descendants,
     * each followed by a space.
     */
    private void parseXml(Element elm, StringBuffer sb) {
        String text = elm.getText().trim();
        if (StringUtils.isNotBlank(text)) {
            sb.append(text);
            sb.append(" ");
        }
        // Children come after the element's own text, so <a>x<b>y</b></a> yields "x y ".
        Iterator itr = elm.getChildren().iterator();
        while (itr.hasNext()) {
            Element child = (Element)itr.next();
            parseXml(child, sb);
        }
    }
}
