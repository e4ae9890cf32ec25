package com.zalmeria.android.foodlerapp;

import com.zalmeria.placesstub.PlacesStubServer;

import org.junit.rules.ExternalResource;

/**
 * Runs the local Places stand-in for each test and points the app's places.url setting at it.
 */
public final class PlacesRule extends ExternalResource {

    private PlacesStubServer places;

    @Override
    protected void before() throws Exception {
        places = PlacesStubServer.start(0);
        System.setProperty("places.url", places.getBaseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("places.url");
        places.stop();
    }
}
