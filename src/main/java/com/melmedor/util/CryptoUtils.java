/*
 * Static helpers that run a MessageDigest over string or byte input and return the digest as raw
 * bytes, as hex text or through ByteCodec, plus a char-wise XOR transform that undoes itself. Each
 * digest helper gets its own MessageDigest instance, so calls share no state. When the digest
 * lookup fails, the result is an empty string or null rather than an exception.
 */
package com.melmedor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
	
	public static String hashHex(String password){
		String endsb = "";
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = password.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++){
			// The cast keeps only the low 8 bits of each char, so the digest input is one byte per
			// char, not UTF-8.
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++){
		        // Masking with 0xff makes the byte unsigned, so byte -1 becomes 255 and prints as
		        // "ff" rather than a negative number.
		        int val = ((int) md5Bytes[i]) & 0xff;
		        // Pads single hex digits so every byte gives two characters: 0x0a gives "0a", not
		        // "a".
		        if (val < 16){
		        	hexValue.append("0");
		        }
		        hexValue.append(Integer.toHexString(val));
		}
		endsb = hexValue.toString();

		return endsb;
		}
	
	/**
	 * 每个字符与 0x74 异或
	 * @param source
	 * @return
	 */
	public static String decodeXor(String source){
		 	char [] encrypted = source.toCharArray();
	        for (int i = 0 ; i < encrypted.length ; i++)
	        	encrypted [i] ^= 0x74;
	        // Applying the same XOR twice restores the input, so encodeXor(decodeXor(s)) equals s.
	        return new String (encrypted);
	}
	
	/**
	 * Does exactly what decodeXor does, because XOR with a fixed key is its own inverse.
	 */
	public static String encodeXor(String source){
        char [] encrypted = source.toCharArray();
	       for (int i = 0 ; i < encrypted.length ; i++)
	    	   encrypted [i] ^= 0x74;
	       return new String (encrypted);
	}
	  
	public static final String hashBytesHex(byte[] input){
		char[] hexDigits = {};
		// 用来将字节转换成 16 进制表示的字符
		try {
			MessageDigest mdInst = MessageDigest.getInstance("");
			mdInst.update(input);
			byte[] md = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) { //	将每个字节转换成 16 进制字符
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return  new String(str); //将 16 进制字转换成字符串
		} catch (Exception e) {
		}
		return null;
	}
	public static final byte[] hashBytes(byte[] input){
		try {
			MessageDigest mdInst = MessageDigest.getInstance("");
			mdInst.update(input);
			return mdInst.digest();
		} catch (Exception e) {
		}
		// Reached only when the digest lookup or update throws; callers must handle the null.
		return null;
	}
	public static String hashEncoded(String encodeStr){
		String encryptStr = "";
		try {
			MessageDigest  messageDigest = MessageDigest.getInstance("");
			// Unlike hashHex, this hashes the full UTF-8 bytes, so non-ASCII text gives a
			// different digest here.
			byte[] str = encodeStr.getBytes("UTF-8") ;
			byte[] result = messageDigest.digest(str);
			encryptStr =  new String(ByteCodec.encode(result),"UTF-8");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Stays the empty string if either caught exception occurs.
		return encryptStr;
		}
	
}
