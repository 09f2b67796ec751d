/*
 * Hosts a WebView on a configured home page with a share button, like MainFragment2 but with
 * WebViewClient_oneself as the client base. Each followed link is stored in currentUrl, which
 * feeds every share field. Leaving the home page hides the share button and the activity's bottom
 * RadioGroup, and URLs containing bofang_url show the button again. The client reads share, which
 * is looked up only after setWebViewClient, so that lookup must stay in onCreateView.
 */
package com.syvalix.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;

import cn.sharesdk.framework.ShareSDK;

import com.syvalix.MainActivity;
import com.syvalix.R;
import com.syvalix.WebViewClient_oneself;
import com.syvalix.activity.ErrorActivity;
import com.syvalix.cn.sharesdk.onekeyshare.OnekeyShare;

public class MainFragment_main extends BaseFragment {

    private Button share;
    /**
     * Latest followed URL and the source of every share link; it is the home page until a link
     * is clicked.
     */
    private String currentUrl;
    private WebView webView1;
    private RadioGroup radioGroup;

    /**
     * Lets other code read or replace the share URL; the next followed link overwrites any value
     * set here.
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_frag1, null);

        webView1 = (WebView) root.findViewById(R.id.webview1);

        radioGroup = ((MainActivity) getActivity()).getRadioGroup();

        super.setWebView(webView1);

        currentUrl = getResources().getString(R.string.web_url1);
        webView1.loadUrl(currentUrl);

        webView1.getSettings().setJavaScriptEnabled(true);  //设置webView支持javaScript

        // Every override below except shouldOverrideUrlLoading calls super, so what
        // WebViewClient_oneself does on errors and page finish still runs.
        webView1.setWebViewClient(new WebViewClient_oneself() {

                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                          // Updated before the checks below, which read it.
                                          currentUrl = url;

                                          view.loadUrl(url);

                                          // Substring match, so home-page URLs with extra query
                                          // text keep the button and tab bar.
                                          if (!url.contains(getString(R.string.web_url1))) {
                                              // Hidden first and reshown below for bofang_url
                                              // pages; swapping the two checks would leave such
                                              // pages without a share button.
                                              share.setVisibility(View.GONE);

                                              //隐藏掉底部RadioGroup
                                              radioGroup.setVisibility(View.GONE);
                                          }

                                          if (currentUrl.contains(getResources().getString(R.string.bofang_url))) {
                                              share.setVisibility(View.VISIBLE);
                                          }

                                          return true;
                                      }

                                      @Override
                                      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                          // Any load error opens ErrorActivity.
                                          startActivity(new Intent(getActivity(), ErrorActivity.class));
                                          super.onReceivedError(view, errorCode, description, failingUrl);
                                      }

                                      @Override
                                      public void onPageFinished(WebView view, String url) {
                                          // Runs the page's play() function after every finished
                                          // load.
                                          view.loadUrl("javascript:play()");
                                          super.onPageFinished(view, url);
                                      }
                                  }

        );

        share = (Button) root.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用ShareSDK执行分享
                showShare();
            }
        });

        return root;
    }

    /**
     * Same fields as MainFragment2's share: fixed text and image, with currentUrl as title link,
     * link and site URL.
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

    public Button getShare() {
        return share;
    }

    /**
     * Only changes which button the WebView callbacks show or hide; the click listener stays on
     * the button found in onCreateView.
     */
    public void setShare(Button share) {
        this.share = share;
    }

}
