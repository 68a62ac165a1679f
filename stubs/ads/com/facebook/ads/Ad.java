// Stand-in for Facebook Audience Network's Ad (an ad service, not rebuilt): see README.
package com.facebook.ads;

public interface Ad {
}
