// Stand-in for the ads SDK's AdMobAdapter: the key under which network extras are passed.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
