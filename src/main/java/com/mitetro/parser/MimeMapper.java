package com.mitetro.parser;

import com.mitetro.util.MultiValueMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Singleton two-way map between file extensions and MIME types, loaded from the mime-mapping.xml
 * resource beside this class. Keys and values are lower-cased, and one key can map to several
 * values.
 */
public final class MimeMapper {
    private static final String UNKNOWN = "application/octet-stream";
    /**
     * Built when the class loads; a missing or malformed mapping file makes the constructor throw,
     * so the class fails to initialize.
     */
    private static final MimeMapper mapper = new MimeMapper();
    
    private MultiValueMap<String,String> ext_mime_map = new MultiValueMap<String,String>();
    private MultiValueMap<String,String> mime_ext_map = new MultiValueMap<String,String>();
    
    /**
     * Private default constructor
     */
    private MimeMapper() {
    	InputStream is = null;
        try {
        	is = this.getClass().getResourceAsStream("mime-mapping.xml");
        	SAXBuilder builder = new SAXBuilder();
			org.jdom.Document doc = builder.build(is);
			Element root = doc.getRootElement();
			
			// Every child of the root needs both an extension and a mimeType attribute; a missing
			// one throws NullPointerException on toLowerCase and aborts loading.
			List<Element> list = root.getChildren();
			for (Element elmMapping : list) {
				String ext = elmMapping.getAttributeValue("extension").toLowerCase();
				String mimeType = elmMapping.getAttributeValue("mimeType").toLowerCase();
				ext_mime_map.put(ext, mimeType);
				mime_ext_map.put(mimeType, ext);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
    }
    
    /**
     * Returns the singleton <code>MimeMapper</code> instance.
     * 
     * @return the singleton <code>MimeMapper</code> instance
     */
    public static MimeMapper getInstance() { return mapper; }
    
    /**
     * Add mapping between ext and mime type.
     */
    public void addMapping(String fileExt,String mimeType){
        // Both directions are updated, as when the mapping file is loaded.
        ext_mime_map.put(fileExt.toLowerCase(), mimeType.toLowerCase());
        mime_ext_map.put(mimeType.toLowerCase(), fileExt.toLowerCase());
    }    
    
    /**
     * Lookup some MIME type for the given fileExt, otherwise the UNKNOWN MIME type is returned.
     * Developers should call {@link #isUnknown(String)} if the returned MIME type is unknown or not.
     */
    
    public String lookupSomeMimeTypeByFileExt(String fileExt){
        // fileExt must not be null.
        Collection<String> mimeTypes = lookupAllMimeTypesByFileExt(fileExt);
        if(mimeTypes.isEmpty()){
        	return UNKNOWN;
        }else{
    	    // With several types for one extension, the first one in the collection's iteration
    	    // order is returned.
    	    return mimeTypes.iterator().next();
        }
    }
    
    public Collection<String> lookupAllMimeTypesByFileExt(String fileExt){
    	return ext_mime_map.getValues(fileExt.toLowerCase());
    }

    /**
     * Lookup some fileExt for the given mimeType, otherwise null is returned.
     */
    
    public String lookupSomeFileExtByMimeType(String mimeType){
        Collection<String> fileExts = lookupAllFileExtsByMimeType(mimeType);
        if(fileExts.isEmpty()){
            return null;
        }else{
            return fileExts.iterator().next();
        }
    }
    
    public Collection<String> lookupAllFileExtsByMimeType(String mimeType){
    	// Lower-cased like the extension lookup, to match the stored keys.
    	return mime_ext_map.getValues(mimeType.toLowerCase());
    }
    
    /**
     * Lookup some MIME type for the given filename, otherwise the UNKNOWN MIME type is returned.
     * Developers should use {@link #isUnknown(String)} if the returned MIME type is unknown or not.
     */
    
    public String lookupSomeMimeTypeByFilename(String filename){
        // Uses only the text after the last dot of the file name: "a.tar.gz" gives "gz". A name
        // with no dot gives "", which maps to UNKNOWN unless "" is itself mapped.
        return lookupSomeMimeTypeByFileExt(getExtension(filename));
    }

    /**
     * Returns true if <code>mimeType</code> is unknown, or false other wise.
     */
    
    public static boolean isUnknown(String mimeType){
        // Case-insensitive, so any capitalization of application/octet-stream counts as unknown;
        // null gives false.
        return UNKNOWN.equalsIgnoreCase(mimeType);
    }
    
    private String getExtension(String path){
        File file = new File(path);
        String name = file.getName();
        int idx = name.lastIndexOf(".");
        if(idx == -1){
            return "";
        }else{
            return name.substring(idx+1);
        }
    }
}
