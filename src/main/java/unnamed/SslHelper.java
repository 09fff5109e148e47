/*
 * Builds an SSL socket factory that trusts only the certificates in a BKS key store read from the
 * app's assets, and opens HTTP connections that use it on request. loadKeyStore must run before
 * openConnection is asked for a secure https connection; the factory sits in a static field shared
 * by all callers. Plain http URLs, and https with secure false, get the platform's default
 * connection.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslHelper {
    
    // fields
    private static SSLSocketFactory socketFactory = null;
    
    // methods
    public static void loadKeyStore(final Context context, final String assetName, final char[] keystorePass)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        
        final InputStream keyStoreStream = context.getAssets().open(assetName);
        // BKS is the Bouncy Castle key store type available on Android.
        final KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(keyStoreStream, keystorePass);
        
        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers means no client certificate is offered; a null random source selects the
        // default.
        sslContext.init(null, tmf.getTrustManagers(), null);
        
        socketFactory = sslContext.getSocketFactory();
    }
    
    public static HttpURLConnection openConnection(final URL url, final boolean secure) throws IOException {
        HttpURLConnection result;
        if (url.getProtocol().equals("https")) {
            if (secure) {
                final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                // Throws rather than falling back to default trust when no key store has been
                // loaded.
                if (socketFactory == null) {
                    throw new RuntimeException("useThisKeyStore() must be called before getHttpURLConnection()");
                }
                connection.setSSLSocketFactory(socketFactory);
                result = connection;
            } else {
                result = (HttpURLConnection) url.openConnection();
            }
        } else {
            result = (HttpURLConnection) url.openConnection();
        }
        return result;
    }

}
