package com.obdalia.cartoo.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnotra.fruit.puzzle.R;

/**
 * Select the mode of puzzle to be easy , medium or hard and call the image
 * selector activity
 */
public class ModesActivity extends Activity {

	/**
	 * The modes of the game
	 */
	public enum Mode {
		/**
		 * The names travel between activities as strings via toString and are read back with
		 * valueOf, so renaming a constant changes the extras and the saved preference keys.
		 */
		Easy, Medium, Hard
	};

	Mode mMode = Mode.Easy;
	int mImageId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modes);
	}

	/**
	 * Called when a mode is clicked pass the selected mode to the
	 * image selector activity
	 * 
	 * @param view
	 *            the view that clicked by the user
	 */
	public void play(View view) {
		switch (view.getId()) {
		case R.id.btnEasy:
			mMode = Mode.Easy;
			break;
		case R.id.btnMedium:
			mMode = Mode.Medium;
			break;
		case R.id.btnHard:
			mMode = Mode.Hard;
			break;
		// An unknown view keeps the previously chosen mode, Easy at first.
		default:
			break;
		}
		Intent intent = new Intent(this, ImageSelectorActivity.class);
		// put the extras
		Bundle bundle = new Bundle();
		bundle.putString("mode", mMode.toString());
		// Always 0 here; the image number is chosen later in the selector.
		bundle.putInt("imageNum", mImageId);
		intent.putExtras(bundle); // pass the extras to the next activity
		startActivity(intent); // start the next activity
	}

}
