/*
 * Stand-in for the platform's REST client factory, which no registry serves. createHttpsRest
 * trusts the trust store that the SSL options file names under ssl.trustStore, opened with
 * ssl.trustStorePassword.
 */
package com.huawei.bsp.roa.util.restclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.http.HttpClient;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class RestfulFactory {
    private static final Restful DEFAULT_REST = new Restful(HttpClient.newBuilder()
        .version(HttpClient.Version.HTTP_1_1).build());

    private RestfulFactory() {
    }

    /**
     * The scheme of a relative URL comes from nbi.service.url, so one client serves "http" and
     * "https" alike.
     */
    public static Restful getRestInstance(String protocol) {
        return DEFAULT_REST;
    }

    /**
     * The stand-in reads no options beside the SSL options file.
     */
    public static Restful createHttpsRest(String sslOptionFile, RestfulOptions options) {
        Properties sslOptions = new Properties();
        try (InputStream in = new FileInputStream(sslOptionFile)) {
            sslOptions.load(in);
            char[] password = sslOptions.getProperty("ssl.trustStorePassword", "").toCharArray();
            KeyStore trustStore = KeyStore.getInstance(new File(sslOptions.getProperty("ssl.trustStore")),
                password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trust.getTrustManagers(), null);
            return new Restful(HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
                .sslContext(sslContext).build());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot load SSL options " + sslOptionFile, e);
        }
    }
}
