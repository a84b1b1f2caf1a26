package com.obdalia.cartoo.puzzle;

import android.graphics.Bitmap;

/**
 * An Object that contains a {@link Bitmap} and the source
 * {@link ModesActivity.Mode} of the game and the number of the image
 */
public class BitmapHolder {
	/**
	 * Filled by ImageSelectorActivity with a thumbnail, the current mode and a 1-based image
	 * number.
	 */
	public Bitmap bitmap;
	public ModesActivity.Mode mode;
	public int number;
}
