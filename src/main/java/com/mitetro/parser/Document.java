package com.mitetro.parser;

import java.io.Serializable;

/**
 * The text extracted by a Parser: title, author and body. Serializable, so that it can be
 * returned over RMI.
 */
public class Document implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String author;

    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
