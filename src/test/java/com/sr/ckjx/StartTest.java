package com.sr.ckjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: GameViewActivity under Robolectric, the intro played on the canvas's own threads into the menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startPlaysIntroIntoMenu() throws Exception {
		GameViewActivity a = Robolectric.buildActivity(GameViewActivity.class).setup().get();
		MyGameCanvas c = (MyGameCanvas) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(c).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(c.getHolder());
		}
		long end = System.currentTimeMillis() + 60000;
		while ((MyGameCanvas.gameState != 3 || MyGameCanvas.pt != null) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(3, MyGameCanvas.gameState);
		assertNull(MyGameCanvas.pt);
		Bitmap frame = Bitmap.createBitmap(MyGameCanvas.SCREEN_WIDTH, MyGameCanvas.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		c.paint(new Canvas(frame));
		assertEquals(0xff206030, frame.getPixel(2, 2));
	}
}
