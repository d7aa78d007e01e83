package com.mitetro.parser.pdf.transcoder;

import gnu.trove.TIntObjectHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ArabicTranscoder {

	private static TIntObjectHashMap<String> mapping = new TIntObjectHashMap<String>();
	
	static {
		// If the mapping cannot be read, class loading fails with an Error, and every later use of
		// this class fails too.
		try {
			initMapping();
		} catch (IOException e) {
			throw new Error("Failed to loading Arabic transcoding mapping", e);
		}
	}
	
	/**
	 * Each line of arabicMapping.txt, read as UTF-16, is "char:replacement". Only the first char
	 * of the key counts, the replacement is everything after the first colon, and lines without a
	 * colon are skipped.
	 */
	private static void initMapping() throws IOException {
		BufferedReader br = new BufferedReader(
				new InputStreamReader(ArabicTranscoder.class.getResourceAsStream("arabicMapping.txt"), "unicode"));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				String[] pair = line.split(":", 2);
				if (pair.length >= 2) {
					mapping.put(pair[0].charAt(0), pair[1]);
				}
			}
		} finally {
			br.close();
		}
	}
	
	private static boolean isArabic(Character.UnicodeBlock ub) {
		if (ub == Character.UnicodeBlock.ARABIC
		 || ub == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
		 || ub == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B)
			return true;
		else
			return false;
	}
	
	/**
	 * Normalize - transform the Arabic presentation forms B,A into
	 * Arabic codes.
	 * 
	 * @param c the presentation form character
	 * @return String of ONE character OR all that many, or null if there is no mapping.
	 */
	private static String normalize(char c)
	{
		return mapping.get(c);
	}

	/**
	 * Transform a Arabic string of chars into reversed string of chars readable to Java:
	 * if the string contains non Arabic parts - then they are not touched.
	 * @param s the text to transform
	 * @return transformed string
	 */
	public static String transArabic(String s)
	{
		// Arabic runs are collected and appended reversed, with a space before each run and after
		// a run that ends at a letter or newline. Non-letters inside a run are reversed with it.
		// Example: x, a, b, y gives "x ba y"; a, b, "." at the end gives " .ba".
		StringBuffer sb = new StringBuffer();
		StringBuffer sbArabic = new StringBuffer();  // buffer for consequent string of Arabic
		boolean isInArabic = false; // = true while reading until another word/the end if the string
		
		for(int i=0;i<s.length();i++) // read chars from s and analyze
		{
			char c = s.charAt(i);
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
			if( isArabic(ub) ) // if Arabic
			{
				if( ! isInArabic )  // if got first Arabic char
				{
					sb.append(' ');
					isInArabic = true;
				}
				// Only presentation forms are mapped back. Unmapped ones are kept and their hex
				// code and index are printed to stdout.
				if(ub != Character.UnicodeBlock.ARABIC) // if not already in "unicode" Arabic - normalize
				{
					String ss = normalize(c);
					if( ss == null ) // if normalize was not successful
					{
						System.out.println(Integer.toHexString(c)+":"+Integer.toHexString(i));
						sbArabic.append(c); // just keep this unchanged char
					}
					else // normalize successful
					{
						// A replacement of several chars is reversed along with the run.
						sbArabic.append(ss); // keep transformed char(s) (1 or many)
					}
				}
				else
					sbArabic.append(c); // just copy already normalized form
			}
			else // if not Arabic
			{
				if( Character.isLetter(c) ||  // if non-Arabic letter
					c=='\n') // or newline
				{
					if( isInArabic )  // already reading Arabic string - end of it
					{
						sb.append(sbArabic.reverse().toString()); // first - consequent reversed string 
						sbArabic.setLength(0); // clear the buffer
						isInArabic = false;
						sb.append(' ');
					}
					sb.append( c ); // now append the letter
				}
				else  // not a letter - keep reading consequent Arabic string
				{
					if( isInArabic ) // but only if did start reading (skip digits etc in "normal" read state)
						sbArabic.append( c ); // consequent digit or whatever
					else // (normal state) - just copy
						sb.append( c );
				}
			}
		}
		// we got the end of s while still in Arabic...
		if(sbArabic.length()>0) // while reading it
			sb.append(sbArabic.reverse().toString()); //just finish up
		
		return sb.toString();
	}	
}
