// Stand-in for the Facebook Audience Network SDK's Ad (ads are not available here).
package com.facebook.ads;

public interface Ad {
}
