/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The key is the raw bytes of keyString in the platform default
 * charset, so for AES it must come to 16, 24 or 32 bytes.
 */
package com.synobex.civicscore.controller;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityController {
	public static String encrypt(String value, String keyString) {
		byte[] raw = null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(keyString.getBytes(),
					"AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			raw = cipher.doFinal(value.getBytes());
		} catch (Exception e) {
			// Any exception from key setup or the cipher is printed to standard output rather than
			// thrown.
			System.out.println(e.toString());
		}

		return new String(Base64.encode(raw, Base64.DEFAULT));
	}

	public static String decrypt(String value, String keyString) {
		byte[] decryptedValue = null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(keyString.getBytes(),
					"AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			decryptedValue = cipher.doFinal(Base64.decode(value,
					Base64.DEFAULT));
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		return new String(decryptedValue);
	}
}
