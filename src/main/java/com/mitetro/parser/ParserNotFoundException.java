package com.mitetro.parser;

/**
 * This exception shall represent an exception whose cause is due to the fact
 * that a <code>Parser</code> can not be found capable of parsing specific mimeType.
 *
 */
public class ParserNotFoundException extends ParseException {

    /**
     * Constructs a new <code>ParserNotFound</code> exception with the specified
     * detail message.  The cause is not initialized, and may subsequently be
     * initialized by a call to {@link #initCause}.
     *
     * @param   message   the detail message
     */
    public ParserNotFoundException(String message) {
        // As a ParseException it can be caught by the same handlers as parse failures.
        // ParserFactory throws it for a null or unregistered MIME type.
        super(message);
    }

    /**
     * Constructs a new <code>ParserNotFound</code> exception with the specified
     * exception as the cause.  The detail message is set to
     * <code>e.toString()</code>.
     *
     * @param   e   the cause
     */
    public ParserNotFoundException(Exception e) {
        super(e);
    }

    /**
     * Constructs a new <code>ParserNotFound</code> exception with the specified
     * detail message and exception as the cause.
     *
     * @param   message   the detail message
     * @param   e         the cause
     */
    public ParserNotFoundException(String message, Exception e) {
        super(message, e);
    }
}
