/*
 * HttpClient SSL socket factory whose sockets come from its own TLS context built on
 * SystemTrustManager, not from the key store passed to the base class. Layered sockets, opened
 * over an existing connection, are checked against the requested host name with the base class's
 * verifier.
 */
package com.galvizo.http.service;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class SystemTrustSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    public SystemTrustSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
        this.sslContext = SSLContext.getInstance("TLS");
        X509TrustManager tm = new SystemTrustManager(this);
        // Null key managers and a null random source let the platform pick defaults for both.
        this.sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override // org.apache.http.conn.ssl.SSLSocketFactory, org.apache.http.conn.scheme.LayeredSocketFactory
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Layered sockets are checked against the requested host name.
        getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        // Reached only when verify accepted the host; on a mismatch verify throws, and the
        // exception goes to the caller.
        return sslSocket;
    }

    @Override // org.apache.http.conn.ssl.SSLSocketFactory, org.apache.http.conn.scheme.SocketFactory
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }
}
