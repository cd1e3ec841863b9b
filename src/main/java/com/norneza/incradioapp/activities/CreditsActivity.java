/*
 * Plays an animated credits screen. onCreate first animates the title, then sixteen name rows.
 * Each row slides in with the shared credits_anim resource, and its start offset grows by 500 ms
 * per row, from 500 ms to 8000 ms. Each row also cycles its text colour from yellow through white
 * to green. The colour durations grow by 1000 ms per row, from 4500 ms to 19500 ms. The colour
 * animators start at once and ignore the slide offset, so every row begins changing colour before
 * it slides in. Back closes the screen with a downward slide.
 */
package com.norneza.incradioapp.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norneza.incradioapp.R;

/**
 * ObjectAnimator.ofArgb needs API level 21 or higher.
 */
public class CreditsActivity extends Activity {

	/**
	 * Every animate method reassigns this one field, so after onCreate it refers to the last row,
	 * credits_ec.
	 */
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.credits_layout);

		ScrollView sview = (ScrollView) findViewById(R.id.credits_scrollview);
		sview.setBackgroundColor(getResources().getColor(
				R.color.trans_black_darker));

		// The title has no start offset, so it moves first; the name rows follow in the call order
		// below.
		animateTitle();

		// The call order does not set the timing, because each method sets its own fixed offset;
		// moving a call leaves the visual order unchanged.
		animateMDS();
		animateEGP();
		animateCJMJ();
		animateCVF();
		animateRL();
		animateMVP();
		animateEF();
		animateKDO();
		animateJT();
		animateAJJ();
		animateMB();
		animateJC();
		animateMR();
		animateJAR();
		animateJM();
		animateEC();

	}

	/**
	 * The title uses its own slide_credits_anim. Its colours run green, white, yellow over 5000
	 * ms, the reverse of the name rows.
	 */
	public void animateTitle() {
		tv = (TextView) findViewById(R.id.credits_title);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.slide_credits_anim);
		tv.startAnimation(slideUp);

		// The property name must match the setTextColor(int) setter, which is called by
		// reflection. ofArgb blends the colours channel by channel.
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.GREEN, Color.WHITE, Color.YELLOW });
		anim.setDuration(5000);
		anim.start();
	}

	private void animateMDS() {
		tv = (TextView) findViewById(R.id.credits_mds);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		// The offset delays only the slide. The colour animator below starts immediately, so this
		// row changes colour from 0 to 4500 ms but starts sliding at 500 ms.
		slideUp.setStartOffset(500);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		// Each later row adds 1000 ms, so lower rows keep changing colour longer than the rows
		// above them.
		anim.setDuration(4500);
		anim.start();

	}

	private void animateEGP() {
		tv = (TextView) findViewById(R.id.credits_egp);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		// Second row: it slides at 1000 ms, and its colour runs from 0 to 5500 ms.
		slideUp.setStartOffset(1000);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(5500);
		anim.start();

	}

	private void animateCJMJ() {
		tv = (TextView) findViewById(R.id.credits_cjmj);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(1500);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(6500);
		anim.start();

	}

	private void animateCVF() {
		tv = (TextView) findViewById(R.id.credits_cvf);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(2000);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(7500);
		anim.start();

	}

	private void animateRL() {
		tv = (TextView) findViewById(R.id.credits_rl);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		// Fifth row: offset 5 × 500 = 2500 ms, duration 4500 + 4 × 1000 = 8500 ms.
		slideUp.setStartOffset(2500);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(8500);
		anim.start();

	}

	private void animateMVP() {
		tv = (TextView) findViewById(R.id.credits_mvp);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(3000);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(9500);
		anim.start();

	}

	private void animateEF() {
		tv = (TextView) findViewById(R.id.credits_ef);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(3500);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(10500);
		anim.start();

	}

	private void animateKDO() {
		tv = (TextView) findViewById(R.id.credits_kdo);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		// Eighth row: offset 4000 ms, duration 11500 ms; the same formula holds for every row.
		slideUp.setStartOffset(4000);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(11500);
		anim.start();

	}

	private void animateJT() {
		tv = (TextView) findViewById(R.id.credits_jt);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(4500);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(12500);
		anim.start();

	}

	private void animateAJJ() {
		tv = (TextView) findViewById(R.id.credits_ajj);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(5000);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(13500);
		anim.start();

	}

	private void animateMB() {
		tv = (TextView) findViewById(R.id.credits_mb);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(5500);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(14500);
		anim.start();

	}

	private void animateJC() {
		tv = (TextView) findViewById(R.id.credits_jc);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(6000);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(15500);
		anim.start();

	}

	private void animateMR() {
		tv = (TextView) findViewById(R.id.credits_mr);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		// Thirteenth row: offset 6500 ms, duration 16500 ms.
		slideUp.setStartOffset(6500);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(16500);
		anim.start();

	}

	private void animateJAR() {
		tv = (TextView) findViewById(R.id.credits_jar);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(7000);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(17500);
		anim.start();

	}

	private void animateJM() {
		tv = (TextView) findViewById(R.id.credits_jm);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		slideUp.setStartOffset(7500);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		anim.setDuration(18500);
		anim.start();

	}

	private void animateEC() {
		tv = (TextView) findViewById(R.id.credits_ec);

		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.credits_anim);
		// Last row: it slides at 8000 ms, and its colour animation ends at 19500 ms, the latest of
		// any view on the screen.
		slideUp.setStartOffset(8000);
		tv.startAnimation(slideUp);
		ObjectAnimator anim = ObjectAnimator.ofArgb(tv, "textColor", new int[] {
				Color.YELLOW, Color.WHITE, Color.GREEN });
		// After this finishes, each row keeps its final green text colour.
		anim.setDuration(19500);
		anim.start();

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and the transition must be set right after
		// finishing to take effect.
		super.onBackPressed();
		// The screen underneath stays still while this one slides down and off.
		overridePendingTransition(R.anim.slide_no_change, R.anim.slide_down);
	}

}
