/*
 * Stand-in for the Google Places web API, for running the app here: a small local HTTP server that
 * answers the two requests the app makes (api/google AutoCompleteQuery and PlaceDetailQuery),
 * computed from the query over a small address file (stubs/places/addresses.tsv). Written from the
 * app's callers and response models. Not Google's service.
 */
package com.zalmeria.placesstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 and answers, to GET or POST with the parameters in the query string:
 * <ul>
 * <li>/maps/api/place/autocomplete/json?input=..&amp;key=..[&amp;location=lat,lng][&amp;components=country:us]:
 * up to 5 addresses in which every word of the input, in order, starts a word of the address
 * (ignoring case), nearest to location first, with the matched ranges.</li>
 * <li>/maps/api/place/details/json?placeid=..&amp;key=..: the address with that place id.</li>
 * </ul>
 * Errors come back as HTTP 200 with a status other than OK, as the real API does: REQUEST_DENIED
 * without a key, INVALID_REQUEST without input or place id, NOT_FOUND for an unknown place id.
 * Start it with {@link #start(int)} (port 0 picks a free port) or as a program:
 * {@code PlacesStubServer [port] [addresses.tsv]}. Point the app at {@link #getBaseUrl()} with the
 * system property "places.url".
 */
public final class PlacesStubServer {

    /** The address file, relative to the project folder. */
    public static final String DEFAULT_DATA = "stubs/places/addresses.tsv";
    public static final String AUTOCOMPLETE_PATH = "/maps/api/place/autocomplete/json";
    public static final String DETAILS_PATH = "/maps/api/place/details/json";

    /** The real API returns at most five predictions. */
    private static final int MAX_PREDICTIONS = 5;
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private final List<Place> places;
    private final HttpServer server;

    /** One line of the address file. */
    static final class Place {
        String placeId, streetNumber, route, city, state, stateName, zip, country, countryName;
        double lat, lng;

        /** As autocomplete shows it: "125 Main St, Cambridge, MA, United States". */
        String description() {
            return streetNumber + " " + route + ", " + city + ", " + state + ", " + countryName;
        }

        /** As place details shows it: "125 Main St, Cambridge, MA 02142, United States". */
        String formattedAddress() {
            return streetNumber + " " + route + ", " + city + ", " + state + " " + zip + ", " + countryName;
        }
    }

    private PlacesStubServer(int port, List<Place> places) throws IOException {
        this.places = places;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the address file {@link #DEFAULT_DATA}. */
    public static PlacesStubServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    public static PlacesStubServer start(int port, Path addresses) throws IOException {
        return new PlacesStubServer(port, readPlaces(addresses));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the system property "places.url", e.g. "http://127.0.0.1:8099". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        PlacesStubServer stub = start(port, data);
        System.out.println("Places stand-in on " + stub.getBaseUrl() + " (" + stub.places.size()
                + " addresses from " + data + "); run the app with -Dplaces.url=" + stub.getBaseUrl());
    }

    static List<Place> readPlaces(Path file) throws IOException {
        List<Place> result = new ArrayList<>();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            if (f.length != 11) {
                throw new IOException(file + ":" + (i + 1) + ": expected 11 tab-separated columns, found " + f.length);
            }
            Place p = new Place();
            p.placeId = f[0];
            p.streetNumber = f[1];
            p.route = f[2];
            p.city = f[3];
            p.state = f[4];
            p.stateName = f[5];
            p.zip = f[6];
            p.country = f[7];
            p.countryName = f[8];
            try {
                p.lat = Double.parseDouble(f[9]);
                p.lng = Double.parseDouble(f[10]);
            } catch (NumberFormatException e) {
                throw new IOException(file + ":" + (i + 1) + ": bad lat/lng", e);
            }
            result.add(p);
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(method) && !"POST".equals(method)) {
                send(exchange, 405, "text/plain", "Method not allowed");
            } else if (AUTOCOMPLETE_PATH.equals(path)) {
                send(exchange, 200, "application/json", gson.toJson(autocomplete(params(exchange))));
            } else if (DETAILS_PATH.equals(path)) {
                send(exchange, 200, "application/json", gson.toJson(details(params(exchange))));
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Query string parameters; a form-encoded POST body adds those not already given. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> result = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), result);
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, result);
            }
        }
        return result;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(name, value);
        }
    }

    JsonObject autocomplete(Map<String, String> params) {
        JsonObject response = new JsonObject();
        JsonArray predictions = new JsonArray();
        response.add("predictions", predictions);
        String input = params.get("input");
        // Any non-blank key is accepted here, because the key is never checked against anything,
        // whereas Google's service answers REQUEST_DENIED for a key it does not recognise.
        if (isBlank(params.get("key"))) {
            return error(response, "REQUEST_DENIED", "Missing API key.");
        }
        if (isBlank(input)) {
            return error(response, "INVALID_REQUEST", "Missing the input parameter.");
        }
        // Only input, key, location and components are read here. Other parameters Google's
        // service honours, such as radius, types or language, are ignored, so they neither filter
        // nor bias the predictions.
        List<String> typed = words(input);
        Set<String> countries = countries(params.get("components"));
        final double[] near = latLng(params.get("location"));

        List<Place> found = new ArrayList<>();
        List<List<int[]>> ranges = new ArrayList<>();
        // Predictions come only from the addresses read from the file. Each one must contain every
        // typed word as a word prefix, in the typed order. Google's service searches its own place
        // data.
        for (Place p : places) {
            if (countries != null && !countries.contains(p.country.toLowerCase(Locale.US))) {
                continue;
            }
            List<int[]> matched = match(p.description(), typed);
            if (matched != null) {
                found.add(p);
                ranges.add(matched);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            order.add(i);
        }
        // With a location the nearest come first; otherwise the file's order stays.
        if (near != null) {
            // When a location is given, results are strictly sorted by distance, and those that
            // match but lie far away still appear. Without a location, the file's order is kept.
            order.sort(Comparator.comparingDouble(i -> distanceSquared(found.get(i), near)));
        }
        for (int i : order.subList(0, Math.min(MAX_PREDICTIONS, order.size()))) {
            predictions.add(prediction(found.get(i), ranges.get(i)));
        }
        response.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        return response;
    }

    JsonObject details(Map<String, String> params) {
        JsonObject response = new JsonObject();
        response.add("html_attributions", new JsonArray());
        String placeId = params.containsKey("placeid") ? params.get("placeid") : params.get("place_id");
        if (isBlank(params.get("key"))) {
            return error(response, "REQUEST_DENIED", "Missing API key.");
        }
        if (isBlank(placeId)) {
            return error(response, "INVALID_REQUEST", "Missing the placeid parameter.");
        }
        for (Place p : places) {
            if (p.placeId.equals(placeId)) {
                // The result holds only the address components, formatted address, geometry
                // location, place id, types and vicinity. Google's details result carries more
                // fields, such as name and url, which are absent here.
                response.add("result", result(p));
                response.addProperty("status", "OK");
                return response;
            }
        }
        return error(response, "NOT_FOUND", "No place with id " + placeId + ".");
    }

    private static JsonObject error(JsonObject response, String status, String message) {
        response.addProperty("error_message", message);
        response.addProperty("status", status);
        return response;
    }

    private static JsonObject prediction(Place p, List<int[]> matched) {
        String description = p.description();
        JsonObject prediction = new JsonObject();
        prediction.addProperty("description", description);
        prediction.addProperty("place_id", p.placeId);
        JsonArray substrings = new JsonArray();
        for (int[] range : matched) {
            JsonObject substring = new JsonObject();
            substring.addProperty("length", range[1]);
            substring.addProperty("offset", range[0]);
            substrings.add(substring);
        }
        prediction.add("matched_substrings", substrings);
        JsonArray terms = new JsonArray();
        int offset = 0;
        for (String value : description.split(", ")) {
            JsonObject term = new JsonObject();
            term.addProperty("offset", offset);
            term.addProperty("value", value);
            terms.add(term);
            offset += value.length() + 2;
        }
        prediction.add("terms", terms);
        // Every prediction gets the same two types, whatever the address is. Google's service
        // reports types that depend on the place.
        prediction.add("types", strings("street_address", "geocode"));
        return prediction;
    }

    private static JsonObject result(Place p) {
        JsonArray components = new JsonArray();
        components.add(component(p.streetNumber, p.streetNumber, "street_number"));
        components.add(component(p.route, p.route, "route"));
        components.add(component(p.city, p.city, "locality", "political"));
        components.add(component(p.stateName, p.state, "administrative_area_level_1", "political"));
        components.add(component(p.countryName, p.country, "country", "political"));
        components.add(component(p.zip, p.zip, "postal_code"));
        JsonObject location = new JsonObject();
        location.addProperty("lat", p.lat);
        location.addProperty("lng", p.lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);

        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", p.formattedAddress());
        result.add("geometry", geometry);
        result.addProperty("place_id", p.placeId);
        result.add("types", strings("street_address"));
        result.addProperty("vicinity", p.streetNumber + " " + p.route + ", " + p.city);
        return result;
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", longName);
        component.addProperty("short_name", shortName);
        component.add("types", strings(types));
        return component;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    /**
     * Ranges {offset, length} in text where each typed word, in order, is the start of a later word
     * of text, ignoring case; null when some typed word matches none or nothing was typed.
     */
    static List<int[]> match(String text, List<String> typed) {
        if (typed.isEmpty()) {
            return null;
        }
        List<int[]> textWords = new ArrayList<>();
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            textWords.add(new int[] {m.start(), m.end()});
        }
        List<int[]> ranges = new ArrayList<>();
        int next = 0;
        for (String word : typed) {
            while (next < textWords.size() && !startsWith(text, textWords.get(next), word)) {
                next++;
            }
            if (next == textWords.size()) {
                return null;
            }
            ranges.add(new int[] {textWords.get(next)[0], word.length()});
            next++;
        }
        return ranges;
    }

    private static boolean startsWith(String text, int[] textWord, String prefix) {
        return textWord[1] - textWord[0] >= prefix.length()
                && text.regionMatches(true, textWord[0], prefix, 0, prefix.length());
    }

    static List<String> words(String s) {
        List<String> result = new ArrayList<>();
        Matcher m = WORD.matcher(s);
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    /** "country:us|country:ca" gives {us, ca}; null when no country is given. */
    private static Set<String> countries(String components) {
        if (isBlank(components)) {
            return null;
        }
        Set<String> result = new HashSet<>();
        for (String component : components.split("\\|")) {
            String[] kv = component.split(":", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("country")) {
                result.add(kv[1].trim().toLowerCase(Locale.US));
            }
        }
        return result.isEmpty() ? null : result;
    }

    /** "42.36,-71.08" gives {42.36, -71.08}; null when absent or unreadable. */
    private static double[] latLng(String location) {
        if (isBlank(location)) {
            return null;
        }
        String[] parts = location.split(",");
        try {
            return parts.length == 2
                    ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())}
                    : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Enough to order by distance: longitude degrees shrink with the cosine of the latitude. */
    private static double distanceSquared(Place p, double[] near) {
        double dLat = p.lat - near[0];
        double dLng = (p.lng - near[1]) * Math.cos(Math.toRadians(near[0]));
        return dLat * dLat + dLng * dLng;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
