package com.mitetro.parser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * A <code>FileParser</code> is one that only acts on {@link java.io.File}s.
 * Streams and byte arrays are written to a temporary file whose name ends
 * with the parser's extension (an external tool picks the format by it),
 * which is then parsed and deleted.
 *
 * @see com.mitetro.parser.SerialParser
 */
public abstract class FileParser implements Parser {

    private String extension;

    /* (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(java.io.File, java.lang.String)
     */
    public abstract Document parse(File file, String charset) throws ParseException;

    /* (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(java.io.InputStream, java.lang.String)
     */
    public Document parse(InputStream is, String charset) throws ParseException {
        File file = null;
        try {
            file = File.createTempFile("parse", "." + getExtension(), getTempDir());
            FileUtils.copyToFile(is, file);
            return parse(file, charset);
        } catch (IOException e) {
            throw new ParseException(e);
        } finally {
            if (file != null)
                file.delete();
        }
    }

    /* (non-Javadoc)
     * @see com.mitetro.parser.Parser#parse(byte[], java.lang.String)
     */
    public Document parse(byte[] content, String charset) throws ParseException {
        return parse(new ByteArrayInputStream(content), charset);
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Returns the folder for temporary files, created when missing. It is a folder of its own
     * under java.io.tmpdir, because Service.configure empties it.
     */
    public static File getTempDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "mitetro-parser");
        dir.mkdirs();
        return dir;
    }
}
