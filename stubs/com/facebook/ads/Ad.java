/* Stand-in for the Facebook Audience Network SDK, an ad service: no ad server is reachable, no ad loads. */
package com.facebook.ads;

public interface Ad {
}
