/*
 * Converts the 854 by 480 layout into screen pixels, either per value or through a scale matrix
 * fixed from MyGameCanvas's screen size when the class loads.
 */
package com.sr.ckjx.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.sr.ckjx.MyGameCanvas;

/**
 * 工具类：854x480 的布局坐标换算成屏幕像素
 */
public class Utils {
	/** 把 854x480 的布局缩放到屏幕 */
	public static Matrix m = new Matrix();
	private static Matrix drawMatrix = new Matrix();

	static {
		m.setScale(MyGameCanvas.SCREEN_WIDTH / 854f, MyGameCanvas.SCREEN_HEIGHT / 480f);
	}

	public static float getContentW854(float x) {
		return x * MyGameCanvas.SCREEN_WIDTH / 854;
	}

	public static float getContentH480(float y) {
		return y * MyGameCanvas.SCREEN_HEIGHT / 480;
	}

	// 读取图片
	public static Bitmap getImage(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/** 在布局坐标 (x, y) 处画图 */
	public static void draw(Canvas canvas, float x, float y, Bitmap bitmap) {
		drawMatrix.setTranslate(x, y);
		// Translate first, then scale, so the layout offset is scaled along with the image: (30,
		// 60) on a 1708 by 960 screen lands at (60, 120), with the bitmap drawn at double size.
		drawMatrix.postConcat(m);
		canvas.drawBitmap(bitmap, drawMatrix, null);
	}

	// 回收图片
	public static void bitmapRecycle(Bitmap[] bitmaps) {
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
	}
}
