/*
 * Hosts a WebView on a configured start page, plus a share button that opens the one-key share
 * dialog for the page last followed. The WebViewClient stores each followed URL in currentUrl.
 * Leaving the start page hides the share button and the activity's bottom RadioGroup, and URLs
 * containing bofang_url show the button again. Each finished load calls the page's play() script,
 * and load errors open ErrorActivity.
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
import android.widget.Button;
import android.widget.RadioGroup;

import cn.sharesdk.framework.ShareSDK;

import com.syvalix.MainActivity;
import com.syvalix.R;
import com.syvalix.activity.ErrorActivity;
import com.syvalix.cn.sharesdk.onekeyshare.OnekeyShare;

public class MainFragment2 extends BaseFragment {

    /**
     * Last URL seen by shouldOverrideUrlLoading; until the first link is followed it is the home
     * page, which the share fields then carry.
     */
    private String currentUrl;
    private WebView webView2;
    private Button share2;
    private RadioGroup radioGroup;

    public Button getShare2() {
        return share2;
    }

    public void setShare2(Button share2) {
        this.share2 = share2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_frag2, null);

        webView2 = (WebView) root.findViewById(R.id.webview2);

        share2 = (Button) root.findViewById(R.id.share);

        //获取MainActivity的底部RadioGroup组控件
        radioGroup = ((MainActivity) getActivity()).getRadioGroup();

        super.setWebView(webView2);

        currentUrl = getResources().getString(R.string.web_url2);
        webView2.loadUrl(currentUrl);
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                currentUrl = url;
                // Loading here and returning true keeps every followed link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);

                // A substring test: any URL containing the start URL, such as the start URL with
                // an added query, leaves the button and tab bar unchanged.
                if (!url.contains(getString(R.string.web_url2))) {
                    // Hidden first, then shown again below when the URL contains bofang_url, so a
                    // matching page off the start page ends with the button visible; the tab bar
                    // is never shown again here.
                    share2.setVisibility(View.GONE);

                    //隐藏掉底部RadioGroup
                    radioGroup.setVisibility(View.GONE);
                }

                System.out.println("currentUrl================" + currentUrl);
                if (currentUrl.contains(getResources().getString(R.string.bofang_url))) {
                    share2.setVisibility(View.VISIBLE);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every reported load error opens ErrorActivity before the default handling.
                startActivity(new Intent(getActivity(), ErrorActivity.class));
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Calls the page's play() function after each finished load.
                view.loadUrl("javascript:play()");
                super.onPageFinished(view, url);
            }
        });

        webView2.getSettings().setJavaScriptEnabled(true); //设置webView支持javaScript

        share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用ShareSDK执行分享
                showShare();
            }
        });

        return root;
    }

    /**
     * Starts ShareSDK, then fills the share dialog with fixed text and image and uses currentUrl
     * for the title link, link and site URL; before any link is followed that is the start page.
     */
    private void showShare() {

        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.share));
        // titleUrl跳转链接
        oks.setTitleUrl(currentUrl);
        // text是分享文本
        oks.setText("<依然有声>--好声音--要给所有朋友分享");
        // imageUrl是分享的图片地址
        oks.setImageUrl("http://203.0.113.10:7044/duyousheng/upload/list/201507151231131266.png");
        // url是分享的链接
        oks.setUrl(currentUrl);
        // comment是对这条分享的评论
        oks.setComment("在这里输入您的看法");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(currentUrl);

        // 启动分享GUI
        oks.show(getActivity());
    }

}
