/*
 * Encrypts a string with the RSA public key of an X.509 certificate read from the classpath under
 * /assets/, using PKCS#1 v1.5 padding, and returns the ciphertext as Base64 text. encrypt calls
 * loadPublicKey, which calls loadCertificate. Any failure along that path yields null rather than
 * an exception.
 */
package com.galvizo.http.crypto;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

/**
 * RSA encryption class
 */
public final class RsaEncryptor {

	private PublicKey loadPublicKey(String certName) {

		PublicKey publickey = null;
		X509Certificate cert;

		try {

			cert = loadCertificate(certName);
			if (cert != null) {
				publickey = cert.getPublicKey();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return publickey;
	}

	private X509Certificate loadCertificate(String certname) {
		X509Certificate cert = null;
		try {

			InputStream is = this.getClass().getResourceAsStream(
					"/assets/" + certname);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate) cf.generateCertificate(is);
			is.close();

		} catch (Exception e) {

		}

		return cert;
	}

	/**
	 * 加密
	 */
	public final String encrypt(String plainText, String certname) {

		String encrypted = null;
		PublicKey key;
		try {
			key = loadPublicKey(certname);
			if (plainText != null && key != null) {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key);
				// The text is encoded as UTF-8 first. A single RSA block caps the input length, so
				// longer input throws inside doFinal, which is caught and gives null.
				byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));
				encrypted = new String(Base642.encode(cipherText));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encrypted;
	}

}
