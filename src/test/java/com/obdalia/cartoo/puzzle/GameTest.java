/*
 * Plays the game through Robolectric screen by screen: each helper builds the next activity from
 * the intent the previous one started, so board() replays mode button, grid click and puzzle start
 * in order. The preferences from prefs() are the ones the grid and puzzle read and write, which
 * lets tests plant or check solved flags. Touch helpers idle the main looper after each event so
 * posted work has run before the assertions look.
 */
package com.obdalia.cartoo.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnotra.fruit.puzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game, screen after screen, as the player goes through it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Uses the same null-named preferences as ImageAdapter, so flags written here are the ones the
	 * grid checks.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences((String) null,
				Context.MODE_PRIVATE);
	}

	private static ModesActivity modes() {
		return Robolectric.buildActivity(ModesActivity.class).setup().get();
	}

	/** The intent that a click on a mode button starts. */
	private static Intent modeChosen(int buttonId) {
		ModesActivity modes = modes();
		modes.findViewById(buttonId).performClick();
		// getNextStartedActivity hands back and removes the intent the click recorded, or null if
		// the click started nothing.
		return shadowOf(modes).getNextStartedActivity();
	}

	/** The intent that a click on a grid position starts. */
	private static Intent picturePicked(int buttonId, int position) {
		Activity selector = Robolectric
				.buildActivity(ImageSelectorActivity.class, modeChosen(buttonId)).setup().get();
		GridView grid = (GridView) selector.findViewById(R.id.gridViewImages);
		// The id passed equals the position, matching ImageAdapter.getItemId.
		grid.performItemClick(grid, position, position);
		return shadowOf(selector).getNextStartedActivity();
	}

	/** A puzzle whose board is drawn and shuffled on its first focus change. */
	private static ActivityController<ImagePuzzle> board(int buttonId, int position) {
		ActivityController<ImagePuzzle> controller = Robolectric
				.buildActivity(ImagePuzzle.class, picturePicked(buttonId, position)).setup();
		// The board is built on this focus change, and idling runs anything it posted before the
		// caller inspects pieces.
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The first view of that type laid over the board: the ad overlay, or the check. */
	private static <T extends View> T over(ImagePuzzle puzzle, Class<T> type) {
		// Returns the first child of the requested type in child order, or null when none is laid
		// over the board yet.
		for (int i = 0; i < puzzle.mFLayoutBackground.getChildCount(); i++) {
			if (type.isInstance(puzzle.mFLayoutBackground.getChildAt(i))) {
				return type.cast(puzzle.mFLayoutBackground.getChildAt(i));
			}
		}
		return null;
	}

	private static Button overlayButton(ImagePuzzle puzzle) {
		// The overlay's second child is its button; with no overlay present, over() returns null
		// and this throws.
		return (Button) over(puzzle, LinearLayout.class).getChildAt(1);
	}

	private static View piece(ImagePuzzle puzzle, int tag) {
		// Pieces carry their number as a string tag, so tag 4 finds the view tagged "4".
		return puzzle.mFLayoutMain.findViewWithTag(String.valueOf(tag));
	}

	private static void touch(ImagePuzzle puzzle, int action, float x, float y) {
		// Coordinates are given in the activity's window and the event goes through the activity,
		// as a real finger's would.
		puzzle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a piece at its centre and lets it go with its centre at (x, y). */
	private static void drag(ImagePuzzle puzzle, View piece, float x, float y) {
		// Integer halves: a piece 101 pixels wide at left 0 is pressed at x 50.
		touch(puzzle, MotionEvent.ACTION_DOWN, piece.getLeft() + piece.getWidth() / 2,
				piece.getTop() + piece.getHeight() / 2);
		touch(puzzle, MotionEvent.ACTION_MOVE, x, y);
		touch(puzzle, MotionEvent.ACTION_UP, x, y);
	}

	private static void dragOnto(ImagePuzzle puzzle, View piece, View target) {
		drag(puzzle, piece, target.getLeft() + target.getWidth() / 2,
				target.getTop() + target.getHeight() / 2);
	}

	@Test
	public void launcherOpensTheModeScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		assertEquals(ModesActivity.class.getName(), launch.getComponent().getClassName());
		Activity modes = modes();
		assertEquals("Easy", ((Button) modes.findViewById(R.id.btnEasy)).getText().toString());
		assertEquals("Medium", ((Button) modes.findViewById(R.id.btnMedium)).getText().toString());
		assertEquals("Hard", ((Button) modes.findViewById(R.id.btnHard)).getText().toString());
	}

	@Test
	public void modeButtonStartsTheGridInThatMode() {
		Intent intent = modeChosen(R.id.btnMedium);
		assertEquals(ImageSelectorActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Medium", intent.getStringExtra("mode"));
	}

	@Test
	public void viewThatIsNoModeButtonKeepsTheModeChosenBefore() {
		ModesActivity modes = modes();
		modes.findViewById(R.id.btnHard).performClick();
		// A view that is no mode button leaves mMode as the earlier Hard click set it.
		modes.play(new View(modes));
		assertEquals(ModesActivity.Mode.Hard, modes.mMode);
	}

	@Test
	public void gridChecksThePicturesSolvedInItsMode() {
		// Grid position 2 shows picture 3, so its Easy flag checks it, while picture 5's flag is
		// stored only for Medium and leaves position 4 unchecked.
		prefs().edit().putBoolean("Img3modeEasy", true).putBoolean("Img5modeMedium", true).commit();
		ActivityController<ImageSelectorActivity> controller = Robolectric
				.buildActivity(ImageSelectorActivity.class, modeChosen(R.id.btnEasy)).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.gridViewImages);
		assertEquals(45, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, checkOf(grid, 2));
		assertEquals(View.INVISIBLE, checkOf(grid, 0));
		assertEquals(View.INVISIBLE, checkOf(grid, 4));

		prefs().edit().putBoolean("Img1modeEasy", true).commit();
		// checkOf inflates a new cell on each call, so position 0 now reflects the flag stored
		// just above.
		controller.pause().resume();
		assertEquals(View.VISIBLE, checkOf(grid, 0));
	}

	private static int checkOf(GridView grid, int position) {
		// A null convertView forces a fresh inflate instead of reusing a cell.
		View cell = grid.getAdapter().getView(position, null, grid);
		assertNotNull(((ImageView) cell.findViewById(R.id.imageViewBack)).getDrawable());
		return cell.findViewById(R.id.imageViewChecked).getVisibility();
	}

	@Test
	public void pictureClickStartsThePuzzleWithItsNumberAndMode() {
		Intent intent = picturePicked(R.id.btnHard, 6);
		assertEquals(ImagePuzzle.class.getName(), intent.getComponent().getClassName());
		// Grid position 6 maps to picture number 7: numbers run one above positions.
		assertEquals(7, intent.getIntExtra("imageNum", 0));
		assertEquals("Hard", intent.getStringExtra("mode"));
	}

	@Test
	public void gridClosesOnACancelledResultAndMissingPictureIsNull() {
		ImageSelectorActivity selector = Robolectric
				.buildActivity(ImageSelectorActivity.class, modeChosen(R.id.btnEasy)).setup().get();
		// 46 is one past the 45 pictures, so no asset is found and null comes back.
		assertNull(ImageSelectorActivity.getImageFromAssets(selector, 46, "images"));
		// Only a cancelled result closes the grid; RESULT_OK leaves it open.
		selector.onActivityResult(0, Activity.RESULT_OK, null);
		assertFalse(selector.isFinishing());
		selector.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertTrue(selector.isFinishing());
	}

	@Test
	public void boardHasAPiecePerCellOfTheMode() {
		// One piece per cell of the 3x3, 4x4 and 5x5 boards.
		assertEquals(9, board(R.id.btnEasy, 0).get().mFLayoutMain.getChildCount());
		assertEquals(16, board(R.id.btnMedium, 0).get().mFLayoutMain.getChildCount());
		assertEquals(25, board(R.id.btnHard, 0).get().mFLayoutMain.getChildCount());
	}

	@Test
	public void adOverlayShowsPlayAndItsClickHidesIt() {
		ImagePuzzle puzzle = board(R.id.btnEasy, 0).get();
		Button play = overlayButton(puzzle);
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals("Play", play.getText().toString());
		play.performClick();
		assertEquals(View.GONE, over(puzzle, LinearLayout.class).getVisibility());
	}

	@Test
	public void dropOnAPieceSwapsThemAndElsewhereGoesBack() {
		// on the 5x5 board, pieces 4 and 10 once shared an id and would not swap
		ImagePuzzle puzzle = board(R.id.btnHard, 0).get();
		// The overlay is clicked away first so drags reach the board.
		overlayButton(puzzle).performClick();
		View four = piece(puzzle, 4);
		View ten = piece(puzzle, 10);
		int fourLeft = four.getLeft(), fourTop = four.getTop();
		int tenLeft = ten.getLeft(), tenTop = ten.getTop();
		// positions[tag] is the slot where that piece now sits, so after a swap each piece holds
		// the other's slot.
		int fourAt = puzzle.positions[4], tenAt = puzzle.positions[10];

		dragOnto(puzzle, four, ten);
		assertEquals(tenLeft, four.getLeft());
		assertEquals(tenTop, four.getTop());
		assertEquals(fourLeft, ten.getLeft());
		assertEquals(fourTop, ten.getTop());
		assertEquals(tenAt, puzzle.positions[4]);
		assertEquals(fourAt, puzzle.positions[10]);

		// The bottom-right pixel of the background is relied on to lie on no piece, so the drop
		// sends the piece back where it stood.
		drag(puzzle, four, puzzle.mFLayoutBackground.getWidth() - 1,
				puzzle.mFLayoutBackground.getHeight() - 1);
		assertEquals(tenLeft, four.getLeft());
		assertEquals(tenTop, four.getTop());
		assertEquals(tenAt, puzzle.positions[4]);
	}

	@Test
	public void solvingShowsTheCheckStoresItAndEndsTheMoves() {
		// Position 2 is picture 3, the picture whose Easy flag is checked below.
		ImagePuzzle puzzle = board(R.id.btnEasy, 2).get();
		overlayButton(puzzle).performClick();
		// one swap first, so that a board shuffled into order is solved by a move too
		dragOnto(puzzle, piece(puzzle, 0), piece(puzzle, 1));
		// For each slot the piece whose tag equals the slot is dropped on whatever piece sits
		// there; if piece 5 holds slot 0, dragging piece 0 onto it puts piece 0 at slot 0 and
		// piece 5 where piece 0 was, and earlier slots are never disturbed since both pieces
		// involved are not yet placed.
		for (int slot = 0; slot < 9; slot++) {
			for (int tag = 0; tag < 9; tag++) {
				if (tag != slot && puzzle.positions[tag] == slot) {
					dragOnto(puzzle, piece(puzzle, slot), piece(puzzle, tag));
				}
			}
		}
		assertTrue(prefs().getBoolean("Img3modeEasy", false));
		// The key includes the mode, so solving in Easy leaves the Medium flag unset.
		assertFalse(prefs().getBoolean("Img3modeMedium", false));
		ImageView check = over(puzzle, ImageView.class);
		assertEquals(R.drawable.symbol_check, shadowOf(check.getDrawable()).getCreatedFromResId());
		Button hide = overlayButton(puzzle);
		// Solving brings the overlay back with its button reading Hide.
		assertEquals("Hide", hide.getText().toString());
		assertEquals(View.VISIBLE, over(puzzle, LinearLayout.class).getVisibility());

		hide.performClick();
		View zero = piece(puzzle, 0);
		int left = zero.getLeft();
		// Once solved, a drag onto another piece no longer moves piece 0 or its recorded slot.
		dragOnto(puzzle, zero, piece(puzzle, 1));
		assertEquals(left, zero.getLeft());
		assertEquals(0, puzzle.positions[0]);
	}

	@Test
	public void leavingThePuzzleReleasesItsPicture() {
		ActivityController<ImagePuzzle> controller = board(R.id.btnMedium, 0);
		// Going through pause, stop and destroy is expected to leave mImage null, so the picture
		// is no longer held.
		controller.pause().stop().destroy();
		assertNull(controller.get().mImage);
	}
}
