/*
 * Stand-in for the old AdMob SDK, an ad service that is not rebuilt here: no ad is ever shown.
 */
package com.google.ads;

public class AdRequest {
}
