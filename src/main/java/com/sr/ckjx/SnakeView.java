/*
 * Runs a snake game on a 28 by 16 cell grid whose layout coordinates Utils scales to the screen.
 * deal moves the snake one cell on every fourth call, grows it on food and, at a wall or its own
 * body, ends the round by raising the revive dialog. revive restarts the snake with the score
 * kept, and exitGame recycles both images.
 */
package com.sr.ckjx;

import java.util.Random;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.sr.ckjx.tools.PoolActivity;
import com.sr.ckjx.tools.Utils;

/**
 * 贪吃蛇：28x16 格，每格 30 布局像素
 */
public class SnakeView {
	/** 1 游戏中，3 游戏结束 */
	public static int playState;
	private final int COLS = 28, ROWS = 16, CELL = 30;
	// 蛇身，下标 0 是蛇头
	int[] bx = new int[COLS * ROWS], by = new int[COLS * ROWS];
	int len, score, foodX, foodY;
	private int dx, dy, tick;
	private Bitmap[] snakeBitmap = new Bitmap[2];
	private Paint paint = new Paint();
	private Random random = new Random();

	public SnakeView() {
		snakeBitmap[0] = Utils.getImage(MyGameCanvas.context, R.drawable.snake);
		snakeBitmap[1] = Utils.getImage(MyGameCanvas.context, R.drawable.food);
		revive();
		newFood();
		if (PoolActivity.isStart && PoolActivity.music != null) {
			PoolActivity.music.start();
		}
	}

	/** 蛇回到起点，分数保留 */
	public void revive() {
		len = 3;
		for (int i = 0; i < len; i++) {
			// Starts as x = 2, 1, 0 on row 8 heading right, so the first move puts the head on x =
			// 3 and the 26th move hits the right wall.
			bx[i] = 2 - i;
			by[i] = ROWS / 2;
		}
		dx = 1;
		dy = 0;
		tick = 0;
		playState = 1;
	}

	private boolean isSnake(int x, int y) {
		for (int i = 0; i < len; i++) {
			if (bx[i] == x && by[i] == y) {
				return true;
			}
		}
		return false;
	}

	private void newFood() {
		do {
			foodX = random.nextInt(COLS);
			foodY = random.nextInt(ROWS);
		} while (isSnake(foodX, foodY));
	}

	public void deal() {
		// 每 4 帧走一格
		if (playState != 1 || ++tick < 4) {
			return;
		}
		tick = 0;
		int x = bx[0] + dx, y = by[0] + dy;
		if (x < 0 || y < 0 || x >= COLS || y >= ROWS || isSnake(x, y)) {
			playState = 3;
			MyGameCanvas.gv.showLog(3);
			return;
		}
		boolean eat = x == foodX && y == foodY;
		if (eat) {
			// Raising len before the shift keeps the old tail: going from 3 to 4, entries 0..2
			// move to 1..3 and the tail survives at 3; without food, 0..1 move to 1..2 and the old
			// tail is overwritten.
			len++;
		}
		System.arraycopy(bx, 0, bx, 1, len - 1);
		System.arraycopy(by, 0, by, 1, len - 1);
		bx[0] = x;
		by[0] = y;
		if (eat) {
			score += 10;
			newFood();
		}
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < len; i++) {
			Utils.draw(canvas, bx[i] * CELL, by[i] * CELL, snakeBitmap[0]);
		}
		Utils.draw(canvas, foodX * CELL, foodY * CELL, snakeBitmap[1]);
		paint.setTextSize(Utils.getContentW854(25));
		paint.setColor(Color.WHITE);
		canvas.drawText("分数：" + score, Utils.getContentW854(10), Utils.getContentH480(30), paint);
	}

	/** 向触点方向转 90 度 */
	public void onDown(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		if (dx != 0) {
			// Always a 90 degree turn, chosen by comparing the touch with the head cell's centre
			// in screen pixels; head row 8 gives layout y 255.
			dy = event.getY() < Utils.getContentH480(by[0] * CELL + CELL / 2) ? -1 : 1;
			dx = 0;
		} else {
			dx = event.getX() < Utils.getContentW854(bx[0] * CELL + CELL / 2) ? -1 : 1;
			dy = 0;
		}
	}

	public void exitGame() {
		Utils.bitmapRecycle(snakeBitmap);
	}
}
