package com.mitetro.util;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {}

    /**
     * Removes the characters that JDOM refuses in XML 1.0 text (control characters other than
     * tab, LF and CR; U+FFFE, U+FFFF; lone surrogates) and those that MySQL's 3-byte utf8 cannot
     * store (characters beyond U+FFFF, written as surrogate pairs).
     *
     * @return the filtered text, or null for null
     */
    public static String filterStrangeTextForJdomAndMysql(String text) {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\t' || c == '\n' || c == '\r'
                    || (c >= 0x20 && c < 0xD800) || (c > 0xDFFF && c <= 0xFFFD))
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Puts double quotes around a string that contains white space, so that a command line keeps
     * it one argument; any other string is returned unchanged.
     */
    public static String doubleQuote(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i)))
                return "\"" + s + "\"";
        }
        return s;
    }
}
