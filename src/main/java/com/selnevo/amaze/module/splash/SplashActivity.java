/*
 * Shows the splash layout and waits for the later of two things, the shared TaskQueue reporting
 * empty and one second since start, before routing onward. finishAfterDelay runs
 * openInterestOrPlay at once or posts it on a Handler. openInterestOrPlay either fetches interest
 * images and opens the interest screen for a result, after which onActivityResult opens play, or
 * goes straight to play. The back key is swallowed so the splash cannot be left early.
 */
package com.selnevo.amaze.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.models.InterestImage;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.threading.TaskQueue;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Minimum time the splash stays up, in milliseconds; onQueueEmpty subtracts the elapsed time
     * from it.
     */
    private static int splashDelayMillis = 1000;
    /**
     * Request code for the interest screen, matched in onActivityResult to continue to play.
     */
    private static int interestRequestCode = 111;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        final long startTime = System.currentTimeMillis();

        boolean result = TaskQueue.getInstance().start(new TaskQueue.TaskQueueListener() {
            @Override
            public void onTaskStart(Runnable task) {

            }

            @Override
            public void onTaskEnd(Runnable task) {

            }

            @Override
            public void onQueueEmpty() {
                // 所有任务完成
                long delay = splashDelayMillis - (System.currentTimeMillis() - startTime);
                // Example: tasks finish after 300 ms, so delay is 700 and the page waits the rest;
                // if they take 1500 ms, delay is -500 and routing happens at once.
                finishAfterDelay(delay);
            }
        });

        // When start reports false, onQueueEmpty is not relied on and the full one-second delay is
        // used instead.
        if (!result) {
            finishAfterDelay(splashDelayMillis);
        }
    }

    /**
     * 在delay时间后关闭页面
     *
     * @param delay 如果delay小于等于0，不延时关闭
     */

    private void finishAfterDelay(long delay) {
        // Zero or negative means the minimum time has already passed, so no Handler post is made.
        if (delay <= 0) {
            openInterestOrPlay();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openInterestOrPlay();
                }
            }, delay);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the user cannot leave before routing is decided; every other
        // key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled interest screen also continues to play.
        if (requestCode == interestRequestCode) {
            //兴趣完成
            openPlayAndFinish();
        }
    }

    /**
     * 新功能引导
     */
    private void openInterestOrPlay() {
        // The interest guide is fetched only when isGuideOutdated(0) is true; otherwise play opens
        // directly.
        if (CommonManager.getInstance().isGuideOutdated(0)) {
            MeRepository.getInstance().getInterestImageList(new HttpUtils.ResultListener<List<InterestImage>>() {
                @Override
                public void onError(String error) {
                    // A failed fetch skips the guide rather than leaving the user on the splash.
                    openPlayAndFinish();
                }

                @Override
                public void onSuccess(List<InterestImage> result) {
                    // The guide version is saved only on a successful fetch; the error path leaves
                    // it untouched.
                    CommonManager.getInstance().saveGuideVersion(0);
                    // The fetched list travels as navigation data, and this activity stays open
                    // until onActivityResult fires.
                    navigateForResult("amaze://interest", result, interestRequestCode);
                }
            });
        } else {
            openPlayAndFinish();
        }
    }

    private void openPlayAndFinish() {
        // finish follows navigate so the splash leaves the back stack once play is opened.
        navigate("amaze://play");
        finish();
    }
}
