// Stand-in for the ad service's SDK: no ad network is reached and no ad is ever filled.
package com.facebook.ads;

public interface Ad {
}
