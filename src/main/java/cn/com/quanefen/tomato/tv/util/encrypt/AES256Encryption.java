package cn.com.quanefen.tomato.tv.util.encrypt;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 播放地址解密：AES-256-CBC，PKCS#5填充。
 * The 256-bit key is the SHA-256 digest of the token's UTF-8 bytes; the encrypted data is the
 * 16-byte IV followed by the cipher text. The web service encrypts the same way.
 */
public class AES256Encryption {

	private static final int IV_LENGTH = 16;

	/**
	 * The key made from the token that came with the address.
	 */
	public static byte[] initAES256UrlKey(String token) throws Exception {
		// SHA-256 always gives 32 bytes, which is the AES-256 key size. A null token throws.
		return MessageDigest.getInstance("SHA-256").digest(token.getBytes("UTF-8"));
	}

	/**
	 * The plain text of IV and cipher text; a wrong key throws or gives other text.
	 */
	public static String decrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Data shorter than the 16-byte IV throws here.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
		// In CBC the part after the IV must be a multiple of 16 bytes. For example, 48 bytes are a
		// 16-byte IV plus 32 bytes of cipher text, which is at most 31 plain bytes after padding.
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}
}
