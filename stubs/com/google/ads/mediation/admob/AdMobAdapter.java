// Stand-in for the ad service's mediation adapter: the game screens only name its class as the
// key of the network extras of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
