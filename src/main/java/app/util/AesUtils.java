/*
 * Encrypts and decrypts strings with AES and two layers of Base64. encrypt Base64-encodes the
 * UTF-8 text, encrypts those characters, and Base64-encodes the cipher bytes; decrypt undoes the
 * steps in reverse order. The key string's bytes are used directly as the AES key, so the key's
 * length decides whether it is accepted.
 */
package app.util;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes加密
 *
 */
public class AesUtils {
	public static String ALGORITHM = "AES";
	public static final String CHARSET_NAME = "utf-8";
	public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	
	/**
	 * A null key gives null. Empty input, and any failure such as a bad key length, bad padding or
	 * input that is not Base64, returns the input unchanged.
	 */
	public static String decrypt(String value, String key) {
		if (key == null) {
			return null;
		}
		if (TextUtils.isEmpty(value)) {
			return value;
		}
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(Base64Util.decodeBase64(value));
			if (!TextUtils.isEmpty(value) && (encrypted == null || encrypted.length == 0)) {
				return value;
			}
			return new String(Base64Util.decodeBase64(new String(encrypted, CHARSET_NAME)), CHARSET_NAME);
		} catch (Exception e) {
			return value;
		}
	}
	
	/**
	 * Unlike decrypt, every failure here returns null; a null value also ends in null, through the
	 * caught exception.
	 */
	public static String encrypt(String value, String key) {
		if (key == null) {
			return null;
		}
		try {
			value = Base64Util.encodeBase64(value.getBytes(CHARSET_NAME));
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			return Base64Util.encodeBase64(cipher.doFinal(value.getBytes(CHARSET_NAME)));
		} catch (Exception e) {
			return null;
		}
	}

}
