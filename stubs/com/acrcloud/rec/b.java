// Stand-in for the ACRCloud SDK's recognition result (obfuscated b; c is the result JSON).
package com.acrcloud.rec;

public class b {
    private final String json;

    b(String json) {
        this.json = json;
    }

    public String c() {
        return json;
    }
}
