/*
 * Stand-in for the legacy ad SDK, which no registry serves: only the members the game calls.
 */
package com.google.ads;

/** Something that shows an ad; handed to every AdListener callback. */
public interface Ad {
}
