/*
 * Runs the activity with the canvas's real threads, with the test playing the host by firing the
 * surface callbacks. It polls until the menu state is reached and the intro is released, then
 * checks a drawn menu frame. Finally it checks that destroying the surface ends drawing and that
 * recreating it resumes drawing.
 */
package com.sr.ckjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
		surface(c, true);
		long end = System.currentTimeMillis() + 60000;
		// Polls for up to 60 seconds; both conditions matter because the intro is released by the
		// menu's first logic tick, after the state changes.
		while ((MyGameCanvas.gameState != 3 || MyGameCanvas.pt != null) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(3, MyGameCanvas.gameState);
		assertNull(MyGameCanvas.pt);
		Bitmap frame = Bitmap.createBitmap(MyGameCanvas.SCREEN_WIDTH, MyGameCanvas.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		c.paint(new Canvas(frame));
		assertEquals(0xff206030, frame.getPixel(2, 2));
		// The host takes the surface away (the game goes to the background) and gives it back.
		surface(c, false);
		// Checked as soon as surfaceDestroyed returns, so the render thread must already have left
		// run.
		assertFalse(drawing());
		surface(c, true);
		for (int i = 0; !drawing() && i < 100; i++) {
			Thread.sleep(10);
		}
		assertTrue(drawing());
	}

	static void surface(MyGameCanvas c, boolean created) {
		// Calls every callback the canvas registered on its holder, as the system does when the
		// surface appears or goes.
		for (SurfaceHolder.Callback callback : shadowOf(c).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(c.getHolder());
			} else {
				callback.surfaceDestroyed(c.getHolder());
			}
		}
	}

	/** Whether a render thread is in MyGameCanvas.run. */
	static boolean drawing() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				// Matches by class and method name, so any thread with MyGameCanvas.run on its
				// stack counts.
				if (e.getClassName().equals(MyGameCanvas.class.getName()) && e.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}
}
