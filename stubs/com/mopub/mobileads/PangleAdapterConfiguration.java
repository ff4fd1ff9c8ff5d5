// Stand-in for MoPub's Pangle mediation adapter; only its class name is used.
package com.mopub.mobileads;

public class PangleAdapterConfiguration {
}
