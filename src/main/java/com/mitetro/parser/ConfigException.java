package com.mitetro.parser;

/**
 * Thrown when the parser service cannot be configured.
 */
public class ConfigException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message
     */
    public ConfigException(String message) {
        super(message);
    }

    /**
     * @param cause the cause
     */
    public ConfigException(Throwable cause) {
        super(cause);
    }
}
