/*
 * Turns the root configuration element into a list of ParserConfig objects, one for each direct
 * parser child in document order, which ParserFactory.configure then walks. Other children of the
 * root are ignored.
 */
package com.mitetro.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

/**
 * A class for obtaining the configuration information for the Parser Service.
 *
 */
public class ServiceConfig {

    public static final String PARSER = "parser";

    /**
     * Synchronized list reached from outside only as a read-only view; it changes through
     * addParserConfig and removeParserConfig.
     */
    private List<ParserConfig> parserConfigs = Collections
            .synchronizedList(new ArrayList<ParserConfig>());

    /**
     * Package-private empty config, filled only through addParserConfig.
     */
    ServiceConfig() {
    }

    public ServiceConfig(Element config) {
        init(config);
    }

    /**
     * @param config
     */
    public final void addParserConfig(ParserConfig config) {
        parserConfigs.add(config);
    }

    /**
     * @param config
     */
    public void removeParserConfig(ParserConfig config) {
        parserConfigs.remove(config);
    }

    public List<ParserConfig> getParserConfigs() {
        return Collections.unmodifiableList(parserConfigs);
    }

    private void init(Element config) {
        for (Object parserElmObj : config.getChildren(PARSER)) {
            Element parserElm = (Element) parserElmObj;
            addParserConfig(new ParserConfig(parserElm));
        }
    }
}
