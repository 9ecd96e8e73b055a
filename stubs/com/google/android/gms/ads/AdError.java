// Stand-in for Google Mobile Ads (play-services-ads is not served here): an ad's error.
package com.google.android.gms.ads;

public class AdError {
}
