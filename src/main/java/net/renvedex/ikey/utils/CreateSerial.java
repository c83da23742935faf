package net.renvedex.ikey.utils;

public class CreateSerial {
	public static String createseed(String imsiString, String sendHex) {

		String seed = MakeHEX.md5(sendHex);
		System.out.println(sendHex);
		MakeDes des = new MakeDes(imsiString);
		StringBuffer buffer = new StringBuffer();
		String[] teString = seed.split("");
		for (int i = 0; i < teString.length; i++) {
			buffer.append(teString[i]);
		}
		byte[] seedString = des.encryptMode(buffer.toString().getBytes());
		String str1 = Byte2Str.byte2hex(seedString);
		return str1;
	}
}
