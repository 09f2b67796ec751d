package com.syvalix;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the WebView that follows it, instead of handing it to a browser.
 */
public class WebViewClient_oneself extends WebViewClient
{
	/**
	 * Returning true tells the WebView this call already started the load.
	 */
	@Override public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
