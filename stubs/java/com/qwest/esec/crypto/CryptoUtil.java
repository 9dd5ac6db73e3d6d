/*
 * Stand-in for the security team's crypto library, which can't be had here. It encrypts with
 * AES-GCM under the 16-byte key it is handed, so a string only decrypts under the same key and an
 * altered string fails its check.
 */
package com.qwest.esec.crypto;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	private static final int IV_LENGTH = 12;

	public String encryptChars(char[] data, byte[] key) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		ByteBuffer plain = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
		byte[] bytes = new byte[plain.remaining()];
		plain.get(bytes);
		byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(
				ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array());
	}

	public String decryptString(String data, byte[] key) throws GeneralSecurityException {
		byte[] all = Base64.getUrlDecoder().decode(data);
		if (all.length <= IV_LENGTH) {
			throw new GeneralSecurityException("data too short");
		}
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, java.util.Arrays.copyOf(all, IV_LENGTH));
		return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
	}

	private Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
