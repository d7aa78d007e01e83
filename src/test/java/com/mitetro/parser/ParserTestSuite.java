/*
 * Builds the parser test suite: configures the parser service from its default config before any
 * test runs, sets the test data directory property, then adds the tests from AllTests.
 */
package com.mitetro.parser;

import com.mitetro.parser.msg.AllTests;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.BasicConfigurator;

/**
 * Test Suite for Parser module.
 */
public class ParserTestSuite extends TestCase {

    public ParserTestSuite(String s) {
        super(s);
    }

    private static void init() {
        try {
            Service.configure();
            BasicConfigurator.configure();
        } catch (Exception e) {
            System.out.println("Error initializing service.");
            e.printStackTrace();
            // Any failure ends the JVM with status -1 instead of running tests against an
            // unconfigured service.
            System.exit(-1);
        }
    }

    public static Test suite() {
        init();
        // Tests read this property to find their data files, relative to the working directory.
        System.getProperties().put("parser.test.data.path", "testData");

        TestSuite suite = new TestSuite("Parser TestSuite");
        suite.addTest(AllTests.suite());
        return suite;
    }
}
