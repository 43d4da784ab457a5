// Stand-in for the ad service's request: no ad service is rebuilt here, nothing is sent.
package com.google.ads;

/**
 * What an ad is asked for with.
 */
public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * Why an ad was not received.
	 */
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}

	/**
	 * Marks a device as one that gets test ads; the stand-in serves no ads to tell apart.
	 */
	public void addTestDevice(String device) {
	}
}
