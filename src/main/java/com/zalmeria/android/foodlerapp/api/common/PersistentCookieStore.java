/*
 * Keeps cookies in memory keyed by a normalized URI made of the http scheme and host only, and
 * mirrors each key's list into SharedPreferences as a string set. The constructor reloads every
 * saved set, so cookies survive restarts. add replaces cookies of the same name and persists, get
 * returns unexpired copies, remove and removeAll update both stores. All public methods are
 * synchronized on the instance.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PersistentCookieStore implements CookieStore {

    /**
     * Keys written by add, get and remove always go through cookiesUri; keys loaded at startup are
     * the strings saved from those normalized URIs.
     */
    private Map<URI, List<HttpCookie>> mapCookies;
    private final SharedPreferences spePreferences;
    @NonNull
    private final ErrorService errorService;

    /**
     * Crea un cookieStore persistente per ottenere i cookie (SharedPreferences, Editor)
     */
    public PersistentCookieStore(Context ctxContext, @NonNull ErrorService errorService) {
        mapCookies = new HashMap<URI, List<HttpCookie>>();
        spePreferences = ctxContext.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        this.errorService = errorService;
        // Every entry in the preferences file is cast to a string set, matching the format
        // saveCookiesForUri writes.
        Map<String, ?> prefsMap = spePreferences.getAll();
        //prendo tutti i cookies
        for(Map.Entry<String, ?> entry : prefsMap.entrySet()){
            URI key;
            try {
                // A stored key that is not a valid URI is reported to the error service and its
                // cookies are skipped.
                key = new URI(entry.getKey());
            } catch (URISyntaxException e) {
                this.errorService.report(e);
                continue;
            }
            //aggiungo i cookie come se facessi una add( uri, httpCookie)
            for(String strCookie : (HashSet<String>) entry.getValue()){

                if (!mapCookies.containsKey (key)) {
                    List<HttpCookie> lstCookies = new ArrayList<HttpCookie>();
                    // HttpCookie.parse can return several cookies from one string; all are kept,
                    // including expired ones, which get later filters out.
                    lstCookies.addAll(HttpCookie.parse(strCookie));
                    try {
                        mapCookies.put (new URI(entry.getKey()), lstCookies);
                    } catch (URISyntaxException e) {
                        this.errorService.report(e);
                    }
                } else {
                    List<HttpCookie> lstCookies = mapCookies.get (key);
                    lstCookies.addAll(HttpCookie.parse(strCookie));
                    try {
                        mapCookies.put (new URI(entry.getKey()), lstCookies);
                    } catch (URISyntaxException e) {
                        this.errorService.report(e);
                    }
                }

            }
        }
    }

    public synchronized void add (URI uri, HttpCookie httpCookie){
        uri = cookiesUri(uri);

        List<HttpCookie> cookies = mapCookies.get(uri);
        //Caso in cui non ho cookie per questo uri
        if (cookies == null){
            cookies = new ArrayList<HttpCookie>();
            mapCookies.put(uri, cookies);
        }
        // Iterating a copy lets matching cookies be removed from the live list without a
        // ConcurrentModificationException.
        List<HttpCookie> temp = new ArrayList<HttpCookie>(cookies);

        for(HttpCookie c : temp){
            // Only the name is compared, ignoring case, so a cookie with the same name but a
            // different path or domain is still replaced.
            if (c.getName().equalsIgnoreCase(httpCookie.getName())){
                cookies.remove(c);
            }
        }
        // An already expired cookie acts as a delete: the old same-name cookie is removed and
        // nothing is added.
        if (!httpCookie.hasExpired()) {
            cookies.add(httpCookie);
        }

        // Rewrites the whole list for this key on every add, even when it becomes empty.
        saveCookiesForUri(uri, cookies);
    }

    /**
     * Lettura cookie per un uri
     */
    public synchronized List<HttpCookie> get (URI uri){
        uri = cookiesUri(uri);

        List<HttpCookie> lstCookies = mapCookies.get(uri);
        if (lstCookies == null) {
            // A host with no entry yields an empty list rather than null.
            lstCookies = new ArrayList<HttpCookie>();
        } else {
            List<HttpCookie> stored = lstCookies;
            lstCookies = new ArrayList<HttpCookie>();
            // Expired cookies are filtered from the returned copy only; they stay in the stored
            // list.
            for (HttpCookie c : stored) {
                if (!c.hasExpired()) {
                    lstCookies.add(c);
                }
            }
        }
        return Collections.unmodifiableList(lstCookies);
    }

    /**
     * Cancellare tutti i cookie
     */
    public synchronized boolean removeAll() {
        mapCookies.clear();
        // apply writes to disk asynchronously, while the in-memory map is already empty when this
        // returns.
        spePreferences.edit().clear().apply();
        return true;
    }

    /**
     * Lista di tutti i cookie
     */
    public synchronized List<HttpCookie> getCookies() {
        // Unlike get, this includes expired cookies, and order follows HashMap iteration.
        Collection<List<HttpCookie>> values = mapCookies.values();
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        for (List<HttpCookie> value : values) {
            result.addAll(value);
        }
        return Collections.unmodifiableList(result);
    }

    public synchronized List<URI> getURIs() {
        // Returns the normalized keys, so URIs carry only scheme and host.
        return Collections.unmodifiableList(new ArrayList<URI>(mapCookies.keySet()));
    }

    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        uri = cookiesUri(uri);
        List<HttpCookie> lstCookies = mapCookies.get(uri);

        // Matching uses HttpCookie.equals, and the list is persisted only when something was
        // actually removed.
        if (lstCookies != null && lstCookies.remove(cookie)) {
            saveCookiesForUri(uri, lstCookies);
            return true;
        }
        return false;
    }

    /**
     * Url fix http://
     */
    private static URI cookiesUri(URI uri) {
        if (uri == null) {
            // A null URI is passed through unchanged.
            return null;
        } else {
            try {
                // The (scheme, host, path, fragment) constructor drops the port, path, query and
                // user info of the input.
                return new URI("http", uri.getHost(), null, null);

            } catch (URISyntaxException e) {
                // If the normalized form cannot be built, the original URI is used as the key as
                // is.
                return uri;
            }
        }
    }

    /**
     * Metodo per salvare cookie nella memoria persistente
     */
    private void saveCookiesForUri(URI uri, List<HttpCookie> cookies) {

        SharedPreferences.Editor ediWriter = spePreferences.edit();
        HashSet<String> setCookies = new HashSet<String>();
        for(HttpCookie c : cookies){
            // Each cookie is saved as its toString form and parsed back with HttpCookie.parse on
            // the next load; identical strings collapse in the set.
            setCookies.add(c.toString());
        }

        // Overwrites the previous set for this key; an empty list stores an empty set instead of
        // removing the key.
        ediWriter.putStringSet(uri.toString(), setCookies);
        ediWriter.apply();
    }
}
