package com.mitetro.parser;

import junit.framework.TestCase;

/**
 * Checks the lookups of MimeMapper on the shipped mapping.
 */
public class TestMimeMapper extends TestCase {

    private MimeMapper mapper = MimeMapper.getInstance();

    public void testLookupByFilename() {
        assertEquals("text/html", mapper.lookupSomeMimeTypeByFilename("dir/page.HTML"));
        assertEquals("application/pdf", mapper.lookupSomeMimeTypeByFilename("report.txt.pdf"));
        assertTrue(MimeMapper.isUnknown(mapper.lookupSomeMimeTypeByFilename("archive.unmapped")));
    }

    /**
     * The first extension listed for a type is given.
     */
    public void testLookupExtByMimeType() {
        assertEquals("html", mapper.lookupSomeFileExtByMimeType("text/html"));
    }

    /**
     * addMapping adds both directions.
     */
    public void testAddMapping() {
        mapper.addMapping("Mitetro", "Text/Mitetro");
        assertEquals("text/mitetro", mapper.lookupSomeMimeTypeByFileExt("mitetro"));
        assertEquals("mitetro", mapper.lookupSomeFileExtByMimeType("text/mitetro"));
    }
}
