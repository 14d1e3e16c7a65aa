/*
 * Apache SSLSocketFactory that builds its sockets from its own TLS SSLContext, whose only trust
 * manager is a TrustAllManager. The truststore is still handed to the superclass constructor.
 * Layered sockets created over an existing connection are checked with the superclass hostname
 * verifier before they are returned.
 */
package unnamed;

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

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustingSocketFactory extends SSLSocketFactory {
    final HttpClientManager owner;
    SSLContext sslContext;

    public TrustingSocketFactory(HttpClientManager owner, KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        // The context is initialized before either createSocket can run; null key managers and a
        // null SecureRandom select the installed defaults.
        sslContext = SSLContext.getInstance("TLS");
        this.owner = owner;
        TrustAllManager trustAllManager = new TrustAllManager(this, this.owner);
        sslContext.init(null, new TrustManager[]{trustAllManager}, null);
    }

    public Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws on a host mismatch, so a socket that fails the check is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
