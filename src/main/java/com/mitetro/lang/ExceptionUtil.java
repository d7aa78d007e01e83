package com.mitetro.lang;

/**
 * Helpers for exceptions.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {}

    /**
     * Returns a <code>RuntimeException</code> that carries <code>e</code>, or <code>e</code>
     * itself when it is unchecked already.
     */
    public static RuntimeException wrapToRuntime(Exception e) {
        if (e instanceof RuntimeException)
            return (RuntimeException) e;
        return new RuntimeException(e);
    }
}
