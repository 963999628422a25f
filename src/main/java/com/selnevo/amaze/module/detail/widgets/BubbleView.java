/*
 * Animates floating images that rise along random cubic Bezier curves while they fade, and
 * optionally scale, inside a RelativeLayout. addHeart schedules a number of hearts spaced delay
 * milliseconds apart on the main thread. Each heart becomes a new ImageView that animateHeart adds
 * and animates, and that the path animator removes again when it ends. The chainable setters
 * adjust duration, distances, scale, delay and heart size, and they apply only to hearts started
 * afterwards.
 */
package com.selnevo.amaze.module.detail.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class BubbleView extends RelativeLayout {

	private List<Drawable> heartDrawables = new ArrayList<>();
	/**
	 * Size of each heart ImageView; it defaults to 16dp, converted when the view is constructed.
	 */
	private int width = dpToPx(16), height = dpToPx(16);
	private int maxHeartNum = 8, minHeartNum = 2;
	/**
	 * Milliseconds for the path and the fade; scaling uses half of this value.
	 */
	private int duration = 4000;
	private int riseDistance = 200;
	private int swayDistance = 60;
	private float endScale = 1f;
	private float startScale = 1f;
	/**
	 * Milliseconds before the first heart and between consecutive hearts.
	 */
	private int delay = 200;

	public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BubbleView(Context context) {
		super(context);
	}

	public BubbleView setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public BubbleView setRiseDistance(int riseDistance) {
		this.riseDistance = riseDistance;
		return this;
	}

	public BubbleView setSwayDistance(int swayDistance) {
		this.swayDistance = swayDistance;
		return this;
	}

	public BubbleView setScale(float endScale, float startScale) {
		this.endScale = endScale;
		this.startScale = startScale;
		return this;
	}

	public BubbleView setDelay(int delay) {
		this.delay = delay;
		return this;
	}

	public void setMaxHeartNum(int maxHeartNum) {
		this.maxHeartNum = maxHeartNum;
	}

	public void setMinHeartNum(int minHeartNum) {
		this.minHeartNum = minHeartNum;
	}

	public BubbleView setSize(int width, int height) {
		this.height = height;
		this.width = width;
		return this;
	}

	// 添加Drawable图片
	public void addHeart(final Drawable drawable, final int width,final int height,int offset) {
		// Emits offset times, first after delay milliseconds and then every delay milliseconds;
		// for example, delay 200 and offset 3 start hearts at 200, 400 and 600 ms. Here width and
		// height describe the path area, not the heart size, which comes from the fields.
		rx.Observable.interval(delay, TimeUnit.MILLISECONDS).take(offset).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                animateHeart(drawable, width, height);
            }
        });
	}

	private void animateHeart(final Drawable drawable, final int width, final int height) {

		// Example: height 500 and riseDistance 200 give a startY of 300.
		int startY = height  - this.riseDistance;//生命心的起始y点
		int x = width;
		// Picks 0, 1 or 2 at random: shift the area left or right by swayDistance, or raise the
		// start by it. With width 400 and sway 60, that gives x 340, x 460, or startY 240.
		final int switchValue = (int) (Math.random() * 3);
		switch (switchValue) {
		case 0:
			x += 0 - this.swayDistance;
			break;
		case 1:
			x += this.swayDistance;
			break;
		case 2:
			startY += 0 - this.swayDistance;
			break;
		}
		final int pathHeight = startY;
		final int pathWidth = x;
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				this.width, this.height);
		final ImageView heart = new ImageView(getContext());
		heart.setImageDrawable(drawable);
		this.addView(heart, lp);
		// The fade runs for the full duration while scaling ends halfway; the defaults of 1 for
		// both start and end scale mean no visible scaling.
		ObjectAnimator animator = ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f);
		animator.setDuration(this.duration);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, "scaleX",
				this.startScale, this.endScale);
		scaleX.setDuration(this.duration / 2);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, "scaleY",
				this.startScale, this.endScale);
		scaleY.setDuration(this.duration / 2);
		final ValueAnimator valueAnimator = this.createPathAnimator(heart,
				pathWidth, pathHeight);
		final AnimatorSet animSet = new AnimatorSet();
		// All four animators start together.
		animSet.play(valueAnimator).with(animator).with(scaleX).with(scaleY);
		animSet.start();
	}

	private ValueAnimator createPathAnimator(final ImageView heart, final int pathWidth, final int pathHeight) {
		// Translation starts at half the width (integer division, so 341 becomes 170) at the
		// bottom and ends at a random x at 0.
		float[] pointStart = {pathWidth/2, pathHeight};
		// The first control point lies between 10% and 90% of the width and in the lower half of
		// the height. The second lies at any x and somewhere above the first control point, which
		// bends the curve upward.
		float[] controlPoint1 = {(float) (pathWidth*0.1) + (float) (Math.random() * pathWidth * 0.8), (float) (pathHeight - Math.random() * pathHeight * 0.5)};
		float[] controlPoint2 = {(float) (Math.random() * pathWidth), (float) (Math.random() * (pathHeight- controlPoint1[1]))};
		float[] pointEnd = {(float) (Math.random() * pathWidth), 0};
		final ValueAnimator pathAnimator= ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2), pointStart, pointEnd);
		pathAnimator.setDuration(duration);
		pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float[] point = (float[]) animation.getAnimatedValue();
				heart.setTranslationX(point[0]);
				heart.setTranslationY(point[1]);
			}
		});
		pathAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The heart is removed only on a normal end; the empty cancel callback leaves a
				// cancelled heart in place.
				removeView(heart);
				heart.setImageDrawable(null);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
        return pathAnimator;
	}

	public class BezierEvaluator implements TypeEvaluator<float[]> {
		private float[] controlPoint1 = new float[2];
		private float[] controlPoint2 = new float[2];
		@Override
		public float[] evaluate(float t, float[] startValue, float[] endValue) {
			return interpolate(t, startValue, endValue);
		}

		public BezierEvaluator(float[] controlPoint1, float[] controlPoint2) {
			this.controlPoint1 = controlPoint1;
			this.controlPoint2 = controlPoint2;
		}

		/**
		 * Cubic Bezier formula: the weights are (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3, so t=0
		 * gives the start, t=1 gives the end, and t=0.5 weights the four points 0.125, 0.375,
		 * 0.375 and 0.125.
		 */
		public float[] interpolate(float fraction, float[] startValue, float[] endValue) {
			float x = startValue[0] * (1 - fraction) * (1 - fraction) *(1 - fraction)
					+ controlPoint1[0] * 3 * fraction * (1 - fraction) * (1 - fraction)
					+ controlPoint2[0] * 3 * (1 - fraction) * fraction * fraction
					+ endValue[0] * fraction * fraction * fraction;
			float y = startValue[1] * (1 - fraction) * (1 - fraction) *(1 - fraction)
					+ controlPoint1[1] * 3 * fraction * (1 - fraction) * (1 - fraction)
					+ controlPoint2[1] * 3 * (1 - fraction) * fraction * fraction
					+ endValue[1] * fraction * fraction * fraction;
			return new float[]{x, y};
		}
	}

	/**
	 * Rounds to the nearest pixel; for example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.
	 */
	private int dpToPx(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
