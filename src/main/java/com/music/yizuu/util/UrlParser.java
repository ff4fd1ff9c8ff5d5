package com.music.yizuu.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the web addresses in a text (e.g. text shared to the app).
 */
public class UrlParser {

    private static final Pattern URL = Pattern.compile("https?://[^\\s]+");

    public static ArrayList<String> extractUrls(String text) {
        ArrayList<String> urls = new ArrayList<>();
        if (text == null) return urls;
        Matcher m = URL.matcher(text);
        while (m.find()) {
            urls.add(m.group());
        }
        return urls;
    }
}
