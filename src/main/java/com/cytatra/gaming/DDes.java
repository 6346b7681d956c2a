/*
 * Converts text to and from Base64-encoded DES ciphertext using one shared static key.
 * getEncString encodes the text as UTF-8, encrypts it through getEncCode with DES in ECB mode and
 * PKCS5 padding, then Base64-encodes the bytes. getDesString runs the same steps in reverse
 * through getDesCode. The key is built once, when the class loads, by getKey. Each method catches
 * its own exceptions and prints them, so a failed call returns the empty string or null instead of
 * throwing.
 */
package com.cytatra.gaming;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具。
 * 
 * 功能说明：
 * 1.字符串加密
 * 2.字符串解密
 *
 */
public class DDes {

	/** 密钥实例 **/
	public static Key key = getKey("1234567890ABCDEF");
	
	/**
	 * 获取密钥。
	 * @param ruleStr 加密密钥。
	 * @return 密钥实例。
	 */
	public static Key getKey(String ruleStr) {
		Key key = null;
		try {
			byte[] linShiKey = ruleStr.getBytes();
			// DES takes exactly eight key bytes, so a longer rule string is cut to its first eight
			// bytes and a shorter one leaves the remaining bytes zero.
			byte[] bytKey = new byte[8];
			for (int i = 0; (i < linShiKey.length && i < bytKey.length); i++) {
				bytKey[i] = linShiKey[i];
			}
			key = new SecretKeySpec(bytKey, "DES");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
	
	/**
	 * 加密字符串。
	 * @param rulStr 源字符串。
	 * @return 加密后的字符串。
	 */
	public static String getEncString(String rulStr){
		String str = "";
		try{
			byte[] bytBee = getEncCode(rulStr.getBytes("UTF8"));
			str =  new String(DBase64.encode(bytBee));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 解密字符串。
	 * @param rulStr 源字符串。
	 * @return 解密后的字符串。
	 */
	public static String getDesString(String rulStr){
		String str = "";
		try{
			byte[] bytBee = getDesCode(DBase64.decode(rulStr));
			str = new String(bytBee,"UTF8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/** 
	 * 加密
	 * @param bytP 源字节数据。
	 * @return 加密后的字节数据。
	 */
	private static byte[] getEncCode(byte[] bytP){
		byte[] bytE = null;
		try{
			Cipher cipher  = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			bytE = cipher.doFinal(bytP);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bytE;
	}
	
	/**
	 * 解密
	 * @param bytE 源字节数据。
	 * @return 解密后的字节数据。
	 */
	private static byte[] getDesCode(byte[] bytE){
		byte[] bytP = null;
		try{
			Cipher cipher  = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			bytP = cipher.doFinal(bytE);	
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bytP;
	}
	
}
