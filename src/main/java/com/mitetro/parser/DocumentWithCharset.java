/*
 * A Document that also carries a charset name, set through the constructor or setCharset and read
 * back by getCharset; the no-argument constructor leaves it null.
 */
package com.mitetro.parser;

public class DocumentWithCharset extends Document implements WithCharset {

    private String charset;
    
    public DocumentWithCharset() { }
    
    public DocumentWithCharset(String charset) {
        this.charset = charset;
    }
    
    /** (non-Javadoc)
     * @see com.mitetro.parser.WithCharset#getCharset()
     */
    public String getCharset() {
        return charset;
    }
    
    public void setCharset(String charset) {
        this.charset = charset;
    }
}
