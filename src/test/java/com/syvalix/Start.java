/*
 * Launches the app as a launcher would, inside Robolectric. The package's launch intent opens the
 * splash screen, the looper is idled past its delay, and the activity it starts is shown next.
 * Each screen is drawn into a bitmap the size of its window, saved as a PNG under target/ and
 * reported, with its tab number when it is MainActivity.
 */
package com.syvalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone's launcher does, with Robolectric as its host: prints each screen
 * shown and saves a picture of it under target/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test public void start() throws Exception
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syvalix");
		Activity splash = show(intent);
		// 1500 ms covers the splash delay, which AppTest places between 1400 and 1500 ms.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		show(shadowOf(splash).getNextStartedActivity());
	}

	private static Activity show(Intent intent) throws Exception
	{
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// FileOutputStream throws if the target folder does not exist.
		String file = "target/" + type.getSimpleName() + ".png";
		try(FileOutputStream out = new FileOutputStream(file))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The tab number is the checked button's index among the RadioGroup's children plus one,
		// e.g. 1 for its first child.
		System.out.println("Shown: " + type.getSimpleName() + (activity instanceof MainActivity
			? " on tab " + (((MainActivity) activity).getRadioGroup().indexOfChild(activity.findViewById(
				((MainActivity) activity).getRadioGroup().getCheckedRadioButtonId())) + 1) : "") + ", picture " + file);
		return activity;
	}
}
