// Stand-in for MoPub's IronSource mediation adapter; only its class name is used.
package com.mopub.mobileads;

public class IronSourceAdapterConfiguration {
}
