/*
 * Hosts the game canvas and owns four dialogs that game code raises through showLog. Every dialog
 * button comes back to onClick, which clears that dialog's flag and then changes
 * MyGameCanvas.gameState or starts a revive purchase. onClick lifts the screen lock set by showLog
 * only when exit is confirmed. Music pauses whenever a dialog opens or the activity pauses.
 */
package com.sr.ckjx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sr.ckjx.action.Imp.ShopBuy;
import com.sr.ckjx.tools.PoolActivity;
import com.sr.ckjx.tools.Utils;

public class GameViewActivity extends Activity implements DialogInterface.OnClickListener {
	public static AlertDialog log1, log2, log3, log4;
	/** 当前显示的是哪个对话框 */
	public static boolean isLog1, isLog2, isLog3, isLog4;
	private MyGameCanvas canvas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		canvas = new MyGameCanvas(this, getWindowManager().getDefaultDisplay(), this);
		setContentView(canvas);
		MyGameCanvas.lock = Utils.getImage(this, R.drawable.lock);
		log1 = log("确定退出游戏？", true);
		log2 = log("返回主菜单？", true);
		log3 = log("游戏结束，是否花费2元复活？", true);
		log4 = log("支付失败", false);
	}

	private AlertDialog log(String message, boolean cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton("确定", this);
		if (cancel) {
			builder.setNegativeButton("取消", this);
		}
		return builder.create();
	}

	/** 对话框按钮：只清掉自己的标记，锁屏图留到下一次点击 */
	public void onClick(DialogInterface dialog, int which) {
		boolean ok = which == DialogInterface.BUTTON_POSITIVE;
		// Dialogs are matched by reference; any dialog other than log1 to log3 is taken as log4
		// and returns to state 3 whatever the button.
		if (dialog == log1) {
			isLog1 = false;
			if (ok) {
				MyGameCanvas.isLock = false;
				MyGameCanvas.gameState = 7;
			}
		} else if (dialog == log2) {
			isLog2 = false;
			if (ok) {
				MyGameCanvas.gameState = 3;
			}
		} else if (dialog == log3) {
			isLog3 = false;
			if (ok) {
				// The payment outcome arrives later through ShopBuy's callback; the snake stays
				// dead until dealBuy runs.
				ShopBuy.buy();
			} else {
				MyGameCanvas.gameState = 3;
			}
		} else {
			isLog4 = false;
			MyGameCanvas.gameState = 3;
		}
	}

	/** 弹出第 n 个对话框，同时锁屏、暂停音乐 */
	public void showLog(final int n) {
		runOnUiThread(new Runnable() {
			public void run() {
				MyGameCanvas.isLock = true;
				// Exactly one flag ends up true; an n outside 1 to 3 still shows log4.
				isLog1 = n == 1;
				isLog2 = n == 2;
				isLog3 = n == 3;
				isLog4 = n == 4;
				if (PoolActivity.music != null) {
					PoolActivity.music.pause();
				}
				(n == 1 ? log1 : n == 2 ? log2 : n == 3 ? log3 : log4).show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so it never closes the activity by itself: it asks to exit from
		// the menu (state 3), asks to return to the menu from the snake game (state 4), and does
		// nothing in any other state.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MyGameCanvas.gameState == 3) {
				showLog(1);
			} else if (MyGameCanvas.gameState == 4) {
				showLog(2);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		canvas.setPause(false);
		if (PoolActivity.music != null) {
			PoolActivity.music.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		canvas.setPause(true);
		// While the lock is still held, resuming leaves the music off even with sound on.
		if (PoolActivity.isStart && !MyGameCanvas.isLock && PoolActivity.music != null) {
			PoolActivity.music.start();
		}
	}
}
