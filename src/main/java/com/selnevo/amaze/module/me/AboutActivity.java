package com.selnevo.amaze.module.me;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.support.ui.ResourceUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView version;

    /**
     * Tied to the looper of the thread that builds the activity, and used only for the pending
     * counter reset.
     */
    private Handler handler = new Handler();
    private int clickCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        version.setText("version 1.0.0");
        clickCount = 0;
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.about_us);
    }

    @OnClick(R.id.logo_layout)
    public void logoClicked() {
        // Cancels the pending reset first, so each tap within 500 ms of the last keeps the count.
        // For example, taps at 0, 300 and 600 ms reach 3, while a 700 ms gap drops the count back
        // to 0.
        handler.removeCallbacksAndMessages(null);
        clickCount++;
        if (clickCount == 6) {
            navigate("amaze://interest");
            clickCount = 0;
        } else {
            // reset the tap counter when taps are too far apart
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickCount = 0;
                }
            }, 500);
        }
    }
}
