/*
 * Robolectric tests of start-up. The splash screen must open MainActivity after a fixed delay and
 * finish. Each radio button of MainActivity must swap in its tab fragment, have it load its page
 * and put its view on top, and tab one must come back when the activity returns from the
 * background.
 */
package com.syvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.syvalix.frag.MainFragment2;
import com.syvalix.frag.MainFragment3;
import com.syvalix.frag.MainFragment4;
import com.syvalix.frag.MainFragment_main;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	@Test public void splashStartsMainAfterItsDelay()
	{
		WelcomeActivity splash = Robolectric.setupActivity(WelcomeActivity.class);
		// Idling 1400 ms and then 100 ms more pins the splash delay between 1400 and 1500 ms:
		// nothing is started at 1400, and MainActivity is started by 1500.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test public void eachTabShowsItsPageOnTop()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewGroup frame = (ViewGroup) main.findViewById(R.id.main_framelayout);
		// The three arrays line up by index: button i must show tab class i loading string i; the
		// plain radioButton is tab one and comes last, returning to the start.
		int[] buttons = {R.id.radioButton2, R.id.radioButton3, R.id.radioButton4, R.id.radioButton};
		Class<?>[] tabs = {MainFragment2.class, MainFragment3.class, MainFragment4.class, MainFragment_main.class};
		int[] urls = {R.string.web_url2, R.string.web_url3, R.string.web_url4, R.string.web_url1};
		assertTrue(main.getFragment() instanceof MainFragment_main);
		for(int i = 0; i < tabs.length; i++)
		{
			main.getRadioGroup().check(buttons[i]);
			assertSame(tabs[i], main.getFragment().getClass());
			assertEquals(main.getString(urls[i]), shadowOf(main.getFragment().getWebView()).getLastLoadedUrl());
			// The tab shown must be the frame's last child, the one drawn on top of the others.
			assertSame(main.getFragment().getView(), frame.getChildAt(frame.getChildCount() - 1));
		}
		// back from another screen on tab 2: onStart forces tab 1, which is then the page shown
		main.getRadioGroup().check(R.id.radioButton2);
		controller.pause().stop().restart().start().resume();
		assertTrue(main.getFragment() instanceof MainFragment_main);
		assertSame(main.getFragment().getView(), frame.getChildAt(frame.getChildCount() - 1));
	}
}
