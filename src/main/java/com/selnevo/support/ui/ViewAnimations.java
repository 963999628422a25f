package com.selnevo.support.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Short view animations (legacy view animations, so a running one shows in View.getAnimation()).
 * fadeIn/fadeOut end VISIBLE/GONE; show/hide end VISIBLE/INVISIBLE and keep the view's space.
 */
public class ViewAnimations {
    private static final int DURATION = 300;

    public interface AnimationCallback {
        void onComplete();
    }

    public static void fadeIn(View view) {
        fade(view, true, View.GONE);
    }

    public static void fadeOut(View view) {
        fade(view, false, View.GONE);
    }

    public static void show(View view) {
        fade(view, true, View.INVISIBLE);
    }

    public static void hide(View view) {
        fade(view, false, View.INVISIBLE);
    }

    /**
     * Sets the bitmap and fades the image in from transparent.
     */
    public static void fadeInImage(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    public static void slideIn(View view, int dx, int dy) {
        slideIn(view, dx, dy, null);
    }

    /**
     * Shows the view and moves it from (dx, dy) away back to its place.
     */
    public static void slideIn(final View view, int dx, int dy, final AnimationCallback callback) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(dx, 0, dy, 0);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new EndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        view.startAnimation(animation);
    }

    public static boolean slideOut(View view, int dx, int dy) {
        return slideOut(view, dx, dy, null);
    }

    /**
     * Moves the view by (dx, dy) and then makes it invisible. A view that is not visible is left
     * alone: false is returned and the callback is not called.
     */
    public static boolean slideOut(final View view, int dx, int dy, final AnimationCallback callback) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new EndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                view.clearAnimation();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        view.startAnimation(animation);
        return true;
    }

    /**
     * Fading in a visible view or out a hidden one does nothing unless another animation runs.
     */
    private static void fade(final View view, final boolean in, final int hiddenState) {
        boolean visible = view.getVisibility() == View.VISIBLE;
        if (visible == in && view.getAnimation() == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = in ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new EndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(in ? View.VISIBLE : hiddenState);
            }
        });
        view.startAnimation(animation);
    }

    private abstract static class EndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
