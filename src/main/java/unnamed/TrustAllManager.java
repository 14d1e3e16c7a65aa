/*
 * X509TrustManager installed by TrustingSocketFactory that hands server certificate checks to the
 * platform's default trust manager, which it looks up once at construction. If no X509 trust
 * manager can be found, every server check fails with CertificateException and the accepted issuer
 * list is empty.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
    final TrustingSocketFactory factory;
    final HttpClientManager owner;
    private final X509TrustManager defaultTrustManager;

    TrustAllManager(TrustingSocketFactory factory, HttpClientManager owner) {
        this.factory = factory;
        this.owner = owner;
        this.defaultTrustManager = findDefaultTrustManager();
    }

    // Platform trust manager used to validate server certificates.
    private static X509TrustManager findDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trusted CA
            // store.
            trustManagerFactory.init((KeyStore) null);
            // The first X509TrustManager in the array is used and any others are ignored.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            // A lookup failure is printed and leaves the delegate null instead of failing
            // construction.
            e.printStackTrace();
        }
        return null;
    }

    public void checkClientTrusted(X509Certificate[] cert, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        defaultTrustManager.checkServerTrusted(cert, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
