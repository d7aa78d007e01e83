/*
 * Builds a JUnit 3 suite for this package that holds only the TestIfilterMsgParser tests.
 */
package com.mitetro.parser.msg;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for com.mitetro.parser.msg");
		suite.addTest(new TestSuite(TestIfilterMsgParser.class));
		return suite;
	}

}
