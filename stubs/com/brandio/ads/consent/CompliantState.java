// Stand-in for Display.io's consent states.
package com.brandio.ads.consent;

public enum CompliantState {
    UNKNOWN
}
