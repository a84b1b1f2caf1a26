/*
 * Launches the app through Robolectric the way a launcher would, by resolving the package's launch
 * intent to its activity class, and renders that activity's window to a PNG file; native graphics
 * mode is what lets the draw produce real pixels.
 */
package com.obdalia.cartoo.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start of the game: Robolectric plays Android's part, starts the launcher activity that the
 * manifest names and writes its screen to target/start.png. Run with mvn -q test -Dtest=GameStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() carries the activity through creation and resume, so its decor view is laid out
		// and has a size by the next lines.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so this depends on the layout above
		// having run.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create the target directory, so it must exist;
		// try-with-resources closes the file even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getSimpleName() + ", screen in target/start.png");
	}
}
