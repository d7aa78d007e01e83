/*
 * Command-line client that reads "-f" (the file), "-u" (the lookup URI) and the optional "-c" (the
 * charset, default big5) into static fields. It then fetches a Parser through trmi.Naming at that
 * URI, parses the file and prints the body. parseArgs must run first, because main reads the
 * fields it fills.
 */
package com.mitetro.parser;

import java.io.File;

import trmi.Naming;

public class TestParse {
	private static String fileName;
	private static String uri;
	private static String charset = "big5";

	public static void main(String[] args) throws Exception {
    	// parse arguments
		parseArgs(args);

		// If "-f" was never given, fileName is still null and this constructor throws
		// NullPointerException.
		File f = new File(fileName);
		Parser parser = (Parser) Naming.lookup(uri);
		Document doc = parser.parse(f, charset);
		System.out.println(doc.getBody());
    }

    private static void parseArgs(String[] args) {
		if (args.length == 0) {
			printHelpMessage();
			System.exit(0);
		}

		// Arguments are read in flag/value pairs; a flag with no value after it makes args[i+1]
		// throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i+=2) {
			String paramName = args[i];
			if ("-f".equals(paramName)) {
				fileName = args[i+1];
			}
			else if ("-u".equals(paramName)) {
				uri = args[i+1];
			}
			else if ("-c".equals(paramName)) {
				charset = args[i+1];
			}
			else {
				// An unknown flag prints the examples and ends the run with exit status 0.
				printHelpMessage();
				System.exit(0);
			}
		}
	}

	private static void printHelpMessage() {
		System.out.println("example 1");
		System.out.println("-f C:/path/file.doc -u //host:port/OfficeParser");
		System.out.println("example 2");
		System.out.println("-f C:/path/file.doc -u //host:port/OfficeParser -c big5");
	}



}
