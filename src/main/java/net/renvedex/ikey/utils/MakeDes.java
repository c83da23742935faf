/*
 * Derives a 24-byte triple-DES key from the MD5 string of a text once, in the constructor. Both
 * methods reuse that key with DESede in CBC mode, a zero IV and no padding. Each method prints the
 * stack trace and returns null on any failure.
 */
package net.renvedex.ikey.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MakeDes {
	private byte[] des3KeyFromIni = new byte[16];
	private byte[] key = new byte[24];

	public MakeDes(String keybyte) {
		des3KeyFromIni = Str2Byte.hex2byte(MakeHEX.md5(keybyte), 0);
		// The key is built from digest bytes 0–7, then 4–11, then 8–15. The three 8-byte DES keys
		// therefore overlap by four bytes.
		int j = 0;
		for (int i = 0; i < 8; i++)
			key[j++] = des3KeyFromIni[i];
		for (int i = 4; i < 12; i++)
			key[j++] = des3KeyFromIni[i];
		for (int i = 8; i < 16; i++)
			key[j++] = des3KeyFromIni[i];
	}

	public byte[] encryptMode(byte[] src) {
		try {
			SecretKey deskey = new SecretKeySpec(key, "DESede");
			// With NoPadding, src must be a multiple of 8 bytes long, or doFinal throws and the
			// method returns null. For example, 32 bytes in gives 32 bytes out.
			Cipher c1 = Cipher.getInstance("DESede/CBC/NoPadding");
			IvParameterSpec ps = new IvParameterSpec(new byte[8]);
			c1.init(Cipher.ENCRYPT_MODE, deskey, ps);
			return c1.doFinal(src);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;

	}

	public byte[] decryptMode(byte[] src) {
		try {
			SecretKey deskey = new SecretKeySpec(key, "DESede");
			Cipher c1 = Cipher.getInstance("DESede/CBC/NoPadding");
			IvParameterSpec ps = new IvParameterSpec(new byte[8]);
			c1.init(Cipher.DECRYPT_MODE, deskey, ps);
			return c1.doFinal(src);

		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
}
