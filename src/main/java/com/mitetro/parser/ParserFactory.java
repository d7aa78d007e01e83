/*
 * Keeps one process-wide map from lower-cased MIME type to Parser and fills it from the service
 * configuration. configure walks each ParserConfig: without a lookup URI the named class is
 * instantiated locally, with one the remote parser is looked up and wrapped in
 * RemoteParserDecorator. The parser is then registered under each of its MIME types and, if a bind
 * URI is set, bound through Service. Callers then fetch parsers from the singleton by MIME type or
 * by file extension.
 */
package com.mitetro.parser;

import com.mitetro.util.Assert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParserFactory {
    private static final ParserFactory factory = new ParserFactory();

    /**
     * Keys are lower-cased both on registration and in getParser, so Text/HTML and text/html share
     * one entry; a MIME type listed by two configs keeps the parser registered last.
     */
    private Map<String,Parser> parsers = new HashMap<String,Parser>();

    /**
     * Private default constructor.
     */
    private ParserFactory() {
    }

    /**
     * Returns the singleton <code>ParserFactory</code> instance.
     *
     * @return the singleton <code>ParserFactory</code> instance
     */
    public static ParserFactory getInstance() { return factory; }

    /**
     * Returns an appropriate <code>Parser</code> instance for <code>mimeType</code>.
     *
     * @param mimeType the mimetype to look up a parser for
     * @return the appropriate <code>Parser</code> instance
     * @throws ParserNotFoundException
     */
    public Parser getParser(String mimeType) throws ParserNotFoundException {
        if (mimeType == null)
            throw new ParserNotFoundException("No parser available for null mimeType.");
        Parser parser = parsers.get(mimeType.toLowerCase());
        if (parser == null)
            throw new ParserNotFoundException("No parser available for ["+mimeType+"].");
        return parser;
    }
    
    /**
     * Unlike getParser, returns null instead of throwing when nothing is registered; an extension
     * MimeMapper does not know maps to application/octet-stream and is looked up like any other
     * type.
     */
    public Parser getParserByExt(String ext) throws ParserNotFoundException {
        if (ext == null)
            throw new ParserNotFoundException("No parser available for null ext.");
            
        // Only the first MIME type MimeMapper holds for the extension is tried, even if a parser
        // is registered under another of its types.
        String mimeType = MimeMapper.getInstance().lookupSomeMimeTypeByFileExt(ext);
        return parsers.get(mimeType);
    }

    /**
     * Registers <code>parser</code> to handle mimetype <code>mimeType</code>.
     *
     * @param mimeType the type to be handled by <code>parser</code>
     * @param parser the parser
     */
    synchronized void registerParser(String mimeType, Parser parser) {
        parsers.put(mimeType.toLowerCase(), parser);
    }

    /**
     * Removes any registered parsers for <code>mimeType</code>.
     *
     * @param mimeType
     */
    synchronized void removeParser(String mimeType) {
        parsers.remove(mimeType.toLowerCase());
    }

    /**
     * Clears all parsers from the factory.
     */
    void clear() {
        // Used by Service.shutdown to drop every registration.
        parsers.clear();
    }

    /**
     * @param sc
     * @throws ConfigException
     */
    public static void configure(ServiceConfig sc) throws ConfigException {
        Iterator<ParserConfig> itr = sc.getParserConfigs().iterator();

        while (itr.hasNext()) {
            ParserConfig parserConfig = itr.next();
            configParser(parserConfig);
        }
    }

    private static void configParser(ParserConfig pc) throws ConfigException {
        Parser parser = null;

        if (pc.getLookupUri() == null) { // locally defined
            try {
                // The class needs a public no-argument constructor; any failure is logged and
                // rethrown as ConfigException, which also stops configure from processing the
                // remaining configs.
                parser = (Parser) Class.forName(pc.getClazz()).newInstance();
            } catch (Exception e) {
                Service.log.fatal("Error obtaining parser instance for ["
                        + pc.getClazz() + "]", e);
                throw new ConfigException(e);
            }

            // A local FileParser also gets a file extension, taken from its MIME types before it
            // is registered.
            if (parser instanceof FileParser) {
                setExtToFileParser((FileParser) parser, pc.getMimeTypes());
            }
        } else { // remote parsers
            try {
                parser = new RemoteParserDecorator(Service.lookup(pc.getLookupUri()));
            } catch (Exception e) {
                Service.log.fatal("Error looking up parser at ["
                        + pc.getLookupUri() + "]", e);
                throw new ConfigException(e);
            }
        }

        // The same Parser instance serves every listed MIME type; a config with no mime entries
        // creates the parser but registers nothing.
        for (String mimeType : pc.getMimeTypes()) {
            ParserFactory.getInstance().registerParser(mimeType, parser);
        }

        // Binding exposes the parser, whether created locally or looked up, at the bind URI
        // through Service.rebind.
        if (pc.getBindUri() != null) {
            try {
                Service.rebind(pc.getBindUri(), parser);
            } catch (Exception e) {
                Service.log.fatal("Error binding parser ["
                        + pc.getClazz() + "] at ["
                        + pc.getBindUri() + "]", e);
                throw new ConfigException(e);
            }
        }
    }

    /**
     * Sets the extension from the first MIME type, in list order, that MimeMapper has an extension
     * for, then returns; if none has one, the assertion requires the parser to already carry an
     * extension.
     */
    private static void setExtToFileParser(FileParser fileParser,
            List<String> mimeTypes) {
        for (String mimeType : mimeTypes) {
            String fileExt = MimeMapper.getInstance().lookupSomeFileExtByMimeType(mimeType);
            if (fileExt != null) {
                fileParser.setExtension(fileExt);
                return;
            }
        }
        Assert.assertNotNull(fileParser.getExtension());
    }
}
