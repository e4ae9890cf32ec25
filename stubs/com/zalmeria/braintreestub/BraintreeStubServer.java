/*
 * Stand-in for the Braintree gateway that the Braintree client library (2.6.0, the real package)
 * calls, for running the app here: a small local HTTP server that answers the client's
 * configuration request and processes no payment. Written from the library's configuration model.
 * Not Braintree's service.
 */
package com.zalmeria.braintreestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Listens on 127.0.0.1 and answers GET /configuration with a merchant configuration that offers
 * Venmo and nothing else: no analytics, cards, PayPal or Android Pay. Every other request (a
 * tokenization, a payment) is refused with HTTP 422, so nothing is ever paid. Start it with
 * {@link #start(int)} (port 0 picks a free port) and hand the app {@link #getClientToken()} with
 * the system property "braintree.authorization"; the demo's server settings pass it on as the
 * Braintree authorization.
 */
public final class BraintreeStubServer {

    public static final String CONFIGURATION_PATH = "/configuration";

    private final HttpServer server;

    private BraintreeStubServer(HttpServer server) {
        this.server = server;
    }

    public static BraintreeStubServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final BraintreeStubServer stub = new BraintreeStubServer(server);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** e.g. "http://127.0.0.1:8099". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A client token as the library reads one: base64 of a JSON object with the configuration URL
     * and an authorization fingerprint.
     */
    public String getClientToken() {
        JsonObject token = new JsonObject();
        token.addProperty("configUrl", getBaseUrl() + CONFIGURATION_PATH);
        token.addProperty("authorizationFingerprint", "demo-fingerprint");
        return Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod()) && CONFIGURATION_PATH.equals(exchange.getRequestURI().getPath())) {
            reply(exchange, 200, configuration());
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("message", "This gateway stand-in processes no payments.");
            JsonObject body = new JsonObject();
            body.add("error", error);
            reply(exchange, 422, body);
        }
    }

    private JsonObject configuration() {
        JsonObject venmo = new JsonObject();
        venmo.addProperty("accessToken", "demo-venmo-access-token");
        venmo.addProperty("environment", "development");
        venmo.addProperty("merchantId", "demo-merchant");
        JsonObject configuration = new JsonObject();
        configuration.addProperty("clientApiUrl", getBaseUrl() + "/client_api");
        configuration.addProperty("environment", "development");
        configuration.addProperty("merchantId", "demo-merchant");
        configuration.add("challenges", new JsonArray());
        configuration.add("payWithVenmo", venmo);
        return configuration;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
