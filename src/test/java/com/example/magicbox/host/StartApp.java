/*
 * Runs the app the way a user opens it and records the main screen. It starts the stub server,
 * builds the manifest's launcher activity from the package manager's launch intent, waits for the
 * intent that activity starts and builds that activity too. It then walks the whole decor view
 * tree until the view gallery_left1 is shown, prints every shown non-empty TextView, and draws the
 * decor view into an ARGB_8888 bitmap saved as a PNG under target.
 */
package com.example.magicbox.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.TestSupport;
import com.example.magicbox.stub.StubServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, `mvn test -Dtest=StartApp`: runs the app as its host does. Starts the stub
 * server, launches the manifest's launcher (SplashActivity) through to MainActivity, prints the
 * texts on the screen and writes a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * A field because the wait lambda cannot assign a local; it holds the first intent the
	 * launcher starts.
	 */
	Intent next;

	@Test
	public void start() throws Exception {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(activityClass(launch), launch).setup();
		// getNextStartedActivity removes the intent it returns, so the first non-null one is kept
		// in next.
		TestSupport.waitFor(() -> (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
		View decor = main.getWindow().getDecorView();
		// the tabs' windows are nested in the decor view, where findViewById does not look
		List<View> views = new ArrayList<>();
		// The list is rebuilt on each poll, because the tree can change between polls; the wait
		// ends once the gallery view is shown.
		TestSupport.waitFor(() -> {
			views.clear();
			collect(decor, views);
			return views.stream().anyMatch(v -> v.getId() == R.id.gallery_left1 && v.isShown());
		});
		System.out.println("Screen of " + main.getClass().getName() + ":");
		for (View v : views) {
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
				System.out.println("  " + ((TextView) v).getText());
			}
		}
		// Sized to the decor view as laid out; native graphics mode makes draw render real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			// PNG is lossless, so the quality of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main-screen.png");
	}

	static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Loads the class the intent names; asSubclass throws ClassCastException if that class is
		// not an Activity.
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	/**
	 * Depth-first with each parent before its children, so the printed texts follow the order of
	 * the view tree.
	 */
	static void collect(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
