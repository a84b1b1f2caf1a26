/*
 * Stand-in for the legacy ad SDK, which no registry serves: only the members the game calls.
 */
package com.google.ads;

/** A request for an ad, with nothing to ask for. */
public class AdRequest {
	/** Why no ad came. */
	public enum ErrorCode {
	}
}
