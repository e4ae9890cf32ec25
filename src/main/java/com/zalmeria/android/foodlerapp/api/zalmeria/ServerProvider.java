/*
 * Decides which backend the app talks to and adjusts the process-wide HTTPS defaults to match.
 * currentServer resolves the choice lazily from the user preference, falls back to the production
 * server, and caches the result. setCurrentServer writes the preference and clears that cache, so
 * the next currentServer call resolves again. Each resolution first puts back any saved default
 * socket factory and hostname verifier. A server marked as self-signed then gets defaults that
 * skip certificate and hostname checks for its host only, while other hosts keep the saved checks.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.zalmeria.android.foodlerapp.BuildConfig;
import com.zalmeria.android.foodlerapp.utils.LogConfig;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ServerProvider {
    private static final Server PRODUCTION = new Server("www.mealorder.example", true, false);

    @NonNull private final UserPreferences userPreferences;
    /**
     * Cached resolution; null makes the next currentServer call re-read the preference and redo
     * the trust setup.
     */
    private Server sCurrentServer = null;
    /**
     * The HTTPS defaults in force before the last trust change, kept so restoreDefaultTrust can
     * put them back; null until the first such change.
     */
    @Nullable private SSLSocketFactory defaultSSlSocketFactory;
    @Nullable private HostnameVerifier defaultHostnameVerifier;

    public ServerProvider(@NonNull UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    @Nullable
    public String getDisambiguationString() {
        // Null only for the production server in a non-debug build; a debug build on production
        // still returns the host name.
        return currentServer().equals(PRODUCTION) && !BuildConfig.DEBUG
                ? null
                : currentServer().hostName;
    }

    @NonNull
    public Server currentServer() {
        if (sCurrentServer == null) {
            // Undoes any trust change made for an earlier server before choosing again, so
            // switching away from a self-signed server brings the checks back.
            restoreDefaultTrust();
            final Server serverPreference = userPreferences.getServerPreference();

            if (serverPreference == null) {
                sCurrentServer = productionServer();
            } else {
                sCurrentServer = serverPreference;
                // This runs after sCurrentServer is assigned, because trustAllCerts reads the host
                // name from it.
                if (sCurrentServer.usesSelfSignedCertificate) {
                    trustAllCerts();
                }
            }
        }
        return sCurrentServer;
    }

    @VisibleForTesting
    public void setCurrentServer(@NonNull Server server) {
        // Identity test: only the PRODUCTION instance itself clears the preference, while an equal
        // but separate Server is stored as a preference.
        if (server == PRODUCTION) {
            userPreferences.setCurrentServer(null);
        } else {
            userPreferences.setCurrentServer(server);
        }
        // Clearing the cache defers the trust change to the next currentServer call.
        sCurrentServer = null;
    }

    @NonNull
    public static Server productionServer() {
        return PRODUCTION;
    }

    private void restoreDefaultTrust() {
        if (defaultSSlSocketFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSlSocketFactory);
        }
        if (defaultHostnameVerifier != null) {
            HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
        }
    }

    @SuppressLint({ "TrulyRandom", "AllowAllHostnameVerifier", "TrustAllX509TrustManager", "BadHostnameVerifier" })
    private void trustAllCerts() {
        if (LogConfig.ENABLED) {
            Log.i("SERVER", "trustingAllHosts");
        }
        // Restoring first makes the saved defaults the original ones rather than a wrapper
        // installed by an earlier call, so repeated calls don't stack wrappers.
        restoreDefaultTrust();
        defaultSSlSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        final String serverHost = sCurrentServer.hostName;
        final SSLSocketFactory checkingFactory = defaultSSlSocketFactory;
        final HostnameVerifier checkingVerifier = defaultHostnameVerifier;
        // Create a trust manager that does not validate certificate chains
        final X509TrustManager easyTrustManager = new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

        };
        final TrustManager[] trustAllCerts = new TrustManager[] { easyTrustManager };
        try {
            final SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; the trust array holds only
            // the accepting manager.
            sc.init(null, trustAllCerts, new SecureRandom());

            // Only connections to the chosen server skip the checks; every other host keeps them.
            HttpsURLConnection.setDefaultSSLSocketFactory(new ServerOnlySocketFactory(serverHost, sc.getSocketFactory(), checkingFactory));

            // Create a host name verifier that trusts the chosen server's host
            final HostnameVerifier serverHostValid = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Host names are compared ignoring case, the same test the socket factory
                    // uses, and any other host goes to the saved verifier.
                    return serverHost.equalsIgnoreCase(hostname) || checkingVerifier.verify(hostname, session);
                }
            };

            // Install the host verifier
            HttpsURLConnection.setDefaultHostnameVerifier(serverHostValid);
        } catch (Exception e) {
            // A failure from getInstance or init happens before anything is installed, so the
            // defaults restored above stay in place.
            throw new RuntimeException(e);
        }
    }

    /**
     * Hands out the all-trusting factory's sockets for the chosen server's host and the checking
     * factory's for every other host.
     */
    private static final class ServerOnlySocketFactory extends SSLSocketFactory {
        @NonNull private final String serverHost;
        @NonNull private final SSLSocketFactory trustingFactory;
        @NonNull private final SSLSocketFactory checkingFactory;

        ServerOnlySocketFactory(@NonNull String serverHost, @NonNull SSLSocketFactory trustingFactory, @NonNull SSLSocketFactory checkingFactory) {
            this.serverHost = serverHost;
            this.trustingFactory = trustingFactory;
            this.checkingFactory = checkingFactory;
        }

        @NonNull
        private SSLSocketFactory factoryFor(@Nullable String host) {
            // A null host never matches and gets the checking factory; e.g. host "H.x" matches a
            // server host "h.x".
            return serverHost.equalsIgnoreCase(host) ? trustingFactory : checkingFactory;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Both cipher suite lists come from the checking factory, even for connections to the
            // server host.
            return checkingFactory.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return checkingFactory.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // When layering over an existing socket, the factory is still chosen by the supplied
            // host name.
            return factoryFor(host).createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return factoryFor(host).createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return factoryFor(host).createSocket(host, port, localHost, localPort);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            // With only an address there is no host name to compare, so both address overloads use
            // the checking factory.
            return checkingFactory.createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return checkingFactory.createSocket(address, port, localAddress, localPort);
        }
    }
}
