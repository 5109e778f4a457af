package com.elvazo.driverUtilitiesClosed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of stored text (settings values, the licence file): AES in CBC mode with
 * PKCS5 padding, the cipher text kept as Base64.
 */
public final class Encryptor {

	/** The 128-bit key, as 16 ASCII characters. */
	public static final String key = "n0TLljMGmt6vbzSm";
	/** The initialisation vector, as 16 ASCII characters. */
	public static final String initVector = "YjPHZy2DiN1kNtv5";

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private Encryptor() {
	}

	/**
	 * Encrypts UTF-8 text and returns it as Base64.
	 */
	public static String encrypt(String key, String initVector, String value) {
		try {
			Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, initVector);
			return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	/**
	 * Decrypts Base64 text made by {@link #encrypt(String, String, String)}.
	 *
	 * @throws IllegalArgumentException if the text is not Base64 or was not encrypted with this key
	 */
	public static String decrypt(String key, String initVector, String encrypted) {
		try {
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, initVector);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.trim())), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Decryption failed", e);
		}
	}

	private static Cipher cipher(int mode, String key, String initVector) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
				new IvParameterSpec(initVector.getBytes(StandardCharsets.US_ASCII)));
		return cipher;
	}
}
