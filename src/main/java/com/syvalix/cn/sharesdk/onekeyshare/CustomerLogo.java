/*
 * Holds one custom share entry: a logo bitmap, its label and click listener.
 */
package com.syvalix.cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {

    public Bitmap logo;
    public String label;
    public View.OnClickListener listener;
}
