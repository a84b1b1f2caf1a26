/*
 * Stand-in for the legacy ad SDK, which no registry serves and no ad network answers here: a
 * blank view that reports its ad as received as soon as it is asked to load one.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** A blank ad banner. */
public class AdView extends View implements Ad {

	private AdListener mListener;
	private AdSize mSize;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		mSize = size;
	}

	/** Takes the room of its ad size, as a banner does. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (mSize.mWidth * density), (int) (mSize.mHeight * density));
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/** With no network to ask, the blank ad is at once received. */
	public void loadAd(AdRequest request) {
		if (mListener != null) {
			// Synchronous here; the SDK answers after a network request.
			mListener.onReceiveAd(this);
		}
	}

	public void destroy() {
	}
}
