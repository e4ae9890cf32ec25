/*
 * Describes one backend host by scheme, host name, port and whether its certificate is
 * self-signed, and builds absolute URLs for it. Equality and hashing cover all four fields, so
 * ServerProvider can compare a stored server with the production one by value.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;

public class Server {
    @NonNull public final String hostName;
    public final boolean secure;
    public final boolean usesSelfSignedCertificate;
    public final int port;

    public static int defaultPort(boolean secure) {
        return secure ? 443 : 80;
    }

    public Server(@NonNull String hostName, boolean secure, boolean usesSelfSignedCertificate, int port) {
        this.hostName = hostName;
        this.secure = secure;
        this.usesSelfSignedCertificate = usesSelfSignedCertificate;
        this.port = port;
    }

    /**
     * Fills in the scheme's default port, so Server("h", true, false) equals Server("h", true,
     * false, 443).
     */
    public Server(@NonNull String hostName, boolean secure, boolean usesSelfSignedCertificate) {
        this(hostName, secure, usesSelfSignedCertificate, defaultPort(secure));
    }

    @NonNull
    public String urlWithPath(String path) {
        try {
            return port == defaultPort(secure)
                    ? new URL(secure ? "https" : "http", hostName, path).toString()
                    : new URL(secure ? "https" : "http", hostName, port, path).toString();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Server server = (Server) o;

        return secure == server.secure
                && usesSelfSignedCertificate == server.usesSelfSignedCertificate
                && port == server.port
                && hostName.equals(server.hostName);
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal servers always hash alike.
        int result = hostName.hashCode();
        result = 31 * result + (secure ? 1 : 0);
        result = 31 * result + (usesSelfSignedCertificate ? 1 : 0);
        result = 31 * result + port;
        return result;
    }

    @Override
    public String toString() {
        return "Server{" +
                "hostName='" + hostName + '\'' +
                ", secure=" + secure +
                ", usesSelfSignedCertificate=" + usesSelfSignedCertificate +
                ", port=" + port +
                '}';
    }
}
