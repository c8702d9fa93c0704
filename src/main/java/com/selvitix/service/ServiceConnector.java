package com.selvitix.service;

/**
 * Settings for the outside services the app talks to.
 */
public class ServiceConnector {

    // The app's server. It points at this machine unless -Dselvitix.server names another address;
    // tests may overwrite the field. Every TTServiceClass action is a path under it.
    public static String BASE_URL = System.getProperty("selvitix.server", "http://127.0.0.1:8080/");

    // The key handed to the YouTube player; a setting, no real key is kept here.
    public static final String YOUTUBE_API_KEY = System.getProperty("selvitix.youtube.key", "");
}
