/*
 * Turns hex text into bytes two characters at a time, starting at character m. The two branches
 * read the same pairs: with odd m, (m+1)/2*2-1 equals m.
 */
package net.renvedex.ikey.utils;

public class Str2Byte {
	public static byte[] hex2byte(String b, int m) {
		byte[] bts = new byte[(b.length() - m) / 2];
		if (m % 2 == 0) {
			int i = m / 2;
			for (int j = 0; j < bts.length; j++) {
				// A pair is parsed as 0 to 255 and then narrowed, so "ff" gives -1.
				bts[j] = (byte) Integer.parseInt(
						b.substring(i * 2, (i * 2 + 2)), 16);
				i++;
			}
		} else {
			int i = (m + 1) / 2;
			for (int j = 0; j < bts.length; j++) {
				bts[j] = (byte) Integer.parseInt(b.substring(i * 2 - 1,
						(i * 2 + 1)), 16);
				i++;
			}

		}
		return bts;
	}

	/**
	 * Allocates len-m bytes but fills only the first (len-m)/2 of them, leaving the rest zero. For
	 * example, "0a1b" with m=0 gives {0x0a, 0x1b, 0, 0}.
	 */
	public static byte[] hex2byte(String b, int m, int k) {
		byte[] bts = new byte[b.length() - m];
		if (m % 2 == 0) {
			int i = m / 2;
			for (int j = 0; j < bts.length / 2; j++) {
				bts[j] = (byte) Integer.parseInt(
						b.substring(i * 2, (i * 2 + 2)), 16);
				i++;
			}
		} else {
			int i = (m + 1) / 2;
			for (int j = 0; j < bts.length / 2; j++) {
				bts[j] = (byte) Integer.parseInt(b.substring(i * 2 - 1,
						(i * 2 + 1)), 16);
				i++;
			}

		}
		return bts;
	}
}
