package com.mitetro.parser.pdf.transcoder;

import junit.framework.TestCase;

public class TestArabicTranscoder extends TestCase {

    /**
     * A visual-order run of presentation forms (meem, lam-alef, seen) becomes the base letters of
     * salam in logical order; the Latin text before it stays as it is.
     */
    public void testTransArabic() {
        assertEquals("abc  \u0633\u0644\u0627\u0645",
                ArabicTranscoder.transArabic("abc \uFEE1\uFEFC\uFEB3"));
    }
}
