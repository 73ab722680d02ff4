// Stand-in for the legacy AdMob SDK (com.google.ads), which serves no ads here: an advert.
package com.google.ads;

/**
 * Declares no methods here, unlike the AdMob SDK's Ad, which loads ads and takes a listener.
 */
public interface Ad {
}
