/*
 * Draws the main menu over the Menu background and handles its two buttons. Start builds a new
 * SnakeView and switches to state 4. Sound flips PoolActivity.isStart and plays or pauses the
 * music to match. deal releases the intro the first time the menu logic runs.
 */
package com.sr.ckjx.gamestate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.sr.ckjx.MyGameCanvas;
import com.sr.ckjx.SnakeView;
import com.sr.ckjx.tools.PoolActivity;
import com.sr.ckjx.tools.Utils;

/**
 * 主菜单
 */
public class MenuOn {
	private Paint paint = new Paint();
	/** “开始游戏”和“声音”按钮区域 */
	private RectF startRect, soundRect;

	public MenuOn() {
		// Button areas are converted to screen pixels once, here, so they follow the screen size
		// at construction; start spans layout x 320 to 540 and y 180 to 240.
		startRect = new RectF(Utils.getContentW854(320), Utils.getContentH480(180),
				Utils.getContentW854(540), Utils.getContentH480(240));
		soundRect = new RectF(Utils.getContentW854(320), Utils.getContentH480(280),
				Utils.getContentW854(540), Utils.getContentH480(340));
	}

	public void render(Canvas canvas) {
		Utils.draw(canvas, 0, 0, MyGameCanvas.mn.menuBitmap[0]);
		paint.setTextSize(Utils.getContentW854(35));
		paint.setColor(Color.WHITE);
		canvas.drawText("开始游戏", Utils.getContentW854(330), Utils.getContentH480(225), paint);
		canvas.drawText(PoolActivity.isStart ? "声音：开" : "声音：关",
				Utils.getContentW854(330), Utils.getContentH480(325), paint);
	}

	public void deal() {
		// 进入菜单后释放片头
		if (MyGameCanvas.pt != null) {
			MyGameCanvas.pt.logoClean();
			MyGameCanvas.pt = null;
		}
	}

	public void onTouchEventDown(MotionEvent event) {
		// Despite the method's name, only a lifted finger counts.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		if (startRect.contains(event.getX(), event.getY())) {
			MyGameCanvas.sv = new SnakeView();
			MyGameCanvas.gameState = 4;
		} else if (soundRect.contains(event.getX(), event.getY())) {
			PoolActivity.isStart = !PoolActivity.isStart;
			if (PoolActivity.music != null) {
				if (PoolActivity.isStart) {
					PoolActivity.music.start();
				} else {
					PoolActivity.music.pause();
				}
			}
		}
	}
}
