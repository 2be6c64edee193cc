/*
 * Loads the menu background once per instance; MenuOn draws menuBitmap[0] through MyGameCanvas.mn,
 * and recycle frees it.
 */
package com.sr.ckjx.gamestate;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sr.ckjx.R;
import com.sr.ckjx.tools.Utils;

/**
 * 主菜单的图片
 */
public class Menu {
	Bitmap[] menuBitmap = new Bitmap[1];

	public Menu(Activity context) {
		menuBitmap[0] = Utils.getImage(context, R.drawable.menu);
	}

	public void recycle() {
		Utils.bitmapRecycle(menuBitmap);
	}
}
