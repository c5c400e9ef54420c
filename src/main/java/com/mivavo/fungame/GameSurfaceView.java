/*
 * Full-screen SurfaceView that runs the game: it builds the SoundManager and GameController,
 * forwards raw touches to the controller, and runs a render thread that asks the controller to
 * draw each frame. The thread starts when the surface is created, and surfaceDestroyed stops and
 * joins it after also clearing the gauge's running flag. Context, canvas and paint are static so
 * other game code can reach them without a reference to this view.
 */
package com.mivavo.fungame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public final class GameSurfaceView extends SurfaceView implements
		GestureDetector.OnGestureListener, SurfaceHolder.Callback,
		View.OnTouchListener, Runnable {

	public static int touchDownX = 0;
	public static int touchDownY = 0;
	public static Context context;
	GameController game;
	private boolean running;

	SoundManager soundManager;

	private Thread renderThread;
	private SurfaceHolder surfaceHolder;
	static Canvas canvas;
	static Paint paint;
	boolean toUpdate = true;
	private int frameDelay = 1000;

	private GestureDetector gestureDetector;
	
	public GameSurfaceView(Context context) {
		super(context);
		GameSurfaceView.context = context;
		this.setKeepScreenOn(true);
		// surfaceCreated assigns a fresh thread before starting it, since a Thread can be started
		// only once; this first one just keeps the field non-null.
		renderThread = new Thread(this);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		GameSurfaceView.paint = new Paint();
		setFocusable(true);

		// 手势
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
		setOnTouchListener(this);
		setLongClickable(true);

		paint.setAntiAlias(true);
		this.setKeepScreenOn(true);
		soundManager = new SoundManager(context);
		// The controller gets this view's SoundManager as its menu field; MyActivity reaches the
		// music controls through GameController.instance.menu.
		game = new GameController(this, context);
		game.menu=soundManager;
	}

	// 点击
	@Override
	public final boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent arg0) {
	}

	@Override
	public final boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float arg2, float arg3) {
		return false;
	}

	// 长按
	@Override
	public final void onLongPress(MotionEvent arg0) {
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	// 点击
	@Override
	public final boolean onDown(MotionEvent arg0) {
		return false;
	}

	// 手指拖动
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// While the detector reports an event unhandled, Android still passes it on to
		// onTouchEvent below, which is where the game actually receives touches.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each down, up and move goes to the controller with integer coordinates, and the shared
	 * touching flag follows whether a finger is down. onTap and onRelease run before downX/downY
	 * or lastX/lastY are updated, so during those calls the fields still hold the previous press
	 * or release.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			game.onTap(x, y);
			game.downX = x;
			game.downY = y;
			GameController.gameState.touching = true;
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			game.onRelease(x, y);
			game.lastX = x;
			game.lastY = y;
			GameController.gameState.touching = false;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			game.onDrag(x, y);
			GameController.gameState.touching = true;
		}
		return super.onTouchEvent(e);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// The flag is set before the thread starts so the loop in run does not exit on its first
		// check.
		running = true;
		renderThread = new Thread(this, "");
		renderThread.start();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag and joining waits for the current frame to finish, so no drawing is
		// attempted on a surface that is being destroyed; an interrupted wait simply gives up.
		running = false;
		GameController.gameState.gauge.running = false;
		try {
			renderThread.join();
		} catch (InterruptedException e) {
			// 等待被打断时不再等待
		}
	}

	@Override
	public final void run() {
		// Each pass locks the canvas into the static field, draws the frame under the holder lock
		// and pads the frame to 50 ms, about 20 frames a second: a 20 ms draw sleeps 30 ms, a draw
		// over 50 ms does not sleep. Any exception drops only that frame.
		long startTime;
		while (running) {
			// Resetting to null makes the finally block post only a canvas locked in this pass;
			// the sleep runs before it, so the frame is shown after the pause.
			canvas = null;
			startTime = System.currentTimeMillis();
			try {
				canvas = surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
					game.drawFrame();
				}
				final long endTime = System.currentTimeMillis();
				final long diff = endTime - startTime;
				if (diff <= 50) {
					Thread.sleep(50 - diff);
				}
			} catch (Exception e) {
				// 忽略本帧的异常，继续下一帧
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
