package net.renvedex.ikey.utils;

public class MakeHEX {
	/**
	 * The lowercase hex MD5 of the string's bytes.
	 */
	public static String md5(String str) {
		return TokenConnect.Md5(str.getBytes());
	}
}
