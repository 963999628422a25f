/*
 * Collects an optional contact string and a required message, checks the message, and posts both
 * through a Retrofit service, closing the screen on success. ButterKnife binding in onCreate fills
 * the two EditText fields, which every later method reads. The tick button set up in
 * hideRightButton hides the keyboard and calls submitFeedback. submitFeedback shows a loading
 * indicator until the asynchronous callback hides it, then either finishes the activity or shows
 * the error text.
 */
package com.selnevo.amaze.module.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.service.FeedbackService;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.email)
    EditText emailEdit;
    @BindView(R.id.message)
    EditText messageEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must run after setContentView so the bound fields can be found in the inflated layout;
        // submitFeedback and the click handlers dereference them.
        ButterKnife.bind(this);

    }

    private void submitFeedback() {
        String contact = emailEdit.getText().toString();
        String message = messageEdit.getText().toString();
        // An empty message stops here with a toast; the contact field is sent as typed, even when
        // empty.
        if (TextUtils.isEmpty(message)) {
            showToast(R.string.feedback_empty);
            return;
        }
        // The limit applies to StringUtils.displayWidth rather than to the character count, so a
        // message passes only when that measure is at most 200.
        if (StringUtils.displayWidth(message) > 200) {
            showToast(R.string.feedback_too_long);
            return;
        }
        // A service is built on each submission from the shared Retrofit builder, with its own
        // base address.
        FeedbackService service = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://api.service.example/")
                .build()
                .create(FeedbackService.class);
        showLoading();
        // enqueue runs the request asynchronously. Both callbacks hide the loading indicator, but
        // only success closes the screen, so after an error the user can edit the message and send
        // it again.
        service.send(contact, message).enqueue(new Callbacks.BaseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                hideLoading();
                showToast(R.string.feedback_done);
                finish();
            }

            @Override
            public void onError(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    /**
     * Runs when the message area is clicked, through the listener that FeedbackActivityUnbinder
     * attaches, and opens the keyboard for the message field.
     */
    @OnClick
    public void editMessage() {
        UiUtils.showKeyboard(messageEdit);
    }

    @Override
    protected void hideRightButton(ImageButton btnRight) {
        super.hideRightButton(btnRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.drawable.btn_tick);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.hideKeyboard(emailEdit);
                UiUtils.hideKeyboard(messageEdit);
                submitFeedback();
            }
        });
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.feedback_title);
    }
}
