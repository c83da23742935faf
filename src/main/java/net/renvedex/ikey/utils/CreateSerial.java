/*
 * Returns, as hex, the MD5 string of sendHex encrypted with MakeDes keyed by imsiString.
 */
package net.renvedex.ikey.utils;

public class CreateSerial {
	public static String createseed(String imsiString, String sendHex) {

		String seed = MakeHEX.md5(sendHex);
		System.out.println(sendHex);
		MakeDes des = new MakeDes(imsiString);
		byte[] encrypted = des.encryptMode(seed.getBytes());
		return Byte2Str.byte2hex(encrypted);
	}
}
