// Stand-in for the legacy AdMob SDK (com.google.ads): a request for one advert.
package com.google.ads;

public class AdRequest {
	/**
	 * Only NO_FILL here; the SDK's ErrorCode also has INVALID_REQUEST, NETWORK_ERROR and
	 * INTERNAL_ERROR.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
