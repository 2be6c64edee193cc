/*
 * Hosts the game on a SurfaceView and drives it with two threads that share the static gameState
 * byte. The render thread runs run() and repaints while the surface exists. The logic thread
 * thDeal advances the current state about every SLEEP_TIME milliseconds while ismove is set and no
 * lock overlay is up. startThread sets state 2 and starts both threads once; surfaceCreated and
 * surfaceDestroyed restart or join only the render thread. Touches either dismiss the lock overlay
 * or go to the current state's handler, and state 7 tears everything down and exits the process.
 */
package com.sr.ckjx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.sr.ckjx.action.Imp.ShopBuy;
import com.sr.ckjx.gamestate.Menu;
import com.sr.ckjx.gamestate.MenuOn;
import com.sr.ckjx.gamestate.PianTou;
import com.sr.ckjx.tools.PoolActivity;
import com.sr.ckjx.tools.Utils;

@SuppressLint("ViewConstructor") public class MyGameCanvas extends SurfaceView
		implements Runnable, SurfaceHolder.Callback {
	public static Activity context;
	public static GameViewActivity gv;
	public static Menu mn;
	public static boolean ismove = false, isPause = false;
	/**
	 * isLock pauses the logic thread, draws the lock bitmap and turns touches into dialog
	 * dismissal; isCome makes the render thread sleep once, on its first pass after the flag is
	 * set.
	 */
	public static boolean isTouch = true, isLock = false, isCome =true;
	private SurfaceHolder holder;
	private boolean isRunning;
	/**
	 * Volatile because surface callbacks write it on the UI thread while the render loop reads it.
	 */
	private volatile boolean hasSurface;
	/**
	 * State codes, per the switch comments: 1 init, 2 logo, 3 main menu, 4 playing, 7 exit, 9
	 * pause, 16 game over.
	 */
	public static byte gameState;
	public static Bitmap lock;
	public static SnakeView sv ;
	public static MenuOn menuOn;

	public static int SLEEP_TIME = 30;
	public static int SCREEN_WIDTH,SCREEN_HEIGHT;
	private Thread thread;
public static	PianTou pt ;
	public MyGameCanvas(Activity context, Display d, GameViewActivity gv) {

		super(context);
		setKeepScreenOn(true);
		MyGameCanvas.context = context;
		MyGameCanvas.gv = gv;
		init(d);
	}

public void init(Display d) {
		
		holder = this.getHolder();
		holder.addCallback(this);
		
		SCREEN_WIDTH= d.getWidth() ;
		SCREEN_HEIGHT=d.getHeight() ;
		// Scale factor against an 854-pixel-wide layout, e.g. a 1708-pixel screen gives 2.0.
		pt = new PianTou(SCREEN_WIDTH/854f); 

		mn = new Menu(context);
}



	public void startThread() {
		// Only the first call creates threads: thDeal is a single final Thread, and starting it
		// twice would throw IllegalThreadStateException.
		if (thread == null) {
			isRunning = true;
			thread = new Thread(this);
		
				ismove = true;//开了线程
				gameState = 2;
		
			thread.start();
			thDeal.start();// 启动线程  
			
		
		}
	}

	/*
	 * 绘制画面,必须要有和数据层类似的流程图.
	 */
	protected void paint(Canvas canvas) {

		switch (gameState) {
		case 1:// 初始化
			drawInit(canvas);
			break;
		case 2:// 片头
			drawLogo(canvas);
			break;
		case 3:// 主菜单
			drawMain(canvas);
			break;
		case 4:// 游戏中
			drawPlay(canvas);
			break;
		case 7:// 退出游戏
			drawExitGame(canvas);
			break;
		case 9:// 暂停
			drawPause(canvas);
			break;
		case 16:// 游戏结束
			drawGameOver(canvas);
			break;

		default:
			break;
		}
	}

	public void run() {
		while (isRunning && hasSurface) {
			long startTime = System.currentTimeMillis();

			// Both time readings are taken back to back, so sleepTime is about 30 ms; later passes
			// draw without pausing.
			long sleepTime = 30 - (System.currentTimeMillis() - startTime);
			if (isCome) {
				isCome=false;
				sleep(sleepTime);
			}
		
				 draw(); 
		

		}

	}

	public  void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			Toast.makeText(context, "线程出现问题了", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {

			int key = event.getAction();
			
			// Shows the first flagged dialog on each event; on release it restarts music unless
			// playState is 3, then clears the lock.
			if (isLock) {
				if (GameViewActivity.isLog1) {
					GameViewActivity.log1.show();
				}else if (GameViewActivity.isLog2) {
					GameViewActivity.log2.show();
				}else if (GameViewActivity.isLog3) {
					GameViewActivity.log3.show();
				}else if (GameViewActivity.isLog4) {
					GameViewActivity.log4.show();
				}
			
				if (key == MotionEvent.ACTION_UP) {
					if (SnakeView.playState != 3 && PoolActivity.music != null && PoolActivity.isStart) {
						PoolActivity.music.start(); 
						
					}
					isLock = false;
				}		
			} else {
				if (isTouch) {
					listen(event);
				}
			}
			
		} catch (Exception e) {
		}
		// The event is always consumed, and any exception from a handler is dropped.
		return true;

	}


	public void listen(MotionEvent event) {
		// States other than 2, 3 and 4 ignore touches, and each handler is skipped while still
		// null.
		switch (gameState) {
		case 2:
			if (pt!=null) {
				pt.onTouchEventDown(event);
			}
			break;
		case 3:
			if (menuOn != null) {
				menuOn.onTouchEventDown(event);
			}

			break;
		case 4:
			if (sv != null) {
				sv.onDown(event);
			}
			break;
		
			
		}

	}

	public void draw() {
		// lockCanvas returns null when no surface is available, and that frame is then skipped;
		// the lock overlay is painted after the state's frame so it sits on top.
		Canvas canvas = holder.lockCanvas(null);
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			paint(canvas);
			if (isLock) {
				drawLock(canvas);
			}
			holder.unlockCanvasAndPost(canvas);
		}

	}
	

	public void drawLock(Canvas canvas) {
	
		// The shared matrix is reset from Utils.m on each frame.
		M.set(Utils.m);
		M.postTranslate(0, 0);
		if (lock!= null)
			canvas.drawBitmap(lock, M, null);
	}
	
	/**
	 * 设置游戏的暂停状态.true为继续，flase为暂停
	 * 
	 * @param isResume
	 */
	public void setPause(boolean isResume) {
		// States 1 and 2 ignore pause requests.
		if (gameState > 2) {// 未到主界面不让暂停
			if (isResume) {
				ismove = true;
			} else {
				ismove = false;
			}
		}
	}

	PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Matrix M = new Matrix(); 

	void drawInit(Canvas canvas) {
	}

	void dealInit() {
		gameState = 2;
	}

	void drawLogo(Canvas canvas) {
		pt.Draw(canvas);
	}

	void dealLogo() {

		pt.Deal();

	}

	void drawMain(Canvas canvas) {
		menuOn.render(canvas);
	}

	void dealMain() {

		menuOn.deal();
	}

	void drawExitGame(Canvas canvas) {
	}

	void dealExitGame() {

		 // Clearing isRunning ends both thread loops before resources are released.
		 isRunning = false;
		clearResource();
	}

	void drawPlay(Canvas canvas) {
		if (sv != null) {
			sv.draw(canvas);
		}
		
	}

	void dealPlay() {
		if (sv != null) {
			sv.deal();
		}
		

	}

	void drawPause(Canvas canvas) {
	}

	void dealPause() {
	}

	// 游戏结束
	void drawGameOver(Canvas canvas) {
	}

	void dealGameOver() {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// The surface is back: draw again on a new render thread; the logic thread runs on.
		if (thread != null && !thread.isAlive()) {
			thread = new Thread(this);
			thread.start();
		}
		// When the render thread already exists, this call does nothing.
		startThread();

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the render loop and waits for its last frame; nothing draws until surfaceCreated.
		hasSurface = false;
		try {
			// Blocks the UI thread until the render loop sees hasSurface false and returns.
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	private static boolean isFist;
	private final Thread thDeal = new Thread() {
		public void run() {
			long startTime;
			long sleepTime;
		while (isRunning) {

				startTime = System.currentTimeMillis();

				// Paused or locked ticks skip state logic, but ShopBuy is still polled on every
				// tick.
				if (ismove && !isLock) {

					switch (gameState) {
					case 1:// 初始化
						dealInit();
						break;
					case 2:// 片头
						dealLogo();
						break;
					case 3:// 主菜单
						dealMain();
						break;
					case 9:// 暂停
						dealPause();
						break;
					case 4:// 游戏中
						dealPlay();
						break;
					case 16:// 游戏结束
						dealGameOver();
						break;
					case 7:// 退出游戏
						dealExitGame();
						break;

					default:
						break;
					}
				}
				if (ShopBuy.isOk) {
					ShopBuy.dealBuy();
				}
				
				// A tick that took 12 ms sleeps 18; one over 30 ms does not sleep.
				sleepTime = SLEEP_TIME
						- (System.currentTimeMillis() - startTime);
			if (sleepTime > 0) {
					MyGameCanvas.this.sleep(sleepTime);
				}
			
			
		}
		}

	};

	public void clearResource() {
		// Marks the exit state, releases game and menu, finishes the activity, drops the static
		// references and ends the process with System.exit.
		gameState = 7;
	
	
		if (sv != null) {
			sv.exitGame();

		}
		
	
		if (mn != null) {
			mn.recycle();
		}
		

		if (!context.isFinishing()) {
			context.finish();
		}

		context=null;
		sv = null;
		mn = null;
		System.gc();
		System.exit(0);
	}
}
