/*
 * Turns bytes into uppercase hex, two digits per byte with the leading zero kept, so {0x0A, 0xFF}
 * gives "0AFF".
 */
package net.renvedex.ikey.utils;

public class Byte2Str {
  public static String byte2hex(byte[] b) {
	    StringBuffer buffer = new StringBuffer();
	    for (int n = 0; n < b.length; n++) {
	      String stmp = Integer.toHexString(b[n] & 0xFF);
	      buffer.append((stmp.length() == 1) ? "0" + stmp : stmp);
	    }
	    return buffer.toString().toUpperCase();
  }
}
