/*
 * Delegates every X509 trust decision to the platform's default trust manager instead of judging
 * certificates itself. The constructor builds that delegate once from the default
 * TrustManagerFactory, and each override forwards its arguments unchanged.
 */
package com.dorrofen.base.http.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that leaves every check to the platform's default trust store (used only by
 * OkHttpManager.overlockCard, which nothing calls).
 */
public class DoNothingTrustManager implements X509TrustManager {

    private final X509TrustManager platform;

    public DoNothingTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust anchors instead
            // of a custom store.
            factory.init((KeyStore) null);
            // Takes the factory's first manager and casts it, expecting it to be the X509 one.
            platform = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // Turns a missing algorithm or failed init into an unchecked error, so construction
            // fails at once.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
