/*
 * Hashes bytes with SHA-1 and renders the digest through Byte2Str, so the hex is uppercase; a
 * missing algorithm surfaces as IllegalStateException.
 */
package net.renvedex.ikey.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {
	/**
	 * The 40-character hex SHA-1 of the bytes.
	 */
	public String getDigestOfString(byte[] bytes) {
		try {
			return Byte2Str.byte2hex(MessageDigest.getInstance("SHA-1").digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
