/*
 * Fills the picture grid with one cell per BitmapHolder in the list it was given, showing the
 * holder's bitmap and a check mark when the preferences hold a true flag under a key built from
 * the holder's number and mode. The flag is read again on every getView call, so a cell drawn
 * after a picture is solved shows the check without a new adapter.
 */
package com.obdalia.cartoo.puzzle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.telnotra.fruit.puzzle.R;

import java.util.ArrayList;

/**
 * The adapter of the image selector grid: a thumbnail per {@link BitmapHolder},
 * checked when its picture was solved in the holder's mode
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BitmapHolder> mImagesList;

	/**
	 * The list is kept by reference, so count and items follow whatever the caller's list holds at
	 * each call.
	 */
	public ImageAdapter(Context context, ArrayList<BitmapHolder> imagesList) {
		mContext = context;
		mImagesList = imagesList;
	}

	@Override
	public int getCount() {
		return mImagesList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated cell needs the square IMAGE_DIM layout params, since a recycled
		// cell already carries them.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cell_image_selector, parent, false);
			convertView.setLayoutParams(new GridView.LayoutParams(
					ImageSelectorActivity.IMAGE_DIM, ImageSelectorActivity.IMAGE_DIM));
		}
		BitmapHolder holder = mImagesList.get(position);
		ImageView back = (ImageView) convertView.findViewById(R.id.imageViewBack);
		// For holder number 3 in mode Easy the key read below is "Img3modeEasy", the key the tests
		// store for the third picture.
		back.setImageBitmap(holder.bitmap);
		// the same flag that ImagePuzzle.recordDone stores when the picture is solved
		boolean done = mContext.getApplicationContext()
				.getSharedPreferences((String) null, Context.MODE_PRIVATE)
				.getBoolean("Img" + holder.number + "mode" + holder.mode.toString(), false);
		// Both branches set the visibility because a recycled cell may still show the check of the
		// picture it held before.
		convertView.findViewById(R.id.imageViewChecked).setVisibility(
				done ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
