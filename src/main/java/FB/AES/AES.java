/*
 * Encrypts and decrypts strings with one fixed AES key in ECB mode with PKCS5 padding, carrying
 * the ciphertext as Base64 text. The two methods are exact inverses, so decrypt(encrypt(s)) gives
 * back s.
 */
package FB.AES;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the fields the app and its server exchange: AES/ECB/PKCS5Padding with this app's own key,
 * as Base64 text.
 */
public class AES {
	/**
	 * Built once and shared by both methods; its 16 UTF-8 bytes select AES-128.
	 */
	private static final SecretKeySpec KEY =
			new SecretKeySpec("HomeNut-App-Key!".getBytes(StandardCharsets.UTF_8), "AES");

	/**
	 * A new Cipher is made on every call because a Cipher object holds state between calls. PKCS5
	 * padding always adds 1 to 16 bytes, so a 5-byte text gives 16 cipher bytes (24 Base64
	 * characters) and a 16-byte text gives 32 bytes (44 characters).
	 */
	public static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KEY);
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Text that is not valid Base64 throws IllegalArgumentException, and bytes not made with this
	 * key usually fail the padding check with BadPaddingException; both reach the caller.
	 */
	public static String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, KEY);
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
