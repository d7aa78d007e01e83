/*
 * Lets a caller ask an object which charset it reports, through getCharset.
 */
package com.mitetro.parser;

public interface WithCharset {

    String getCharset();

}
