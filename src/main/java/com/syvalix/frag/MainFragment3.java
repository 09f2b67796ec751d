/*
 * Builds the third tab: inflates its layout, registers its WebView with BaseFragment, loads the
 * web_url3 page in it, and opens ErrorActivity each time a load fails.
 */
package com.syvalix.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvalix.R;
import com.syvalix.WebViewClient_oneself;
import com.syvalix.activity.ErrorActivity;

/**
 * 我的--the user's page
 */
public class MainFragment3 extends BaseFragment {

    private WebView webView3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_frag3, null);

        webView3 = (WebView) root.findViewById(R.id.webview3);

        // Without this, getWebView returns null for this tab.
        super.setWebView(webView3);

        webView3.loadUrl(getResources().getString(R.string.web_url3));
        // Links still stay in this WebView through WebViewClient_oneself; the override only adds
        // opening the error screen before the default handling.
        webView3.setWebViewClient(new WebViewClient_oneself() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                startActivity(new Intent(getActivity(), ErrorActivity.class));
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView3.getSettings().setJavaScriptEnabled(true);

        return root;
    }

}
