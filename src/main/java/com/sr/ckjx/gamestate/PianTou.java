/*
 * Plays the game's opening sequence as a small state machine driven by the action byte: a rising
 * five-line verse, then a picture with the master's dialogue line, then a second picture, after
 * which the game switches to state 3. The constructor starts a background thread that loads both
 * pictures and then builds the menu, and Draw and Deal do nothing until the pictures are loaded.
 * Each Deal call advances tick, textIndex and mY. Draw renders the current step plus the skip
 * label. A touch released in the lower-right rectangle jumps to the menu once the menu is built.
 */
package com.sr.ckjx.gamestate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.sr.ckjx.MyGameCanvas;
import com.sr.ckjx.R;
import com.sr.ckjx.tools.PoolActivity;
import com.sr.ckjx.tools.Utils;

/**
 * 游戏片头
 */
public class PianTou {
	private final byte ACTION1 = 0x01;
	private final byte ACTION2 = 0x02;
	private final byte ACTION3 = 0x03;
	private final byte ACTION4 = 0x04;
	private final byte ACTION5 = 0x05;
	private final byte ACTION6 = 0x06;
	private Paint paint = new Paint();

	/**
	 * Scale factor applied to every text size.
	 */
	private float scaleX;

	private char[] mText1 = new char[] { '我', '击', '碎', '了', '地', '狱', '的', '大',
			'门' };

	private char[] mText2 = new char[] { '踏', '着', '粉', '碎', '的', '石', '块' };

	private char[] mText3 = new char[] { '我', '离', '开', '了', '封', '印' };

	private char[] mText4 = new char[] { '让', '死', '者', '吞', '噬', '活', '人' };

	private char[] mText5 = new char[] { '让', '死', '亡', '湮', '灭', '生', '存' };

	/***
	 * 右下角“跳过”按钮区域
	 */
	private RectF rect;

	// 当前运行到哪一步了
	private int textIndex;
	/**
	 * Counts Deal calls in the verse step; textIndex advances every 10.
	 */
	private int tick;
	/**
	 * Baseline of the last verse line, in 480-high design units.
	 */
	private int mY;

	public byte action = ACTION1;

	// 是否加载完成
	private boolean isOk = false;

	/** 菜单是否加载完成 */
	private boolean isMenuOk = false;
	Bitmap[] piantouBitmap = new Bitmap[2];

	public PianTou(float sf) {
		scaleX = sf;
		textIndex = 1;
		tick = 0x00;
		mY = 500;
		// The skip area is x 750–854 and y 400–480 of the 854×480 layout, around the label drawn
		// at (750, 440).
		rect = new RectF(Utils.getContentW854(750),
				Utils.getContentH480(400), Utils.getContentW854(854),
				Utils.getContentH480(480));
		System.out.println("sf = "+sf);
		Init();
	}

	// 加载图片
	public void Init() {
		new Thread() {
			public void run() {
				piantouBitmap[0] = Utils.getImage(MyGameCanvas.context,R.drawable.pt1);
				piantouBitmap[1] = Utils.getImage(MyGameCanvas.context,R.drawable.pt2);
				// isOk is set only after both pictures are assigned, and isMenuOk only after
				// MenuOn exists, so skipping waits for the menu.
				isOk = true;
				PoolActivity.onCreate(MyGameCanvas.context);
				MyGameCanvas.menuOn = new MenuOn();
				isMenuOk = true;
			};
		}.start();

	}

	public void Draw(Canvas canvas) {
		if (isOk) {
			switch (action) {
			case ACTION1:
				try {
					draw1(canvas);
				} catch (Exception e) {
					Log.e("piantou", "数字越界");
				}
				break;
			case ACTION2:
				draw2(canvas);
				break;
			case ACTION3:
				draw3(canvas);
				break;

			}
			// The skip label is drawn at every step after loading, including once action passes 3.
			paint.setTextSize(35 * scaleX);
			paint.setColor(Color.WHITE);
			canvas.drawText("跳过", Utils.getContentW854(750),
					Utils.getContentH480(440), paint);
		}

	}

	/** 片头 */
	private void draw3(Canvas canvas) {

		Utils.draw(canvas, 0, 0, piantouBitmap[1]);

	}

	private void toMenu() {
		// Used both by the normal end of step 3 and by the skip button.
		MyGameCanvas.gameState = 3;
		MyGameCanvas.SLEEP_TIME = 50;
	}

	private void draw2(Canvas canvas) {

		paint.setTextSize(25 * scaleX);
		paint.setColor(Color.WHITE);

		Utils.draw(canvas, 0, 0, piantouBitmap[0]);

		canvas.drawText("师傅：徒儿，我感觉到西南方有一股很邪恶的力量，快去调查。",
				Utils.getContentW854(50), Utils.getContentH480(450), paint);

	}

	private void draw1(Canvas canvas) {

		paint.setTextSize(30 * scaleX);
		paint.setColor(Color.WHITE);
		// Lines sit 50 units apart ending at mY; starting at 500 the last line is below the 480
		// height, and at mY 350 they rest at 150 to 350.
		canvas.drawText("我击碎了地狱的大门", Utils.getContentW854(200),
				Utils.getContentH480(mY - 200), paint);
		canvas.drawText("踏着粉碎的石块", Utils.getContentW854(200),
				Utils.getContentH480(mY - 150), paint);
		canvas.drawText("我离开了封印", Utils.getContentW854(200),
				Utils.getContentH480(mY - 100), paint);

		canvas.drawText("让死者吞噬活人", Utils.getContentW854(200),
				Utils.getContentH480(mY - 50), paint);

		canvas.drawText("让死亡湮灭生存", Utils.getContentW854(200),
				Utils.getContentH480(mY), paint);
	}

	public void Deal() {
		if (isOk) {
			switch (action) {
			case ACTION1:
				deal1();
				break;
			case ACTION2:
				deal2();
				break;
			case ACTION3:
				deal3();
				break;
			}
		}

	}

	private void deal3() {
		textIndex++;
		if (textIndex > 200) {
			// action becomes 4, which neither switch handles, so the sequence stops advancing
			// here.
			action++;
			textIndex = 0x00;
			toMenu();
		}
	}

	private void deal2() {
		textIndex++;
		// textIndex restarts at 0 here, so this step lasts 201 ticks.
		if (textIndex > 200) {
			action++;
			textIndex = 0x00;
		}
	}

	/**
	 * Advances the scrolling verse. Every 10 ticks raises textIndex, so going from 1 to past 24
	 * takes 240 ticks before the dialogue step. Meanwhile mY falls one unit per tick from 500 and
	 * stops at 350 after 150 ticks.
	 */
	private void deal1() {

		tick++;
		if (tick >= 0x0A) {
			textIndex++;
			tick = 0;
		}

		if (textIndex > 24) {
			action++;
			textIndex = 0x00;
		}
		if (mY > 350)
			mY--;

	}

	/**
	 * Releases both intro pictures through Utils.bitmapRecycle.
	 */
	public void logoClean() {
		Utils.bitmapRecycle(piantouBitmap);
	}

	public void onTouchEventDown(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		/** 跳过片头 */
		if (isMenuOk)
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (rect.contains(x, y)) {
					toMenu();
					return;
				}

			}
	}

}
