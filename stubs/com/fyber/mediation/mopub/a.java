// Stand-in for Fyber's MoPub mediation adapter (obfuscated name a); only its class name is used.
package com.fyber.mediation.mopub;

public class a {
}
