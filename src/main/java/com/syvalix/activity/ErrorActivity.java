package com.syvalix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.syvalix.R;

/**
 * Opened by the tabs when a page fails to load.
 */
public class ErrorActivity extends Activity
{
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reads nothing from its Intent; the layout alone is the message.
		setContentView(R.layout.layout_error);
	}
}
