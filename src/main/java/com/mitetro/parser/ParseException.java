package com.mitetro.parser;

/**
 * Thrown when content cannot be parsed.
 */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message
     */
    public ParseException(String message) {
        super(message);
    }

    /**
     * @param cause the cause
     */
    public ParseException(Throwable cause) {
        super(cause);
    }

    /**
     * @param message the detail message
     * @param cause the cause
     */
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
