package com.music.yizuu.data.newnet;

/**
 * The one setting for the app's base URLs. The backend and every page host the code names are
 * reached through the base URL in the system property "yizuu.baseUrl"; a page URL of another host
 * is rewritten to base + "page/" + host + path.
 */
public final class BaseUrl {

    public static final String PROPERTY = "yizuu.baseUrl";

    private BaseUrl() {
    }

    public static String get() {
        String url = System.getProperty(PROPERTY, "http://127.0.0.1:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    /** The URL a request for the given page URL goes to: the base URL's host stands for them all. */
    public static String page(String url) {
        String base = get();
        if (url == null || url.startsWith(base) || !url.matches("(?i)https?://.*")) {
            return url;
        }
        return base + "page/" + url.replaceFirst("(?i)^https?://", "");
    }
}
