/*
 * Stand-in for the legacy ad SDK, which no registry serves: only the members the game calls.
 */
package com.google.ads;

/** The callbacks of an ad's life, each with the ad it is about. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
