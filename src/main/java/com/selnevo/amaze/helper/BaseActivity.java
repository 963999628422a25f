/*
 * Builds each activity's action bar from view_action_bar and runs it through overridable hooks in
 * a fixed order: onCustomViewReady, setupLeftButton, hideRightButton, hideTextButton,
 * unregisterEvents for the title text, then onTitleViewReady. Subclasses change the bar by
 * overriding those hooks. createLoadingDialog builds a non-cancelable dialog that plays a looping
 * WebP animation. registerEvents reports whether the app's process is at background importance,
 * and BaseFragment asks the host activity for it.
 */
package com.selnevo.amaze.helper;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selnevo.amaze.R;

import java.lang.reflect.Field;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity that wraps the context for Calligraphy, replaces the action bar with a custom
 * view, and pairs analytics agent calls across onResume and onPause.
 */
public class BaseActivity extends com.selnevo.support.framework.BaseActivity {

    private static int counter = 0;
    /**
     * Points at the text view of the most recently created loading dialog; each
     * createLoadingDialog call replaces it.
     */
    private TextView loadingText;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens here, so Calligraphy fonts apply to every view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        // The action bar is null when the theme provides none, and then no custom bar is built and
        // none of the hooks below are called.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setElevation(0);

            View view = LayoutInflater.from(this).inflate(R.layout.view_action_bar, null);
            // The hook runs before setCustomView, so the view has no parent yet and getParent()
            // inside onCustomViewReady returns null.
            onCustomViewReady(view);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            // Once setCustomView is done, the parent is the support Toolbar, and zero insets let
            // the custom view span the full width.
            Toolbar parent = (Toolbar) view.getParent();
            parent.setContentInsetsAbsolute(0,0);
            // The layout must contain leftbutton, rightbutton, righttextbutton and centertitle; a
            // missing id yields null, and the default hooks would throw NullPointerException.
            ImageButton leftButton = (ImageButton) view.findViewById(R.id.leftbutton);
            setupLeftButton(leftButton);
            ImageButton rightButton = (ImageButton) view.findViewById(R.id.rightbutton);
            hideRightButton(rightButton);
            Button rightTextButton = (Button) view.findViewById(R.id.righttextbutton);
            hideTextButton(rightTextButton);
            TextView titleView = (TextView) view.findViewById(R.id.centertitle);
            // The title comes from unregisterEvents(), which returns an empty string unless a
            // subclass overrides it.
            titleView.setText(unregisterEvents());
            onTitleViewReady(titleView);
        }

    }

    protected void onCustomViewReady(View customView) {

    }

    protected void setupLeftButton(ImageButton imageButton) {
        // By default the left button is a back arrow that finishes the activity.
        imageButton.setImageResource(R.drawable.btn_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Subclasses override this and hideTextButton to show and wire the right-hand buttons instead
     * of hiding them.
     */
    protected void hideRightButton(ImageButton imageButton) {
        imageButton.setVisibility(View.GONE);
    }

    protected void hideTextButton(Button textButton) {
        textButton.setVisibility(View.GONE);
    }

    protected void onTitleViewReady(TextView textView) {

    }

    protected String unregisterEvents() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These calls mirror onPause: onResume(this) here pairs with onPause(this) there, and
        // onPageStart(name) pairs with onPageEnd(name). MainActivity is left out of the name-based calls in both places.
        AnalyticsAgent.onResume(this);
        final String className = this.getClass().getSimpleName();
        // The check compares only the simple class name, so a class named MainActivity in any
        // package is excluded.
        if (!className.equals("MainActivity")) {
            AnalyticsAgent.onPageStart(className);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
        final String className = this.getClass().getSimpleName();
        if (!className.equals("MainActivity")) {
            AnalyticsAgent.onPageEnd(className);
        }
    }

    @Override
    public Dialog createLoadingDialog(boolean rotate) {
        // Each call inflates a fresh view, so every dialog has its own animation view and text.
        final View loadingView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        loadingText = (TextView) loadingView.findViewById(R.id.text);
        SimpleDraweeView animation = (SimpleDraweeView) loadingView.findViewById(R.id.animation);
        if (rotate) {
            // With rotate set to true, the animation is turned 90 degrees.
            animation.setRotation(90);
        }
        animation.setController(Fresco.newDraweeControllerBuilder()
                    .setUri("asset:///images/loading/loading.webp")
                    .setAutoPlayAnimations(false)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            if (animatable != null) {
                                // Make the loading animation loop forever
                                try {
                                    // If the class or field is missing or animatable is another class, the
                                    // exception is swallowed and the animation still starts with
                                    // its own loop count.
                                    Field field = Class.forName("com.facebook.imagepipeline.animated.base.AnimatedDrawable").getDeclaredField("mTotalLoops");
                                    field.setAccessible(true);
                                    field.set(animatable,0);
                                } catch (Exception e) {

                                }
                                // The animation starts whether or not the reflective loop-count
                                // change succeeded.
                                animatable.start();
                            }
                        }
                    }).build());

        Dialog dialog = new Dialog(this, R.style.loadingDialog);
        // The dialog cannot be cancelled by the user, so code must dismiss it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent);
        dialog.setContentView(loadingView);
        return dialog;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    protected boolean registerEvents() {
        // Returns true only when the process named after this package has IMPORTANCE_BACKGROUND.
        // It returns false when the process list is null, when no entry matches, or when the match
        // has any other importance.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo procInfo ;
        for (int i=0;i<runningAppProcesses.size();i++) {
            if (i < runningAppProcesses.size()) {
                procInfo = runningAppProcesses.get(i);
                if (procInfo.processName.equals(getPackageName())) {
                    // The first entry whose name matches decides the result.
                    return procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        }
        return false;
    }
}
