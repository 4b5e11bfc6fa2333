/*
 * Stand-in for MoPub's error codes, an ad service that is not rebuilt here: the MoPubInterstitial
 * stand-in never fails, so it names none.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
