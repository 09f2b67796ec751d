package com.syvalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class WelcomeActivity extends Activity
{
	private ImageView imageView;
	private Handler handler;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_welcome);
		imageView = (ImageView)findViewById(R.id.imageview);
		// The callback runs after 1500 ms on the main thread, then finish removes the splash from
		// the back stack; leaving the splash first (back) drops it in onDestroy.
		handler = new Handler(new Handler.Callback()
		{
			@Override public boolean handleMessage(Message msg)
			{
				startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
				finish();
				return true;
			}
		});
		handler.sendEmptyMessageDelayed(0,1500);
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		handler.removeMessages(0);
	}
}
