/*
 * Hosts a WebView that opens a configured start page with JavaScript enabled. Links load in the
 * same WebView, and once a followed URL no longer contains the start URL, the activity's bottom
 * RadioGroup is hidden. Load errors open ErrorActivity. Unlike MainFragment2, there is no share
 * button and no play() call.
 */
package com.syvalix.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import com.syvalix.MainActivity;
import com.syvalix.R;
import com.syvalix.activity.ErrorActivity;

public class MainFragment4 extends BaseFragment {

    private RadioGroup radioGroup;
    private WebView webView4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_frag4, null);

        webView4 = (WebView) root.findViewById(R.id.webview4);

        // The cast requires the hosting activity to be MainActivity; any other host throws
        // ClassCastException.
        radioGroup = ((MainActivity) getActivity()).getRadioGroup();

        super.setWebView(webView4);

        webView4.loadUrl(getResources().getString(R.string.web_url4));
        webView4.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading manually and returning true keeps navigation in this WebView.
                view.loadUrl(url);

                // The tab bar is hidden when the URL leaves the start URL, as in the other web
                // fragments; it is never shown again here.
                if (!url.contains(getString(R.string.web_url4))) {
                    radioGroup.setVisibility(View.GONE);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each reported load error opens ErrorActivity.
                startActivity(new Intent(getActivity(), ErrorActivity.class));
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView4.getSettings().setJavaScriptEnabled(true);

        return root;
    }

}
