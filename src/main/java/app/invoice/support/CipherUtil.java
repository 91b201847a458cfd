/*
 * Encrypts and decrypts strings with AES/CBC under a key derived from a password. Each call
 * derives the key with PBKDF2-HMAC-SHA1 from the password and a salt, so decrypt needs the
 * password that encrypt used. Ciphertext travels as text: salt, IV and cipher bytes, each Base64
 * without line wraps, joined by "]". Checked crypto and encoding exceptions are rethrown as
 * RuntimeException.
 */
package app.invoice.support;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherUtil {

	/**
	 * One shared generator supplies every salt and IV.
	 */
	private static final SecureRandom random = new SecureRandom();

	public static String decrypt(String text, String password) {
		// "]" is not in the Base64 alphabet, so it only ever appears as the separator; anything
		// other than exactly three parts is rejected.
		String[] fields = text.split("]");
		if (fields.length != 3) {
			throw new IllegalArgumentException("Invalid encypted text format");
		}
		byte[] salt = decodeBase64(fields[0]);
		byte[] iv = decodeBase64(fields[1]);
		byte[] cipherBytes = decodeBase64(fields[2]);
		SecretKey key = deriveKey(password, salt);
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] plainBytes = cipher.doFinal(cipherBytes);
			String plaintext = new String(plainBytes, "UTF-8");

			return plaintext;
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static SecretKey deriveKey(String password, byte[] salt) {
		try {
			// 1000 iterations and a 256-bit key size yield 32 key bytes, so the resulting key is
			// AES-256.
			int iterations = 1000;
			int keySize = 256;
			KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, iterations, keySize);
			byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
			return new SecretKeySpec(keyBytes, "AES");
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public static String encrypt(String message, String password) {
		byte[] salt, iv, cipherBytes;
		salt = randomSalt();
		SecretKey key = deriveKey(password, salt);
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// AES has a 16-byte block, so a fresh random 16-byte IV is drawn for each message.
			iv = randomBytes(cipher.getBlockSize());
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			cipherBytes = cipher.doFinal(message.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		if (salt != null) {
			// Example: the 32-byte salt encodes to 44 characters and the 16-byte IV to 24,
			// followed by the Base64 of the padded cipher bytes.
			return String.format("%s%s%s%s%s", encodeBase64(salt), "]", encodeBase64(iv), "]", encodeBase64(cipherBytes));
		}
		return String.format("%s%s%s", encodeBase64(iv), "]", encodeBase64(cipherBytes));
	}

	private static byte[] decodeBase64(String s) {
		return Base64.decode(s, Base64.NO_WRAP);
	}

	private static byte[] randomBytes(int count){
		byte[] b = new byte[count];
		random.nextBytes(b);
		return b;
	}

	private static byte[] randomSalt() {
		byte[] salt = new byte[32];
		random.nextBytes(salt);
		return salt;
	}

	private static String encodeBase64(byte[] b) {
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}


}
