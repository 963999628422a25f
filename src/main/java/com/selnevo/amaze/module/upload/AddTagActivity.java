/*
 * onCreate binds the edit field and attaches a watcher that cuts input wider than 6 back to width
 * 6 while typing. The hideRightButton hook is overridden to re-show the button as a tick whose
 * click stores the text with line breaks trimmed and closes the screen. unregisterEvents supplies
 * the add_tag string to the base class.
 */
package com.selnevo.amaze.module.upload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.support.ui.ResourceUtils;

/**
 * Collects one new tag and hands it back through the global extra with RESULT_OK.
 */
public class AddTagActivity extends BaseActivity {

    @BindView(R.id.newtag)
    EditText newTagEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_tags);

        ButterKnife.bind(this);

        newTagEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Width is measured by StringUtils.displayWidth, not by char count, and any excess
                // is cut back to width 6.
                if (StringUtils.displayWidth(s.toString()) > 6) {
                    String text = StringUtils.truncateText(s.toString(), 6);
                    // setText fires this watcher again; the nested call stops as long as the
                    // truncated text fits the limit.
                    newTagEdit.setText(text);
                    // Resetting the text moves the cursor to the start, so it is placed back at
                    // the end.
                    newTagEdit.setSelection(text.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void hideRightButton(ImageButton button) {
        super.hideRightButton(button);

        // super.hideRightButton runs first, then the button is made visible again and turned into
        // the confirm tick.
        button.setVisibility(View.VISIBLE);
        button.setImageResource(R.drawable.btn_tick);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 完成
                setGlobalExtra(StringUtils.trimLineBreaks(newTagEdit.getText().toString()));
                // No emptiness check is made, so an empty string is also returned with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected String unregisterEvents() {
        // Supplies the add_tag string resource to the base class through this hook.
        return ResourceUtils.getString(this, R.string.add_tag);
    }
}
