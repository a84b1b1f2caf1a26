package com.obdalia.cartoo.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telnotra.fruit.puzzle.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * the activity of Image selector the user select an image from here and call
 * the Puzzle activity
 */
public class ImageSelectorActivity extends Activity {

	/**
	 * the fixed width of the grid view items
	 */
	public static final int IMAGE_DIM = 300;
	private static final int IMAGES_COUNT = 45;

	private GridView mImagesGridView;

	/**
	 * Built once in onCreate with all thumbnails held in memory; onResume reuses it for a fresh
	 * adapter.
	 */
	ArrayList<BitmapHolder> mImagesList = new ArrayList<BitmapHolder>();
	private ModesActivity.Mode mMode = ModesActivity.Mode.Easy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_selector);
		// receive the selected mode from the modes activity
		mMode = ModesActivity.Mode
				.valueOf(getIntent().getExtras().get("mode").toString());
		mImagesGridView = (GridView) findViewById(R.id.gridViewImages);
		// add the thumbs to the image list
		for (int i = 1; i <= IMAGES_COUNT; i++) {
			BitmapHolder holder = new BitmapHolder();
			holder.bitmap = getImageFromAssets(this, i, "thumbs");
			holder.mode = mMode;
			holder.number = i;
			mImagesList.add(holder);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// set the image adapter
		ImageAdapter adapter = new ImageAdapter(this, mImagesList);
		mImagesGridView.setAdapter(adapter);
		// One column per 300 pixels of screen width, e.g. 1080 px gives 3 columns; a screen under
		// 300 px wide gives 0.
		int numColumns = metrics.widthPixels / IMAGE_DIM;
		mImagesGridView.setNumColumns(numColumns);
		// set the on click on the Image Selector
		mImagesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ImageSelectorActivity.this,
						ImagePuzzle.class);

				// put the extras
				Bundle bundle = new Bundle();
				bundle.putString("mode", mMode.toString());
				// Grid positions are 0-based but asset files start at 1.png, hence the +1.
				bundle.putInt("imageNum", position + 1);

				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		ImageAdapter adapter = new ImageAdapter(this, mImagesList);
		mImagesGridView.setAdapter(adapter);
		super.onResume();
	}

	/**
	 * a helper function get the image from the assets
	 * 
	 * @param context
	 * @param num
	 *            the number of the image
	 * @param folder
	 *            the folder of the image
	 * @return the decoded image, or null if it couldn't be read
	 */
	public static Bitmap getImageFromAssets(Context context, int num,
			String folder) {
		String path = folder + "/" + String.valueOf(num) + ".png";
		Bitmap bitmap = null;
		try (InputStream stream = context.getAssets().open(path)) {
			// The asset stream is decoded from "<folder>/<num>.png", e.g. "thumbs/3.png".
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (IOException ex) {
			Log.e("getImageFromAssets", ex.getMessage());
			bitmap = null;
		} catch (OutOfMemoryError ex) {
			// close the activity when running out of memory
			Activity activity = (Activity) context;
			activity.finish();
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled result from a started activity also closes this selector.
		if (resultCode == Activity.RESULT_CANCELED) { // close on a cancelled result
			finish();
		}
	}
}
