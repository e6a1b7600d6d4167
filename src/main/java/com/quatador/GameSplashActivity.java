/*
 * Runs a full-screen splash. When the channel adapter supports the splash function, the work is
 * handed off through Extend. Otherwise the activity plays the drawables splash_img_0, splash_img_1
 * and onward in order, one fade cycle each, and calls onSplashStop once the list is done or at
 * once when there are none. Subclasses supply the background colour and decide what follows the
 * splash. container, splashImage, splashIds and animating are shared by startSplash, showSplash
 * and the animation listener, so buildSplashLayout must run before showSplash.
 */
package com.quatador;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class GameSplashActivity extends Activity{

	private RelativeLayout container;
	private ImageView splashImage;
	private List<Integer> splashIds = new ArrayList<>();
	/**
	 * Makes showSplash ignore a second call while an image is still fading, instead of restarting
	 * the animation.
	 */
	private boolean animating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before content is set, which happens later in
		// buildSplashLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Log.d("BaseLib", "splashActivity onCreate");


		if (Extend.getInstance().isFunctionSupported(FuncType.SPLASH)) {
			Extend.getInstance().callFunction(this, FuncType.SPLASH);
		}else{
			startSplash();
		}
	}

	/**
	 * splash 背景颜色
	 * @return 背景颜色值
	 */
	public abstract int getBackgroundColor();

	/**
	 * splash展示完成
	 */
	public abstract void onSplashStop();

	public void startSplash(){
		// getIdentifier returns 0 for a missing resource, and the scan stops at the first missing
		// index. With splash_img_0 and splash_img_1 present and splash_img_2 absent, two images
		// play and a later splash_img_3 is never reached.
		int id = getResources().getIdentifier("splash_img_0", "drawable", getPackageName());
		if(id != 0){
			// Clearing the list avoids duplicate entries when startSplash runs again, for example
			// from onActivityResult.
			splashIds.clear();
			for(int idx = 0; ; ++idx){
				id = getResources().getIdentifier("splash_img_" + idx, "drawable", getPackageName());
				if(id != 0){
					splashIds.add(id);
				}else{
					break;
				}
			}

			buildSplashLayout();
			showSplash(0);
		}else{
			onSplashStop();
		}
	}

	public void stopSplash(){
		this.onSplashStop();
	}

	private void buildSplashLayout(){
		container = new RelativeLayout(this);
		container.setBackgroundColor(getBackgroundColor());
		// The container starts hidden and becomes visible only when showSplash starts an
		// animation, so the bare background colour is not shown before the first image.
		container.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		splashImage = new ImageView(this);
		splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(splashImage, layoutParams);
		setContentView(container, params);
	}

	private static Animation createSplashAnimation(){
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(1500);
		fadeOut.setDuration(500);
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		return animation;
	}
	private void showSplash(final int index){
		// Running past the last index ends the sequence; with an empty list the first call ends it
		// at once.
		if(splashIds.size() <= index){
			onSplashStop();
			return;
		}
		if(animating){
			return;
		}
		animating = true;
		splashImage.setImageResource(splashIds.get(index));

		// Each image fades in over 500 ms, stays fully shown until 1500 ms, then fades out from
		// 1500 to 2000 ms, so every image takes about two seconds.
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(1500);
		fadeOut.setDuration(500);
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// animating is cleared before the recursive call so the next image can start. The
				// final call finds index equal to the list size and calls onSplashStop.
				container.setVisibility(View.INVISIBLE);
				animating = false;
				showSplash(index + 1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		container.startAnimation(animation);
		container.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void buildSplashLayoutAndShow(){
		container = new RelativeLayout(this);
		container.setBackgroundColor(getBackgroundColor());
		container.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		splashImage = new ImageView(this);
		splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(splashImage, layoutParams);
		setContentView(container, params);

		showSplash(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result returned to this activity starts the built-in image sequence, whether or not
		// the adapter splash was used.
		startSplash();
	}
}
