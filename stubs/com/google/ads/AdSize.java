/*
 * Stand-in for the legacy ad SDK, which no registry serves: only the members the game calls.
 */
package com.google.ads;

/** The sizes an AdView can take, in dp. */
public enum AdSize {
	IAB_MRECT(300, 250);

	final int mWidth;
	final int mHeight;

	AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
