// Stands for org.jsoup.Jsoup under its obfuscated name a: d() is connect().
package org.jsoup;

public final class a {

    public static Connection d(String url) {
        return Jsoup.connect(url);
    }
}
