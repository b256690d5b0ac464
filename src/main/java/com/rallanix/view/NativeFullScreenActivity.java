package com.rallanix.view;

import android.app.Activity;

/**
 * 静态android activity
 */
public class NativeFullScreenActivity extends Activity{
	
}
