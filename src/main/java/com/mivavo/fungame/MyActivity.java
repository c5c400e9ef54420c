/*
 * Main game activity: it goes full screen without a title, records the display size, sets a
 * GameSurfaceView as content, calls the Umeng and sdkq setup routines, then adds a hidden bottom
 * banner and loads an interstitial ad. The static instance lets helper tasks reach it, and
 * setBannerVisibility and postInitTask move work onto the UI thread. Pause and resume control
 * music through GameController.instance.menu, and destroy releases the view's sounds.
 */
package com.mivavo.fungame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;

import t.udt.ud.a9.sdkq;

public class MyActivity extends Activity {
	public AdView ad;
	public InterstitialAd interstitialAd;
	public GameSurfaceView gameView;
	public static int screenWidth, screenHeight;
	public static MyActivity instance = null;

	boolean adsReady = true;
	public String appKey = "";
	public String channelId = "";
	public String bannerAdId = "";
	public String interstitialAdId = "";
	public String placeholder = "";

	String[] exitPromptMessages = { "你确定要返回主菜单吗？", "你确定要返回关卡吗？" };

	/**
	 * Needs onCreate to have set instance first; the task runs on the UI thread whichever thread
	 * calls this.
	 */
	public static void postInitTask() {
		instance.runOnUiThread(new InitTask());
	}

	/**
	 * A null context does nothing; a failure such as no app able to view the link is printed, not
	 * thrown.
	 */
	public static void openUrl(Context ctx, String url) {
		try {
			if (ctx != null) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				ctx.startActivity(it);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Can be called from any thread, since the visibility change is posted to the UI thread.
	 */
	public final void setBannerVisibility(int visibility) {
		instance.runOnUiThread(new BannerVisibilityTask(this, visibility));
	}

	public final void initAds() {
		com.qozj.awdq.a_2.a(this.getApplicationContext(), channelId);
		com.qozj.awdq.a_2.a(instance);
	}

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which holds here.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display display = getWindowManager().getDefaultDisplay();

		// instance is set before the game view is built, so code in that construction that reads
		// MyActivity.instance finds this activity.
		instance = this;
		gameView = new GameSurfaceView(this);
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		setContentView(gameView);

		// 友盟自动更新设置
		com.umeng.update.c.a(this);
		com.umeng.update.c.a();

		com.umeng.a.g.c(this);
		
		sdkq.a(appKey);

		ad = new AdView(this, bannerAdId);
		ad.setListener(new BannerAdListener(this));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// layout_height属性 参数设定为 FrameLayout.LayoutParams.WRAP_CONTENT
		params.bottomMargin = 0;
		// The banner sits over the game view at the bottom centre and starts hidden;
		// setBannerVisibility shows it later.
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;// 放在底部中间。
		ad.setVisibility(View.GONE);//如果一开始如果不想adview显示，就隐藏
		addContentView(ad, params);

		interstitialAd = new InterstitialAd(this, interstitialAdId);
		interstitialAd.setListener(new InterstitialListener(this));
		// The first interstitial loads now; InterstitialListener reloads one after each dismissal.
		interstitialAd.loadAd();
	}

	/**
	 * Sounds are released after the base call; the game view's SoundManager must not be used after
	 * this.
	 */
	@Override
	public void onDestroy() {
		Log.d("", "engtst onDestroy (isFinishing:" + isFinishing() + ")");
		super.onDestroy();
		gameView.soundManager.release();
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a game present, back calls postInitAds and returns false without the base handling;
		// with no game the case falls through to default.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (gameView.game != null) {
				gameView.game.postInitAds();
				return false;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Music is paused on every pause, and a screen state of 10 is switched to 11 before the Umeng
	 * call.
	 */
	@Override
	public void onPause() {
		super.onPause();
		GameController.instance.menu.pauseMusic();
		if (GameController.screenState == 10) {
			GameController.instance.setScreen(11);
		}
		com.umeng.a.g.a(this);
		
	}

	/**
	 * Music resumes only if the user has it enabled, so a track disabled in settings stays paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (GameController.instance.menu.isMusicEnabled()) {
			GameController.instance.menu.resumeMusic();
		}
		com.umeng.a.g.b(this);
	}
}
