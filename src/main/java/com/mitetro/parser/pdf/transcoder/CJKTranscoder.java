package com.mitetro.parser.pdf.transcoder;

import gnu.trove.TIntIntHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CJKTranscoder {

	private static TIntIntHashMap mapping = new TIntIntHashMap();
	
	static {
		try {
			initMapping();
		} catch (IOException e) {
			throw new Error("Failed to loading cjk transcoding mapping", e);
		}
	}
	
	/**
	 * Each line maps one char to the first char after the colon.
	 */
	private static void initMapping() throws IOException {
		BufferedReader br = new BufferedReader(
				new InputStreamReader(CJKTranscoder.class.getResourceAsStream("cjk-mismatched.txt"), "unicode"));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				String[] pair = line.split(":", 2);
				if (pair.length >= 2) {
					mapping.put(pair[0].charAt(0), pair[1].charAt(0));
				}
			}
		} finally {
			br.close();
		}
	}
	
	private final static CJKTranscoder me = new CJKTranscoder();
	private CJKTranscoder() {}
	public static CJKTranscoder getInstance() {
		return me;
	}
	
	/**
	 * Transfer unicode CJK character to their correct forms.
	 * 
	 * @param text the text to restore
	 * @return String of original text which substituted the mismatched unicode.
	 */
	public String restoreCJKDeformedWord(String text) {
		StringBuffer sb = new StringBuffer(text);
		
		for(int i=0; i<sb.length(); i++) {
			int c = sb.charAt(i);
			
			// Trove returns 0 for a missing key, so unmapped chars stay as they are. The swap is
			// one char for one, so the length never changes.
			char c2 = (char)mapping.get(c);
			if( c2 != 0 ) {
				sb.setCharAt(i, c2);
			}
		}

		return sb.toString();
	}
}
