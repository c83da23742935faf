package net.renvedex.ikey.utils;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time passwords (RFC 6238 with HMAC-SHA1).
 */
public class CreatPwd {
	/**
	 * HMAC-SHA1 keyed with the seed over the 8-byte counter time/step, followed by the challenge
	 * when there is one, truncated as in RFC 4226 to the given number of digits.
	 */
	public static String gen(String seed, String challenge, int digits, long time, int step)
			throws NoSuchAlgorithmException {
		byte[] counter = ByteBuffer.allocate(8).putLong(time / step).array();
		Mac mac = Mac.getInstance("HmacSHA1");
		try {
			mac.init(new SecretKeySpec(seed.getBytes(), "HmacSHA1"));
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException(e);
		}
		mac.update(counter);
		byte[] hash = mac.doFinal(challenge.getBytes());
		int offset = hash[hash.length - 1] & 0xf;
		int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
				| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
		StringBuffer otp = new StringBuffer(Long.toString(binary % (long) Math.pow(10, digits)));
		while (otp.length() < digits) {
			otp.insert(0, "0");
		}
		return otp.toString();
	}
}
