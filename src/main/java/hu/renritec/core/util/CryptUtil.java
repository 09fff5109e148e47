/*
 * Turns a string into AES bytes and back, using UTF-8 text and PKCS5 padding with one static key.
 * Each call builds its own Cipher, so calls share no cipher state.
 */
package hu.renritec.core.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A helyi xml fájlok titkosítása (AES, az alkalmazásba épített kulccsal).
 */
public final class CryptUtil {

	private static final SecretKeySpec KEY = new SecretKeySpec("hu.renritec.core".getBytes(), "AES");

	public static byte[] encryptString(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KEY);
		return cipher.doFinal(plain.getBytes("UTF-8"));
	}

	public static String decryptString(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, KEY);
		return new String(cipher.doFinal(data), "UTF-8");
	}

}
