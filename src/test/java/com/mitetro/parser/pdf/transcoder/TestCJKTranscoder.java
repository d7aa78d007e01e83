package com.mitetro.parser.pdf.transcoder;

import junit.framework.TestCase;

public class TestCJKTranscoder extends TestCase {

    /**
     * A Kangxi radical and a compatibility ideograph are replaced by their unified ideographs.
     */
    public void testRestoreCJKDeformedWord() {
        assertEquals("日 and 豈 stay 中",
                CJKTranscoder.getInstance().restoreCJKDeformedWord("\u2F47 and \uF900 stay 中"));
    }
}
