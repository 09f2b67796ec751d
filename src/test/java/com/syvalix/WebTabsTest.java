/*
 * Robolectric tests of the web tabs, the player and sharing. They call each WebView's installed
 * WebViewClient directly, as the WebView would for a followed link, a finished page or a failed
 * load. They check the visibility of the tab bar and the share button on each page, the error
 * screen and the back key's steps through seeded history. They also check the fields each ShareSDK
 * platform was last handed after a share.
 */
package com.syvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.syvalix.activity.Bofang_Activity;
import com.syvalix.activity.ErrorActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest
{
	/**
	 * A list page away from the tabs' home pages; each test appends its own catid.
	 */
	private static final String PAGE = "http://203.0.113.10:7044/duyousheng/android/list.do?catid=";
	private MainActivity main;

	@Before public void start()
	{
		main = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Passes url to the current tab's client as a followed link: it must claim it by returning
	 * true and load it in the same view.
	 */
	private WebView follow(String url)
	{
		WebView view = main.getFragment().getWebView();
		assertTrue(client(view).shouldOverrideUrlLoading(view, url));
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		return view;
	}

	private static WebViewClient client(WebView view)
	{
		return shadowOf(view).getWebViewClient();
	}

	private int shareShown()
	{
		return main.getFragment().getView().findViewById(R.id.share).getVisibility();
	}

	private String bofang(String id)
	{
		return main.getString(R.string.bofang_url) + id;
	}

	/**
	 * The intent must target ErrorActivity, whose first content child must show the error string.
	 */
	private void assertErrorScreenOpens(Activity from)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
		Activity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
		TextView message = (TextView) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(main.getString(R.string.error), message.getText().toString());
	}

	@Test public void linksOfTabsOneAndTwoStayInsideAndHideTheBarOffHome()
	{
		int[][] tabs = {{R.id.radioButton, R.string.web_url1}, {R.id.radioButton2, R.string.web_url2}};
		for(int[] tab : tabs)
		{
			main.getRadioGroup().check(tab[0]);
			// A home page with a query still counts as home, keeping the bar and the share button
			// shown.
			follow(main.getString(tab[1]) + "?page=2");
			assertEquals(View.VISIBLE, shareShown());
			assertEquals(View.VISIBLE, main.getRadioGroup().getVisibility());
			// Any page off home hides both the share button and the tab bar.
			follow(PAGE + tab[0]);
			assertEquals(View.GONE, shareShown());
			assertEquals(View.GONE, main.getRadioGroup().getVisibility());
			// A player page shows the share button again; the id only varies the URL.
			WebView view = follow(bofang("4" + tab[1]));
			assertEquals(View.VISIBLE, shareShown());
			client(view).onPageFinished(view, view.getUrl());
			// Finishing a player page must make the client run the page's play() script.
			assertEquals("javascript:play()", shadowOf(view).getLastLoadedUrl());
			// -2 is passed as a failed host lookup; the client must open the error screen.
			client(view).onReceivedError(view, -2, "host lookup", view.getUrl());
			assertErrorScreenOpens(main);
			// Shows the bar again, since it was hidden above, before the next tab.
			main.getRadioGroup().setVisibility(View.VISIBLE);
		}
	}

	@Test public void tabFourHidesTheBarOffItsOwnPagesAndTabThreeOpensTheErrorScreen()
	{
		main.getRadioGroup().check(R.id.radioButton4);
		follow(main.getString(R.string.web_url4) + "?page=2");
		assertEquals(View.VISIBLE, main.getRadioGroup().getVisibility());
		follow(PAGE + "1");
		assertEquals(View.GONE, main.getRadioGroup().getVisibility());
		main.getRadioGroup().check(R.id.radioButton3);
		WebView view = follow(PAGE + "2");
		client(view).onReceivedError(view, -2, "host lookup", view.getUrl());
		assertErrorScreenOpens(main);
	}

	@Test public void backKeyShowsTheBarStepsBackAndLeavesWithNoHistory()
	{
		int[] tabs = {R.id.radioButton, R.id.radioButton2};
		for(int tab : tabs)
		{
			main.getRadioGroup().check(tab);
			WebView view = main.getFragment().getWebView();
			// Seeds the history with the home page and then the player page, so back has exactly
			// one step to take.
			shadowOf(view).pushEntryToHistory(view.getUrl());
			shadowOf(view).pushEntryToHistory(follow(bofang("7")).getUrl());
			assertEquals(View.VISIBLE, shareShown());
			main.getRadioGroup().setVisibility(View.GONE);
			// With history, back must be consumed, show the bar, hide the share button and step
			// back to the first entry.
			assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertEquals(View.VISIBLE, main.getRadioGroup().getVisibility());
			assertEquals(View.GONE, shareShown());
			assertFalse(view.canGoBack());
		}
		// With no history left, a full down-and-up back press reaches the activity and finishes
		// it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/**
	 * Clicks share in the activity, picks the platform at that index in the dialog and returns
	 * what that platform was handed.
	 */
	private Map<String, Object> shareVia(Activity activity, int platform)
	{
		activity.findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
		return ShareSDK.getPlatformList()[platform].getShared();
	}

	private Map<String, Object> expected(String link)
	{
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("title", main.getString(R.string.share));
		fields.put("titleUrl", link);
		fields.put("text", "<依然有声>--好声音--要给所有朋友分享");
		fields.put("imageUrl", "http://203.0.113.10:7044/duyousheng/upload/list/201507151231131266.png");
		fields.put("url", link);
		fields.put("comment", "在这里输入您的看法");
		fields.put("site", main.getString(R.string.app_name));
		fields.put("siteUrl", link);
		return fields;
	}

	@Test public void shareHandsTheChosenPlatformTheFollowedPage()
	{
		follow(bofang("11"));
		assertEquals(expected(bofang("11")), shareVia(main, 0));
		main.getRadioGroup().check(R.id.radioButton2);
		follow(bofang("12"));
		assertEquals(expected(bofang("12")), shareVia(main, 3));
		// Only the chosen platform is given the SSO setting, so index 3 is the one to check.
		assertTrue(ShareSDK.getPlatformList()[3].isSSODisabled());
	}

	@Test public void playerLoadsItsIdSharesItAndStepsBackToClose()
	{
		for(String id : new String[] {"21", "22"})
		{
			Intent intent = new Intent(main, Bofang_Activity.class).putExtra("id", id);
			Activity player = Robolectric.buildActivity(Bofang_Activity.class, intent).setup().get();
			WebView view = (WebView) player.findViewById(R.id.bofang);
			assertEquals(bofang(id), shadowOf(view).getLastLoadedUrl());
			Map<String, Object> fields = expected(bofang(id));
			// The player shares a cover from a different path than the tabs do.
			fields.put("imageUrl", "http://203.0.113.10:7044/app/upload/list/201507151231131266.png");
			assertEquals(fields, shareVia(player, 1));
			shadowOf(view).pushEntryToHistory(view.getUrl());
			assertTrue(client(view).shouldOverrideUrlLoading(view, PAGE + id));
			shadowOf(view).pushEntryToHistory(view.getUrl());
			// Back steps to the player's own page.
			assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertEquals(bofang(id), view.getUrl());
			// With no history left, a full back press closes the player.
			player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(player.isFinishing());
		}
	}
}
