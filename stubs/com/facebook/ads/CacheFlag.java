// Stand-in for the ad service's SDK: what an interstitial may cache.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
