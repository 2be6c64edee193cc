/*
 * Robolectric tests for the menu, the snake, the dialogs and payment. They call the canvas's frame
 * methods and touch handler directly instead of waiting for its threads. setUp resets the statics
 * that earlier tests may have changed, builds the activity and waits for the menu to load. touch,
 * click and back idle the main looper so dialogs posted through runOnUiThread show before
 * asserting.
 */
package com.sr.ckjx;

import static com.sr.ckjx.GameViewActivity.*;
import static com.sr.ckjx.MyGameCanvas.*;
import static com.sr.ckjx.tools.PoolActivity.music;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sr.ckjx.action.Imp.ShopBuy;
import com.sr.ckjx.tools.PoolActivity;
import com.sr.ckjx.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The jobs driven through the canvas's own calls; the test does the host's and the threads' parts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Volatile because the loader thread spins on it while the test thread sets and clears it.
	 */
	static volatile boolean hold;
	ActivityController<GameViewActivity> controller;
	MyGameCanvas c;

	@Before
	public void setUp() throws Exception {
		// Stands in for the device's decoder; while hold is set the intro's loader waits in it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			while (hold) {
				Thread.yield();
			}
			return new ShadowMediaPlayer.MediaInfo();
		});
		PoolActivity.isStart = true;
		isLock = false;
		SnakeView.playState = 0;
		start();
		waitForMenu();
	}

	void start() {
		menuOn = null;
		controller = Robolectric.buildActivity(GameViewActivity.class).setup();
		c = (MyGameCanvas) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		gameState = 2; // what startThread does
		ismove = true;
	}

	void waitForMenu() throws InterruptedException {
		for (int i = 0; menuOn == null && i < 4000; i++) {
			Thread.sleep(5);
		}
	}

	void touch(int action, float x, float y) {
		c.onTouchEvent(MotionEvent.obtain(0, 0, action, Utils.getContentW854(x), Utils.getContentH480(y), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void step() {
		for (int i = 0; i < 4; i++) {
			// Four frames make one snake move, matching SnakeView.deal's one move per four ticks.
			c.dealPlay();
		}
	}

	/** A touch (dx, dy) cells from the head, as a player turns the snake. */
	void turn(int dx, int dy) {
		// Touches a cell's centre; when moving right, turn(0, -2) touches layout y 195, above the
		// head's 255, so the snake turns up.
		touch(MotionEvent.ACTION_DOWN, (sv.bx[0] + dx) * 30 + 15, (sv.by[0] + dy) * 30 + 15);
	}

	void food(int x, int y) {
		sv.foodX = x;
		sv.foodY = y;
	}

	void playGame() {
		gameState = 3;
		touch(MotionEvent.ACTION_UP, 430, 210);
	}

	void dieAtWall() {
		// The head starts at x = 2, so the 25th move reaches x = 27 and the 26th leaves the board.
		for (int i = 0; i < 26; i++) {
			step();
		}
	}

	void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean back() {
		return controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// 片头

	@Test
	public void introReachesMenuAfterItsTicks() {
		// The intro still runs after 641 ticks and switches to the menu on the 642nd; the next
		// menu tick then releases it.
		for (int i = 0; i < 641; i++) {
			c.dealLogo();
		}
		assertEquals(2, gameState);
		c.dealLogo();
		assertEquals(3, gameState);
		c.dealMain();
		assertNull(pt);
	}

	@Test
	public void skipWorksOnlyInsideItsAreaOnceMenuIsLoaded() throws Exception {
		hold = true;
		start();
		// While the loader is held, a skip tap does nothing; after loading, only a lift inside the
		// skip area skips.
		touch(MotionEvent.ACTION_UP, 800, 440);
		assertEquals(2, gameState);
		hold = false;
		waitForMenu();
		touch(MotionEvent.ACTION_UP, 400, 440);
		touch(MotionEvent.ACTION_DOWN, 800, 440);
		assertEquals(2, gameState);
		touch(MotionEvent.ACTION_UP, 800, 440);
		assertEquals(3, gameState);
	}

	@Test
	public void pauseStopsLogicOnlyAfterIntro() {
		// In the intro state pause leaves the logic running; from the menu it stops both logic and
		// music, and resume restarts them.
		controller.pause();
		assertTrue(ismove);
		controller.resume();
		gameState = 3;
		controller.pause();
		assertFalse(ismove || music.isPlaying());
		controller.resume();
		assertTrue(ismove && music.isPlaying());
	}

	// 主菜单和游戏

	@Test
	public void menuStartTapPlaysSnake() {
		sv = null;
		playGame();
		assertEquals(4, gameState);
		assertEquals(1, SnakeView.playState);
		assertEquals(3, sv.len);
		Bitmap frame = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		c.paint(new Canvas(frame));
		// Layout (75, 255) is the centre of the head's starting cell (2, 8).
		assertEquals(0xff40e040, frame.getPixel((int) Utils.getContentW854(75), (int) Utils.getContentH480(255)));
	}

	@Test
	public void soundTapFlipsMusic() {
		gameState = 3;
		touch(MotionEvent.ACTION_UP, 430, 310);
		assertFalse(PoolActivity.isStart || music.isPlaying());
		touch(MotionEvent.ACTION_UP, 430, 310);
		assertTrue(PoolActivity.isStart && music.isPlaying());
	}

	@Test
	public void snakeMovesTurnsGrowsAndScores() {
		playGame();
		// Food is parked in the far corner so no step eats by accident until food(1, 7) puts it
		// just ahead of the head.
		food(27, 0);
		step();
		assertEquals(3, sv.bx[0]);
		turn(0, -2);
		step();
		assertEquals(7, sv.by[0]);
		turn(-2, 0);
		step();
		assertEquals(2, sv.bx[0]);
		food(1, 7);
		step();
		assertEquals(4, sv.len);
		assertEquals(10, sv.score);
		assertFalse(sv.foodX == 1 && sv.foodY == 7);
	}

	@Test
	public void snakeDiesOnItselfAndAtTheWall() {
		playGame();
		// Two meals give a five-cell snake from (4, 8) back to (0, 8); down, left and up then aim
		// the head at (3, 8), still body.
		food(3, 8);
		step();
		food(4, 8);
		step();
		food(27, 0);
		turn(0, 2);
		step();
		turn(-2, 0);
		step();
		turn(0, -2);
		step();
		assertEquals(3, SnakeView.playState);
		sv.revive();
		for (int i = 0; i < 25; i++) {
			step();
		}
		assertEquals(1, SnakeView.playState);
		step();
		assertEquals(3, SnakeView.playState);
	}

	// 对话框、锁屏、复活和退出

	@Test
	public void lockedTouchReshowsDialogAndLiftUnlocksWithMusicOffWhenOver() {
		playGame();
		dieAtWall();
		assertTrue(isLock && isLog3 && log3.isShowing());
		// Dismissing leaves isLog3 and the lock set, so a press reshows the dialog and only the
		// lift unlocks; music stays off because the round is over.
		log3.dismiss();
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		assertTrue(log3.isShowing());
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertFalse(isLock || music.isPlaying());
	}

	@Test
	public void backKeyDialogsLeaveGameAndExit() {
		gameState = 3;
		assertTrue(back());
		assertTrue(isLog1 && log1.isShowing());
		assertFalse(music.isPlaying());
		// Cancel clears the flag but not the lock; the next lift unlocks and, with sound on,
		// restarts the music.
		click(log1, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(isLog1);
		assertTrue(isLock);
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertTrue(music.isPlaying());
		playGame();
		back();
		assertTrue(isLog2 && log2.isShowing());
		click(log2, AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, gameState);
		touch(MotionEvent.ACTION_UP, 100, 100);
		back();
		click(log1, AlertDialog.BUTTON_POSITIVE);
		assertFalse(isLock);
		assertEquals(7, gameState);
	}

	@Test
	public void reviveIsRefusedUnpaidAndGrantedWhenPaid() {
		playGame();
		dieAtWall();
		int score = sv.score;
		click(log3, AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShopBuy.isOk);
		ShopBuy.dealBuy();
		assertFalse(ShopBuy.isOk);
		assertTrue(isLog4 && log4.isShowing());
		// A paid result is fed in directly; the revive keeps the score and puts the head back at x
		// = 2.
		new ShopBuy().onResult(true);
		ShopBuy.dealBuy();
		assertEquals(1, SnakeView.playState);
		assertEquals(2, sv.bx[0]);
		assertEquals(score, sv.score);
	}
}
