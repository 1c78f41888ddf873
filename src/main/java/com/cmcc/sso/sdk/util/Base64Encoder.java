/*
 * Encodes a byte array as standard Base64 text with '=' padding, and inserts a space after every
 * 60 output characters. The single encode method walks the input three bytes at a time. It splits
 * each 24-bit group into four 6-bit alphabet indexes using the bit-mask constants, then handles
 * one or two leftover bytes with padding.
 */
package com.cmcc.sso.sdk.util;

public class Base64Encoder  
{  
  
    /**
     * Masks for the low 2, 4 and 6 bits and the high 6, 4 and 2 bits of a byte; combined with the
     * shifts below, they cut three bytes into four 6-bit values.
     */
    private static final char last2byte = (char) Integer.parseInt("00000011",  
            2);  
  
    private static final char last4byte = (char) Integer.parseInt("00001111",  
            2);  
  
    private static final char last6byte = (char) Integer.parseInt("00111111",  
            2);  
  
    private static final char lead6byte = (char) Integer.parseInt("11111100",  
            2);  
  
    private static final char lead4byte = (char) Integer.parseInt("11110000",  
            2);  
  
    private static final char lead2byte = (char) Integer.parseInt("11000000",  
            2);  
  
    private static final char[] BASE64_ALPHABET =
    		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
  
    public static String encode(byte[] from) {

        // Holds the input length in bytes, not a group count; an empty array skips the loop and
        // both tail branches, so the result is an empty string.
        int num_groups_of_3 = from.length;
        
        StringBuffer to = new StringBuffer(from.length * 3 / 2);

        int inCursor = 0;  
        int outCursor = 0;  

        char inByte0 = 0;  
        char inByte1 = 0;  
        char inByte2 = 0;  

        char outByte0 = 0;  
        char outByte1 = 0;  
        char outByte2 = 0;  
        char outByte3 = 0;  
        int numBins = 0;
        
        for (inCursor = 0; inCursor <= num_groups_of_3 - 3; inCursor += 3) {  

        	// Masking with 0xff maps the signed byte to 0..255, so the later right shifts bring in
        	// no sign bits.
        	inByte0 = (char) (from[inCursor] & 0xff);  
        	inByte1 = (char) (from[inCursor+1] & 0xff);  
        	inByte2 = (char) (from[inCursor+2] & 0xff);  

            numBins = 4;

            // Example: "Man" (0x4D 0x61 0x6E) gives indexes 19, 22, 5 and 46, which the alphabet
            // turns into "TWFu".
            outByte3 = (char) (inByte2 & last6byte);
            outByte2 = (char) ((inByte1 & last4byte) << 2 | (inByte2 & lead2byte)>>6);
            outByte1 = (char) ((inByte0 & last2byte) << 4 | (inByte1 & lead4byte)>>4);
            outByte0 = (char) ((inByte0 & lead6byte)>>2);

            int c = BASE64_ALPHABET[outByte0 & 0x3f];
            int c2 = BASE64_ALPHABET[outByte1 & 0x3f];
            int c3 = BASE64_ALPHABET[outByte2 & 0x3f];
            int c4 = BASE64_ALPHABET[outByte3 & 0x3f];
            to.append((char)c);
            to.append((char)c2);
            to.append((char)c3);
            to.append((char)c4);

            // a space after every 15 groups of output
            outCursor += numBins;  
            // After every 15 full groups a space is appended, so an input whose length is a
            // multiple of 45 bytes ends with a space; the tail branches never add one.
            if(outCursor >= 4*15) {
            	to.append(" ");
            	outCursor = 0;
            }
        }  


        // After the loop inCursor is the largest multiple of 3 not above the length, so 0, 1 or 2
        // bytes remain; two bytes give three characters and one '=', e.g. "Ma" becomes "TWE=".
        if (inCursor == num_groups_of_3 - 2) {

            inByte0 = (char) (from[inCursor] & 0xff);
            inByte1 = (char) (from[inCursor+1] & 0xff);

            outByte2 = (char) ((inByte1 & last4byte) << 2);
            outByte1 = (char) ((inByte0 & last2byte) << 4 | (inByte1 & lead4byte) >>4);
            outByte0 = (char) ((inByte0 & lead6byte)>>2);
            
            int c = BASE64_ALPHABET[outByte0 & 0x3f];
            int c2 = BASE64_ALPHABET[outByte1 & 0x3f];
            int c3 = BASE64_ALPHABET[outByte2 & 0x3f];
            
            to.append((char)c);
            to.append((char)c2);
            to.append((char)c3);
            to.append("=");
        
        }  else if (inCursor == num_groups_of_3 - 1) {

            // One leftover byte gives two characters and "==", e.g. "M" becomes "TQ==".
            inByte0 = (char) (from[inCursor] & 0xff);

            outByte1 = (char) ((inByte0 & last2byte) << 4);
            outByte0 = (char) ((inByte0 & lead6byte)>>2);

            int c = BASE64_ALPHABET[outByte0 & 0x3f];
            int c2 = BASE64_ALPHABET[outByte1 & 0x3f];
            to.append((char)c);
            to.append((char)c2);
            to.append("==");
        }  

        return to.toString();
    }  
  
}
