/*
 * X509TrustManager that forwards every check to the platform's default X509 trust manager, which
 * is looked up once in the constructor and kept. SystemTrustSocketFactory builds its TLS context
 * with it, so server chains are judged against the device's installed certificate authorities.
 */
package com.galvizo.http.service;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    final SystemTrustSocketFactory factory;
    private final X509TrustManager systemTrustManager;

    SystemTrustManager(SystemTrustSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        // Certificates are checked against the system trust store.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform default key store.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509 manager in the factory's list is taken, and any others are ignored.
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Without one the constructor throws, so a manager lacking a delegate is never built.
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.systemTrustManager = found;
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the chain fails the default checks, which aborts the
        // handshake.
        this.systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override // javax.net.ssl.X509TrustManager
    public final X509Certificate[] getAcceptedIssuers() {
        return this.systemTrustManager.getAcceptedIssuers();
    }
}
