// Stand-in for the MoPub SDK's reward of a rewarded ad (none is ever given here).
package com.mopub.common;

public class MoPubReward {

    public String getLabel() {
        return "";
    }

    public int getAmount() {
        return 0;
    }
}
