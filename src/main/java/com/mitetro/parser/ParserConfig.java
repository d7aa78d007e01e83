/*
 * Holds one parser's settings read from an XML element: the class name from the class attribute,
 * each mime child as a handled MIME type, and the optional lookup and bind child texts.
 * ParserFactory.configParser reads these to choose between a local instance and a remote lookup,
 * to pick the MIME types to register, and to decide where to bind.
 */
package com.mitetro.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class ParserConfig {

    public static final String CLASS = "class";

    public static final String MIME = "mime";

    public static final String LOOKUP = "lookup";

    public static final String BIND = "bind";

    private String clazz;

    /**
     * Synchronized list exposed only as a read-only view, so callers change it through addMimeType
     * and removeMimeType; duplicates are kept, and removeMimeType drops only the first equal
     * entry.
     */
    private List<String> mimeTypes = Collections
            .synchronizedList(new ArrayList<String>());

    private String lookupUri;

    private String bindUri;

    public ParserConfig() {
    }

    public ParserConfig(Element config) {
        init(config);
    }

    /**
     * A missing lookup or bind child leaves that field null, which configParser reads as a local
     * parser or as no binding; a missing class attribute leaves clazz null.
     */
    private void init(Element config) {
        clazz = config.getAttributeValue(CLASS);

        // Mime children are kept in document order; that order decides which extension
        // setExtToFileParser picks for a FileParser.
        Iterator itr = config.getChildren(MIME).iterator();
        while (itr.hasNext()) {
            Element mimeElm = (Element) itr.next();
            addMimeType(mimeElm.getText());
        }

        Element lookupElm = config.getChild(LOOKUP);
        if (lookupElm != null) {
            lookupUri = lookupElm.getText();
        }

        Element bindElm = config.getChild(BIND);
        if (bindElm != null) {
            bindUri = bindElm.getText();
        }
    }

    /**
     * Called from init while the constructor runs; being final, a subclass cannot override it.
     */
    public final void addMimeType(String mime) {
        mimeTypes.add(mime);
    }

    public void removeMimeType(String mime) {
        mimeTypes.remove(mime);
    }

    public List<String> getMimeTypes() {
        return Collections.unmodifiableList(mimeTypes);
    }

    /**
     * @return Returns the bindUri.
     */
    public String getBindUri() {
        return bindUri;
    }

    /**
     * @return Returns the clazz.
     */
    public String getClazz() {
        return clazz;
    }

    /**
     * @return Returns the lookupUri.
     */
    public String getLookupUri() {
        return lookupUri;
    }

    /**
     * @param bindUri
     *            The bindUri to set.
     */
    public void setBindUri(String bindUri) {
        this.bindUri = bindUri;
    }

    /**
     * @param clazz
     *            The clazz to set.
     */
    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    /**
     * @param lookupUri
     *            The lookupUri to set.
     */
    public void setLookupUri(String lookupUri) {
        this.lookupUri = lookupUri;
    }
}
