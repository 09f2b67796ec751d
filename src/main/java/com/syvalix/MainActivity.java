/*
 * Hosts four tab pages in one FrameLayout and switches between them from a RadioGroup, driving a
 * FragmentStatePagerAdapter by hand instead of through a ViewPager. onCreate injects the views,
 * onStart checks the first button, and onCheckedChanged then destroys the old page and attaches
 * the chosen one. onCheckedChanged records the current page and its position in fragment and
 * index, and onKeyDown reads both. The back key first steps back through the current page's web
 * view history and only then falls through to the default handling.
 */
package com.syvalix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.syvalix.frag.BaseFragment;
import com.syvalix.frag.MainFragment2;
import com.syvalix.frag.MainFragment3;
import com.syvalix.frag.MainFragment4;
import com.syvalix.frag.MainFragment_main;

public class MainActivity extends FragmentActivity
{
	@ViewInject(R.id.main_bar)
	private RadioGroup	radioGroup;
	/**
	 * Set in onCreate from the layout, then replaced by the current page's web view on every tab
	 * switch.
	 */
	private WebView		webView;
	@ViewInject(value = R.id.main_framelayout)
	private FrameLayout frameLayout;
	/**
	 * Page currently shown; it stays null until the first tab change, and onKeyDown casts it to
	 * the page class that index names.
	 */
	private BaseFragment fragment;
	/**
	 * Adapter position of the current page, 0 to 3, matching the four radio buttons in order.
	 */
	private int index = 0;

	public BaseFragment getFragment()
	{
		return fragment;
	}

	public void setFragment(BaseFragment fragment)
	{
		this.fragment = fragment;
	}

	public RadioGroup getRadioGroup()
	{
		return radioGroup;
	}

	public void setRadioGroup(RadioGroup radioGroup)
	{
		this.radioGroup = radioGroup;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Selects page 0 each time the activity starts.
		radioGroup.check(R.id.radioButton);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Has to follow setContentView so the annotated fields and the checked-change handler bind
		// to the inflated views.
		ViewUtils.inject(this);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient_oneself());
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Any key shows the tab bar again and hides the share button of page 0 or 1. Only back is
	 * consumed, and only while the page's web view has history.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		radioGroup.setVisibility(View.VISIBLE);
		if(index == 0)
		{
			Button share = ((MainFragment_main) fragment).getShare();
			share.setVisibility(View.GONE);
		}
		if(index == 1)
		{
			Button share = ((MainFragment2) fragment).getShare2();
			share.setVisibility(View.GONE);
		}
		// After following two links inside a page, two back presses return through them and a
		// third reaches the default handler.
		if((keyCode == KeyEvent.KEYCODE_BACK) && fragment.getWebView().canGoBack())  //表示按返回键 时的操作
		{
			fragment.getWebView().goBack();   //后退
			return true;    //已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnRadioGroupCheckedChange(R.id.main_bar)
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The page shown so far is destroyed first (the adapter keeps its state), so the chosen
		// tab's page is the only one in the FrameLayout.
		if(fragment != null)
		{
			frags.destroyItem(frameLayout, index, fragment);
		}
		// An unknown id keeps the previous index, so the same page is built again.
		switch(checkedId)
		{
		case R.id.radioButton:
			index = 0;
			break;
		case R.id.radioButton2:
			index = 1;
			break;
		case R.id.radioButton3:
			index = 2;
			break;
		case R.id.radioButton4:
			index = 3;
			break;
		default:
			break;
		}
		// The adapter is used without a ViewPager: destroyItem, instantiateItem and finishUpdate
		// commit the switch into the FrameLayout by hand.
		fragment = (BaseFragment) frags.instantiateItem(frameLayout, index);
		webView = fragment.getWebView();
		frags.setPrimaryItem(frameLayout, 0, fragment);
		frags.finishUpdate(frameLayout);
	}

	/**
	 * getItem maps positions 0 to 3 to the four pages, and any other position falls back to the
	 * main page.
	 */
	FragmentStatePagerAdapter frags = new FragmentStatePagerAdapter(getSupportFragmentManager())
	{
		@Override public Fragment getItem(int position)
		{
			BaseFragment fragment = null;
			switch(position)
			{
			case 0:
				fragment = new MainFragment_main();
				break;
			case 1:
				fragment = new MainFragment2();
				break;
			case 2:
				fragment = new MainFragment3();
				break;
			case 3:
				fragment = new MainFragment4();
				break;
			default:
				fragment = new MainFragment_main();
				break;
			}
			return fragment;
		}

		@Override public int getCount()
		{
			// Matches the four radio buttons that onCheckedChanged maps to positions.
			return 4;
		}
	};
}
