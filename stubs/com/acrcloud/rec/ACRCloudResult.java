// Stand-in for the ACRCloud SDK's recognition result ACRCloudResult (getResult is the result JSON).
package com.acrcloud.rec;

public class ACRCloudResult {
    private final String json;

    ACRCloudResult(String json) {
        this.json = json;
    }

    public String getResult() {
        return json;
    }
}
