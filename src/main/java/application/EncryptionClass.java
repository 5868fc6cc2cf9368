/*
 * Decrypts a password-protected text block. The input holds a one-byte salt length, then a Base64
 * salt of that many bytes, then Base64 ciphertext. The ciphertext is decrypted with
 * PBEWithMD5AndTripleDES. decrpytAll takes one password or a comma-separated list and tries each
 * one in turn through extract_test.
 */
package application;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EncryptionClass {

	private static final String CIPHER_ALGORITHM = "AES/CFB/NoPadding";
	private static final String SECRET_KEY_ALGORITHM = "PBEWithSHA1AndTripleDES";
	private static int ITERATION_COUNT = 1008;
	private static int ITERATION_COUNT2 = 1004;
	private static final String AES = "AES";
	private static final int AES_KEY_LENGTH = 16;

	/**
	 * With a list, the first password that decrypts without an exception wins, and if every one
	 * fails the method returns null. For "a,b", when "a" throws, "b" is tried. With a single
	 * password, the exceptions reach the caller instead. split drops trailing empty pieces, so
	 * "a," tries only "a".
	 */
	public static String decrpytAll(String bottomSection, String pswOrd) throws Exception {
	
		//there can be a few passwords, best to test them all
		if(pswOrd.contains(",")) {
			String[] pwoStrings = pswOrd.split(",");
			for(String pString : pwoStrings) {
				try {
					String xString = extract_test(bottomSection, pString);
					
					return xString;
				}catch (Exception e) {
					//this exception is "expected" and used just to try different passwords
				}
			}
			return null;
		}else {
			return extract_test(bottomSection, pswOrd);
		}
	}
	
	private static String extract_test(String bottomSection, String pswOrd) throws IOException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		int length;

		// The sizing at 448 takes one byte per character, which holds for ASCII input.
		InputStream targetStream = new ByteArrayInputStream(bottomSection.getBytes());
		// first byte holds the length of the encoded salt
		byte[] len = new byte[1];
		targetStream.read(len);

		// The raw byte value is the salt field's length. A byte above 127 reads as negative and
		// makes the array allocation throw.
		length = len[0];
		byte[] salt = new byte[length];
		targetStream.read(salt);
	
		salt = Base64.getDecoder().decode(salt);
		
		PBEKeySpec pbeKeySpec = new PBEKeySpec(pswOrd.toCharArray());
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndTripleDES");
		SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
		PBEParameterSpec pbeParameterSpec = new PBEParameterSpec(salt, ITERATION_COUNT2);
		Cipher cipher = Cipher.getInstance("PBEWithMD5AndTripleDES");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, pbeParameterSpec);

		// The ciphertext is whatever follows the length byte and the salt field. For a
		// 50-character input with a 12-byte salt field, that is 50 - 12 - 1 = 37 bytes.
		byte[] encData = new byte[(bottomSection.length() - length - 1)];
		targetStream.read(encData, 0, encData.length);
		byte[] output = Base64.getDecoder().decode(encData);

		// A wrong password usually fails here with BadPaddingException, which the password loop in
		// decrpytAll catches.
		byte[] decData = cipher.doFinal(output);
		
		String output2 = new String(decData);

		targetStream.close();
		
		return output2;
	}

}
