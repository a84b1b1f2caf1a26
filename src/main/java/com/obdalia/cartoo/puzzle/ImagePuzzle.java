/*
 * Runs one round of a picture puzzle: onCreate reads the mode and image number from the intent
 * extras, loads the picture from the "images" assets and sets 3, 4 or 5 pieces per side. On the
 * first window focus change the picture is scaled, cut into a grid of ImageViews and shuffled.
 * Touching a piece marks it active, the activity's onTouchEvent drags it, and on release onTouchUp
 * swaps it with the piece under its centre or puts it back. The positions array tracks which slot
 * each piece occupies, and checkIsFinished compares it with its own indexes to detect the solved
 * picture, record it in shared preferences and show the ad panel again.
 */
package com.obdalia.cartoo.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.telnotra.fruit.puzzle.R;

import java.util.ArrayList;

/**
 * Acting as its own AdListener lets onReceiveAd reveal the panel's button once an ad has loaded.
 */
public class ImagePuzzle extends Activity implements AdListener{

	/**
	 * Chosen by the "imageNum" extra; it names the asset file and is part of the completion key in
	 * recordDone.
	 */
	private int mImageNum;
	// The count of sub views will draw on the FrameLayout
	int mViewsCount = 3;
	// The current image selected from ImageSelectorActivity
	Bitmap mImage;
	// Pointer to a child View that's currently moved
	View mActiveView = null;
	// Holds the position index of current child views
	int[] positions;
	// Reference to main FrameLayout
	FrameLayout mFLayoutMain;
	// Reference to Background FrameLayout
	FrameLayout mFLayoutBackground;
    
