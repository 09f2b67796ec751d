/*
 * Shows one item's page: it loads bofang_url plus the "id" extra from the intent into a web view
 * with JavaScript on. Back steps through the web view's history before leaving the activity. The
 * share button opens a one-key share dialog whose links point at that same page. onDestroy clears
 * the web view's form data and then destroys it.
 */
package com.syvalix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;

import com.syvalix.R;
import com.syvalix.WebViewClient_oneself;
import com.syvalix.cn.sharesdk.onekeyshare.OnekeyShare;

public class Bofang_Activity extends Activity
{
	/**
	 * Wired in onCreate to open the share dialog.
	 */
	private Button share;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bofang);
		// A missing extra gives null, and string concatenation then ends the URL with "null".
		id = getIntent().getStringExtra("id");
		bofang = (WebView) findViewById(R.id.bofang);
		bofang.setWebViewClient(new WebViewClient_oneself());
		bofang.getSettings().setJavaScriptEnabled(true);
		bofang.loadUrl(getResources().getString(R.string.bofang_url) + id);
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				showShare();
			}
		});
	}

	/**
	 * Created in onCreate and destroyed in onDestroy; id stays fixed for the life of the activity.
	 */
	private WebView bofang;
	private String id;

	/**
	 * Back is consumed only while the web view can go back; otherwise the default handler finishes
	 * the activity.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Logs every key press together with whether the web view has history.
		System.out.println("keyCOde====" + keyCode + "event====" + event.toString() + "bofang.CanGOBack()==="
		                   + bofang.canGoBack());
		if((keyCode == KeyEvent.KEYCODE_BACK) && bofang.canGoBack())  //表示按返回键 时的操作
		{
			bofang.goBack();   //后退
			return true;    //已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override protected void onPause()
	{
		super.onPause();
	}

	@Override protected void onResume()
	{
		super.onResume();
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		// clearFormData runs before destroy, while the WebView can still take calls.
		bofang.clearFormData();
		bofang.destroy();
	}

	/**
	 * Initialises ShareSDK on each call and then fills the share fields. titleUrl, url and siteUrl
	 * are all bofang_url plus id, so each shared link leads to the page this activity loaded.
	 * Image and text are fixed values.
	 */
	private void showShare()
	{
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(getResources().getString(R.string.bofang_url) + id);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("<依然有声>--好声音--要给所有朋友分享");
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl("http://203.0.113.10:7044/app/upload/list/201507151231131266.png");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(getResources().getString(R.string.bofang_url) + id);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("在这里输入您的看法");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(getResources().getString(R.string.bofang_url) + id);

		// 启动分享GUI
		oks.show(this);
	}
	private void showShare2()
	{
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("标题分享");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://www.baidu.com");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("http://www.baidu.com");
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath("/sdcard/test.jpg");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(getResources().getString(R.string.bofang_url) + id);
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("在这里输入您的观点");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(getResources().getString(R.string.bofang_url) + id);

		// 启动分享GUI
		oks.show(this);
	}
}
