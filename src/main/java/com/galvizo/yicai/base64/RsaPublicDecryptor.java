/*
 * Encrypts a string with the RSA public key of an X.509 certificate bundled as a class resource
 * and returns the ciphertext Base64-encoded. decrypt gets the key through loadPublicKey, which
 * wraps loadCertificate, and each step reports failure as null rather than throwing.
 */
package com.galvizo.yicai.base64;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

public final class RsaPublicDecryptor
{
  private PublicKey loadPublicKey(String filename) {
      PublicKey publickey = null;
      try {
          X509Certificate cert = loadCertificate(filename);
          if (cert != null) {
              publickey = cert.getPublicKey();
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return publickey;
  }

  /**
   * A path without a leading slash resolves relative to this class's package; any failure,
   * including a missing resource, is swallowed and gives null.
   */
  private X509Certificate loadCertificate(String filename) {
      X509Certificate cert = null;
      InputStream fin = null;
      try {
    	  fin = getClass().getResourceAsStream(filename);
          CertificateFactory factory = CertificateFactory.getInstance("X.509");
          cert = (X509Certificate) factory.generateCertificate(fin);
          fin.close();
      } catch (Exception e) {
      }
      return cert;
  }
  
  // 用证书中的公钥加密，返回Base64编码的结果；失败时返回null
  public final String decrypt(String value, String filenameForPublicKey) {
      String result = null;
      try {
          PublicKey publickey = loadPublicKey(filenameForPublicKey);
          if (value != null && publickey != null) {
              Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
              // PKCS#1 v1.5 padding caps input at the key's byte length minus 11, so a 2048-bit
              // key takes at most 245 UTF-8 bytes; longer input throws in doFinal and the method
              // returns null.
              cipher.init(Cipher.ENCRYPT_MODE, publickey);
              byte[] output = cipher.doFinal(value.getBytes("UTF-8"));
              // The DEFAULT flag inserts line breaks, so a 256-byte ciphertext comes back as 344
              // Base64 characters split by a newline.
              byte[] output64 = Base64Util.encode(output);
              result = new String(output64);
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return result;
  }
  }
