package com.mitetro.util;

import java.io.IOException;
import java.io.InputStream;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * XML helpers.
 */
public final class XMLUtil {

    private XMLUtil() {}

    /**
     * Parses <code>is</code> and returns the root element.
     *
     * @param is the XML to parse
     * @param encoding the encoding of <code>is</code>, or null to leave it to the XML itself
     * @return the root element
     */
    public static Element build(InputStream is, String encoding)
            throws JDOMException, IOException {
        InputSource source = new InputSource(is);
        if (encoding != null)
            source.setEncoding(encoding);
        return new SAXBuilder().build(source).getRootElement();
    }
}
