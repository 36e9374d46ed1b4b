// Stand-in for the ad service's SDK: the error that every load answers with.
package com.facebook.ads;

public class AdError {
}
