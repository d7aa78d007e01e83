package com.mitetro.util;

/**
 * Checks of conditions that must hold.
 */
public final class Assert {

    private Assert() {}

    /**
     * Throws an <code>IllegalArgumentException</code> when <code>object</code> is null.
     */
    public static void assertNotNull(Object object) {
        if (object == null)
            throw new IllegalArgumentException("Object must not be null.");
    }
}
