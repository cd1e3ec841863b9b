/*
 * Shows a rotating loader and a ripple animation for a fixed delay, then checks network
 * connectivity once. When the delay ends, the posted runnable calls checkInternetConnection, which
 * passes a connected or not-connected flag to showNetworkConnectionDialog. If connected, the
 * splash closes and MainActivity2 opens. If not, an error dialog appears, and its button closes
 * the splash. The same Handler posts the check and cancels it in onDestroy, so leaving early drops
 * the pending check.
 */
package com.norneza.incradioapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norneza.incradioapp.revamp.MainActivity2;
import com.skyfishjy.library.RippleBackground;

public class SplashScreen extends Activity {

	/**
	 * The delay before the connectivity check, in milliseconds: 9000 ms, or nine seconds.
	 */
	private static int SPLASH_TIME_OUT = 9000;
	ImageView loader;
	LinearLayout loader_layout;
	RippleBackground rippleBackground;
	/**
	 * Created during construction on the main thread, so the delayed runnable runs on the UI
	 * thread, where dialogs can be shown and activities started.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_loader);
		loader_layout = (LinearLayout) findViewById(R.id.layout_progress);

		loader = (ImageView) findViewById(R.id.loader_animation);
		Animation myRotation = AnimationUtils.loadAnimation(SplashScreen.this,
				R.anim.rotate);
		loader.startAnimation(myRotation);

		rippleBackground = (RippleBackground) findViewById(R.id.content);
		rippleBackground.startRippleAnimation();

		handler.postDelayed(new Runnable() {

			/*
			 * Checks connectivity once the splash delay has elapsed.
			 */

			@Override
			public void run() {

				checkInternetConnection();

			}
		}, SPLASH_TIME_OUT);

	}

	@Override
	protected void onResume() {
		super.onResume();
		String target = "Splash Screen";
		// Reported on every resume, not only on first creation, so returning to this screen counts
		// again.
		NorneZa.getmInstance().trackScreenView(target);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early, with Back, cancels the pending check.
		handler.removeCallbacksAndMessages(null);
	}

	private void checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) SplashScreen.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		boolean isConnected = false;
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// before isConnected.
		if (networkInfo != null && networkInfo.isConnected()) {
			isConnected = true;
		}
		if (isConnected) {
			showNetworkConnectionDialog(true);
		} else {
			showNetworkConnectionDialog(false);
		}
	}

	private void showNetworkConnectionDialog(boolean isConnected) {

		if (isConnected) {
			// finish is called before the next screen starts, so Back from MainActivity2 does not
			// return to the splash.
			finish();
			startActivity(new Intent(SplashScreen.this,
					MainActivity2.class));
		} else {
			// The dialog is skipped if the activity is already finishing, for example after the
			// user pressed Back.
			if (!isFinishing()) {
				final Dialog network_dialog = new Dialog(SplashScreen.this);
				network_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				network_dialog.setContentView(R.layout.dialog_network_error);
				Button okay = (Button) network_dialog.findViewById(R.id.okay);
				okay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						network_dialog.dismiss();
						SplashScreen.this.finish();
					}
				});
				network_dialog.show();
			}

		}

	}

}
