package com.syvalix.frag;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

/**
 * A tab of the main screen: each tab hands its WebView up here, where MainActivity's tab switch
 * and back key read it.
 */
public class BaseFragment extends Fragment {

    /**
     * Null until the subclass calls setWebView from onCreateView; anything reading it earlier must
     * allow for null.
     */
    private WebView webView;

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