	ImageView mImgPiece;
	/**
	 * Bounds of the active piece captured on ACTION_DOWN, used both to snap it back and as the
	 * target slot for the piece it swaps with.
	 */
	Rect mActiveViewRect;
	ModesActivity.Mode mMode;
	static int mGameCounter = 1;
	/**
	 * Set once the puzzle is solved; onTouchEvent then ignores every later drag.
	 */
	private boolean isFinished = false;
	private Button mButtonAdvertizment;
	/**
	 * Overlay that stacks the ad view above the button and covers the puzzle at start and again
	 * after a win.
	 */
	private LinearLayout mLinearLayoutAdvertizment;
	private AdView adView;
	private boolean mGameStarted = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle);
		mFLayoutBackground = (FrameLayout) findViewById(R.id.framelayout_background);
        // The ad panel is built in code and added on top of the background layout, so it covers
        // the pieces until its button hides it.
        mLinearLayoutAdvertizment = new LinearLayout(this);
        mLinearLayoutAdvertizment.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams _flparamsLayoutAdvertizment = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        _flparamsLayoutAdvertizment.gravity = Gravity.CENTER;
        mLinearLayoutAdvertizment.setLayoutParams(_flparamsLayoutAdvertizment);
        mLinearLayoutAdvertizment.setGravity(Gravity.LEFT);
        mButtonAdvertizment = new Button(this);
        mButtonAdvertizment.setText(R.string.loading);
        mButtonAdvertizment.setTextSize(10);
        FrameLayout.LayoutParams _flparamsButtonAdvertizment = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        _flparamsButtonAdvertizment.gravity = Gravity.LEFT;
        mButtonAdvertizment.setLayoutParams(_flparamsButtonAdvertizment);
        mButtonAdvertizment.setGravity(Gravity.LEFT);
        // Stays hidden until onReceiveAd reports a loaded ad, so the player only gets a way to
        // close the panel once an ad is shown.
        mButtonAdvertizment.setVisibility(View.INVISIBLE);
        mButtonAdvertizment.setBackgroundResource(R.layout.custom_button);
        mButtonAdvertizment.setOnClickListener(adButtonOnClickListener);
        mLinearLayoutAdvertizment.setGravity(Gravity.CENTER);
        mLinearLayoutAdvertizment.setVisibility(View.INVISIBLE);
        adView = new AdView(this, AdSize.IAB_MRECT, "YOUR_AD_UNIT_ID");
	    FrameLayout.LayoutParams _flparamsAd = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    _flparamsAd.gravity = Gravity.CENTER;
       	adView.setLayoutParams(_flparamsAd);
        mLinearLayoutAdvertizment.addView(adView);
        mLinearLayoutAdvertizment.addView(mButtonAdvertizment);  
        mFLayoutBackground.addView(mLinearLayoutAdvertizment);
        // Initiate a request to load an ad.         
        AdRequest adRequest = new AdRequest();
        
        adView.setAdListener(this);
        adView.loadAd(adRequest); 
        adView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        mLinearLayoutAdvertizment.setVisibility(View.VISIBLE);
        mLinearLayoutAdvertizment.bringToFront();
        // Runs after the button exists, because it changes the button's label and enables it.
        startPlaying();
        Bundle bundle = getIntent().getExtras();

        // The "mode" string must match an enum constant exactly, such as "Medium", or valueOf
        // throws.
        mMode = ModesActivity.Mode.valueOf(bundle.get("mode").toString());
        mImageNum = bundle.getInt("imageNum");
        mImage = ImageSelectorActivity.getImageFromAssets(this,mImageNum, "images");
		// Any other mode leaves the field's default of 3 pieces per side.
		if (mMode == ModesActivity.Mode.Easy) {
			mViewsCount = 3;
		} else if (mMode == ModesActivity.Mode.Medium) {
			mViewsCount = 4;
		} else if (mMode == ModesActivity.Mode.Hard) {
			mViewsCount = 5;
		}

		// One slot per piece, so Hard gives 5 * 5 = 25 entries.
		positions = new int[mViewsCount * mViewsCount];
	}

	private View.OnClickListener adButtonOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mLinearLayoutAdvertizment.setVisibility(View.GONE);
		}
	};

	
	


	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only records which piece was touched; returning false leaves the event unconsumed so
			// the activity's onTouchEvent does the dragging.
			if (mGameStarted) {
				mActiveView = v;
			}
			return false;
		}
	};

	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
		mButtonAdvertizment.setVisibility(View.VISIBLE);
	}
	
	private void startPlaying() {
	    // Change the button label to "Play" and allow moving the pieces.
		mButtonAdvertizment.setText(R.string.play);
		mButtonAdvertizment.setEnabled(true);
        mGameStarted = true;
	  }
	
	@Override
	public void onDestroy() {
		// Frees the scaled picture that drawImageViews left in mImage.
		mImage.recycle();
		mImage=null;
	    if (adView != null) {
	        adView.destroy();
	    }
	    super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void drawImageViews() {
		int widthImg, heightImg;
		int leftMrgn, topMrgn;

		mFLayoutMain = (FrameLayout) findViewById(R.id.framelayout_main);
		
		// The puzzle takes 90% of the width and 98.2% of the height; for a 1000x1600 background
		// that is 900x1572 (1600 - 28).
		int widthMts= mFLayoutBackground.getWidth()-(int)(.1*mFLayoutBackground.getWidth());
		int heightMts= mFLayoutBackground.getHeight()-(int)(.018*mFLayoutBackground.getHeight());
		
		mImage = Bitmap.createScaledBitmap(mImage, widthMts, heightMts, true);
		
		int imgWidth = mImage.getWidth();
		int imgHeight = mImage.getHeight();
		// Integer division drops leftover pixels: 900 / 3 = 300, while 1572 / 3 = 524 exactly.
		int subImgWidth = imgWidth / mViewsCount;
		int subImgHeight = imgHeight / mViewsCount;

		for (int i = 0; i < mViewsCount; i++) {
			for (int j = 0; j < mViewsCount; j++) {

				widthImg = (widthMts) / mViewsCount;
				heightImg = (heightMts) / mViewsCount;
				mImgPiece = new ImageView(this);
				// Row-major index: in a 4x4 grid, row 2 column 1 gives 9, which also becomes the
				// piece's tag and its starting slot.
				int num = mViewsCount * i + j;
				positions[num] = num;
				mImgPiece.setTag(String.valueOf(num));

				// Ids are num + 1, so every piece gets a distinct, positive id; onTouchUp relies on
				// ids to skip the dragged piece.
				mImgPiece.setId(num + 1);
				Bitmap bitmap = Bitmap.createBitmap(mImage, j * subImgWidth, i
						* subImgHeight, subImgWidth, subImgHeight);

				mImgPiece.setImageBitmap(bitmap);

				FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(
						widthImg, heightImg);

				if (j == 0) {
					// The 5% left margin centres the 90% wide grid; with a 1000 px background,
					// column 2 starts at 50 + 300 * 2 = 650.
					leftMrgn =  (int)(.05*mFLayoutBackground.getWidth());
				} else {
					leftMrgn = (int)(.05*mFLayoutBackground.getWidth()) + widthImg * j;
				}

				if (i == 0) {
					// A 1% top offset; with a 1600 px background, row 1 starts at 16 + 524 = 540.
					topMrgn = (int)(.01*mFLayoutBackground.getHeight());
				} else {
					topMrgn = (int)(.01*mFLayoutBackground.getHeight()) + heightImg * i;
				}

				flparams.leftMargin = leftMrgn;
				flparams.topMargin = topMrgn;
				flparams.gravity = Gravity.TOP;
				mImgPiece.setLayoutParams(flparams);
				mFLayoutMain.addView(mImgPiece);

				mImgPiece.setOnTouchListener(onTouchListener);

			}
		}

	}

	/**
	 * Overrides the default onTouchEvent to catch the move and up event to
	 * update the position of child view
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once solved, drags no longer move pieces.
		if (isFinished) // no more moves
			return super.onTouchEvent(event);
		if (mActiveView == null) {
			return super.onTouchEvent(event);
		}
		// Saving the start bounds before the piece moves is what lets onTouchUp send it back or
		// give its old slot to the other piece.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mActiveViewRect = new Rect(mActiveView.getLeft(),
					mActiveView.getTop(), mActiveView.getRight(),
					mActiveView.getBottom());
			mActiveView.bringToFront();
		}
		FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(
				mActiveView.getWidth(), mActiveView.getHeight());
		// Centres the piece on the finger: a 300 px wide piece at x = 400 gets left margin 250.
		flparams.leftMargin = (int) event.getX() - flparams.width / 2;
		flparams.topMargin = (int) event.getY() - flparams.height / 2;
		flparams.gravity = Gravity.TOP;
		mActiveView.setLayoutParams(flparams);
		// The piece has already been moved to the release point, so onTouchUp measures where it
		// was dropped.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			return onTouchUp(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Check if the image pieces are ordered correctly by comparing the
	 * positions array and tells if it's finished
	 */
	public void checkIsFinished() {
		boolean finished = true;
		// Every slot is checked; one piece out of place leaves finished false.
		for (int i = 0; i < mViewsCount * mViewsCount; i++) {
			if (positions[i] != i) {
				finished = false;
			}
		}
		if (finished) {
			isFinished = true;
			recordDone();
			CharSequence text = getResources().getString(R.string.congratulations);
			Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			toast.show();
			ImageView checkImage = new ImageView(this);
			checkImage.setImageResource(R.drawable.symbol_check);
			mFLayoutBackground.addView(checkImage);
			// Fades the check mark from invisible to half opaque over one second, and fillAfter
			// keeps it at half opacity.
			AlphaAnimation inAnimation = new AlphaAnimation(0.0f, 0.5f);
			inAnimation.setDuration(1000);
			inAnimation.setFillAfter(true);
			checkImage.startAnimation(inAnimation);
	        // After a win the same button is relabelled and the ad panel is brought back over the
	        // finished picture.
	        mButtonAdvertizment.setText(R.string.hide);
	        adView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	        mLinearLayoutAdvertizment.setVisibility(View.VISIBLE);
	        mLinearLayoutAdvertizment.bringToFront();
		}
	}

	private void recordDone() {
		SharedPreferences sPref = getApplicationContext()
				.getSharedPreferences((String) null, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sPref.edit();

		// The key combines image and mode, for example "Img7modeHard", so each picture is recorded
		// separately per mode.
		String imageKey="Img"+mImageNum+"mode"+mMode.toString();
		editor.putBoolean(imageKey, true);

		// commit writes the preference synchronously before the method returns.
		editor.commit();
	}

	/**
	 * finds the nearest sub image and shift to that place and shift the active
	 * image to the place of the nearest image, or shifts to the starting point
	 * depending on the distance
	 * 
	 * @param event
	 */
	private boolean onTouchUp(MotionEvent event) {
		int left, top, right, bottom;
		left = mActiveView.getLeft();
		top = mActiveView.getTop();
		right = left + mActiveView.getWidth();
		bottom = top + mActiveView.getHeight();
		Rect activeRect = new Rect(left, top, right, bottom);
		// find nearest neighbor image
		ArrayList<View> tmpV = new ArrayList<View>();
		// Collects every other piece whose rect contains the dropped piece's centre; comparing ids
		// skips the piece being dragged.
		for (int i = 0; i < mFLayoutMain.getChildCount(); i++) {
			View currV = mFLayoutMain.getChildAt(i);
			if (currV.getId() != mActiveView.getId()) {
				Rect currRect = new Rect(currV.getLeft(), currV.getTop(),
						currV.getLeft() + currV.getWidth(),
						currV.getTop() + currV.getHeight());

				if (Rect.intersects(currRect, activeRect)) {
					if (currRect.contains(activeRect.centerX(),
							activeRect.centerY()))
						tmpV.add(currV);
				}
			}
		}
		// The starting threshold is the piece's area (300 * 524 = 157200 for the example), far
		// above any centre distance, so any candidate can win.
		float minDist = activeRect.width() * activeRect.height();
		float currDist = 0;
		Rect desireRect = null;
		View desireView = null;
		for (View v : tmpV) {
			Rect tmpRect = new Rect(v.getLeft(), v.getTop(), v.getLeft()
					+ v.getWidth(), v.getTop() + v.getHeight());

			currDist = getDistanceBet2Points(activeRect.centerX(),
					activeRect.centerY(), tmpRect.centerX(), tmpRect.centerY());

			// Among candidates the one whose centre is nearest the dropped piece's centre becomes
			// the swap target.
			if (currDist < minDist) {
				minDist = currDist;
				desireView = v;
				desireRect = tmpRect;
			}
		}

		// No piece lay under the centre, so the drag is undone using the bounds saved on
		// ACTION_DOWN.
		if (desireView == null) { // the active view is returned to its last
									// known position
			FrameLayout.LayoutParams flparams = (FrameLayout.LayoutParams) mActiveView
					.getLayoutParams();

			flparams.leftMargin = mActiveViewRect.left;
			flparams.topMargin = mActiveViewRect.top;
			flparams.gravity = Gravity.TOP;

			mActiveView.setLayoutParams(flparams);
			mActiveView = null;
			mActiveViewRect = null;
			return super.onTouchEvent(event);
		} else { // swap the active image to the desired image and the desired
					// to the active place
			FrameLayout.LayoutParams flparams = (FrameLayout.LayoutParams) mActiveView
					.getLayoutParams();

			flparams.leftMargin = desireRect.left;
			flparams.topMargin = desireRect.top;
			flparams.rightMargin = desireRect.right;
			flparams.bottomMargin = desireRect.bottom;
			flparams.gravity = Gravity.TOP;
			mActiveView.setLayoutParams(flparams);

			flparams = (FrameLayout.LayoutParams) desireView.getLayoutParams();
			flparams.leftMargin = mActiveViewRect.left;
			flparams.topMargin = mActiveViewRect.top;
			flparams.rightMargin = mActiveViewRect.right;
			flparams.bottomMargin = mActiveViewRect.bottom;
			flparams.gravity = Gravity.TOP;
			desireView.setLayoutParams(flparams);

			// Tags hold each piece's grid index from drawImageViews, which is how piece views map
			// to entries in positions.
			int activeNum = Integer.parseInt(mActiveView.getTag().toString());
			int desireNum = Integer.parseInt(desireView.getTag().toString());

			// Swapping the two entries keeps positions[tag] equal to the slot each piece now
			// occupies, which checkIsFinished compares with the tag.
			int tmp = positions[activeNum];
			positions[activeNum] = positions[desireNum];
			positions[desireNum] = tmp;
			checkIsFinished();

			mActiveView = null;
			mActiveViewRect = null;
			return super.onTouchEvent(event);
		}
	}

	/**
	 * shuffle the views of the subImages
	 */
	private void randomizeView() {
		// Assumes child index i is still the piece tagged i, as drawImageViews added them, so
		// positions can be swapped by child index.
		int childCount = mFLayoutMain.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Picks a random child in 0..childCount-1 and exchanges both layout params and slot
			// numbers with child i.
			int rand = (int) (Math.random() * childCount);
			if (rand != i) {
				View curr = mFLayoutMain.getChildAt(i);
				View randView = mFLayoutMain.getChildAt(rand);
				ViewGroup.LayoutParams temp = curr.getLayoutParams();
				curr.setLayoutParams(randView.getLayoutParams());
				randView.setLayoutParams(temp);

				int tempV = positions[i];
				positions[i] = positions[rand];
				positions[rand] = tempV;
			}
		}
	}

	/**
	 * Calculate the distance between 2 points
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	private float getDistanceBet2Points(int x1, int y1, int x2, int y2) {
		// Euclidean distance, e.g. (0,0) to (3,4) gives 5.
		return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Layout sizes are only known after the window is laid out, and the null check makes the
		// board be drawn and shuffled just once.
		if (mFLayoutMain == null) {
			drawImageViews();
			randomizeView();
			super.onWindowFocusChanged(hasFocus);
		}

	}

}
