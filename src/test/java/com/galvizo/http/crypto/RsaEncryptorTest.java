/*
 * Encrypts a user id with the public key asset, then decrypts it with the matching private key
 * from the test resources to show the ciphertext round-trips.
 */
package com.galvizo.http.crypto;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user id sent at registration is RSA-encrypted with the app's key and Base64-encoded. */
@RunWith(RobolectricTestRunner.class)
public class RsaEncryptorTest {

	@Test
	public void encryptedUserDecryptsWithThePrivateHalf() throws Exception {
		String sent = new RsaEncryptor().encrypt("user-7", "public_key.der");

		InputStream in = getClass().getResourceAsStream("/standin/data/private_key.der");
		byte[] der = new byte[in.available()];
		in.read(der);
		in.close();
		// The test passes only when the encryptor's output matches this padding and the Base64
		// DEFAULT alphabet.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
		assertEquals("user-7", new String(cipher.doFinal(Base64.decode(sent, Base64.DEFAULT)), "UTF-8"));
	}
}
