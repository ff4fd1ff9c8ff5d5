// Stand-in for the ACRCloud SDK's recognition result under its other short name (b_2; a is the
// result JSON).
package com.acrcloud.rec;

public class b_2 {
    private final String json;

    b_2(String json) {
        this.json = json;
    }

    public String a() {
        return json;
    }
}
