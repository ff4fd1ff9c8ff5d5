// Stand-in for MoPub's Vungle mediation adapter; only its class name is used.
package com.mopub.mobileads;

public class VungleAdapterConfiguration {
}
