/*
 * Profile completion screen: the user sets a nickname, gender, birth date, avatar, tags and
 * instruments, then submits them in one update. onCreate binds views, caps the nickname width as
 * it is typed and prefills nickname and gender from the fetched user. Click handlers keep the
 * selections in fields; complete() validates the nickname, uploads a picked avatar first if it has
 * not been uploaded yet, then submitProfile() sends everything and closes the screen with
 * RESULT_OK on success. The avatar comes back through onActivityResult from the photo picker.
 */
package com.selnevo.amaze.module.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.upload.ImageUploader;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.ui.ResourceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CompleteInfoActivity extends BaseActivity {
    /**
     * Request code shared by changeAvatar and onActivityResult; the two must match for a picked
     * photo to be taken.
     */
    private static int PICK_AVATAR_REQUEST_CODE = 0x53;

    @BindView(R.id.avatar)
    SimpleDraweeView avatarView;

    @BindView(R.id.nickname)
    EditText nickNameEdit;

    @BindView(R.id.malecheck)
    ImageView maleCheckView;

    @BindView(R.id.femalecheck)
    ImageView femaleCheckView;

    @BindView(R.id.textmale)
    TextView textMale;

    @BindView(R.id.textfemale)
    TextView textFemale;

    @BindView(R.id.birth)
    TextView birthText;

    @BindView(R.id.tag1)
    TextView tagTextView1;

    @BindView(R.id.tag2)
    TextView tagTextView2;

    /**
     * Created on the first click, so when nothing was ever tapped these stay null and null is what
     * gets submitted.
     */
    private List<String> selectedTags;
    private List<String> selectedInstruments;

    /**
     * Local uri of the picked photo; avatarUrl below is only set after that photo has been
     * uploaded.
     */
    private Uri avatarUri;

    /**
     * Once set by a successful upload, complete() skips uploading again, so a retry after a failed
     * submit reuses this url.
     */
    private String avatarUrl = null;
    private int gender = 1; // 1 - 男，0 - 女
    /**
     * Null means no date chosen yet; it is then sent as null and the hint text is shown.
     */
    private Date birthDate = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        ButterKnife.bind(this);
        
        // A default avatar image, loaded from a resource uri, stays shown until a photo is picked.
        avatarView.setImageURI(Uri.parse("res:///2130903159"));
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Width is measured by StringUtils.displayWidth, not by character count, against a
                // limit of 20.
                final int maxWidth = 20;
                if (StringUtils.displayWidth(s.toString()) > maxWidth) {
                    // setText fires this watcher again, but the truncated text is within the
                    // limit, so the second pass changes nothing and the loop ends.
                    String newS= StringUtils.truncateText(s.toString(), maxWidth);
                    nickNameEdit.setText(newS);
                    // Puts the cursor at the end, since setText would otherwise move it.
                    nickNameEdit.setSelection(newS.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefills from the fetched account; a null user or missing user info leaves the defaults
        // of an empty nickname and male.
        AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
            @Override
            public void onUser(User user) {
                if (user != null && user.getUserInfo() != null) {
                    nickNameEdit.setText(user.getUserInfo().getNickname());

                    // Only 0 selects female; 1 or any other value falls to male.
                    if (user.getUserInfo().getGender() == 0) {
                        checkFemale();
                    } else {
                        checkMale();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Chinese display gets 13dp tag labels, every other language 10dp.
        if (AppInfoManager.getInstance().isChinese()) {
            tagTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tagTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            tagTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tagTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
    }

    @Override
    protected void setupLeftButton(ImageButton button) {
        super.setupLeftButton(button);
        // Replaces the left title-bar icon with a cancel icon.
        button.setImageResource(R.drawable.btn_cancel);
    }

    @Override
    protected String unregisterEvents() {
        // Supplies the string from title_complete_info.
        return ResourceUtils.getString(this, R.string.title_complete_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an accepted result for the avatar request is used; a cancelled pick keeps the
        // current avatar.
        if (requestCode == PICK_AVATAR_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            avatarUri = data.getData();
            if (avatarUri != null) {
                avatarView.setImageURI(avatarUri);
            }
        }
    }

    /**
     * Sends all collected fields in one update; avatarUrl is still null when no photo was picked.
     */
    private void submitProfile() {
        String nickname = nickNameEdit.getText().toString();
        AccountManager.getInstance().updateUserInfo(avatarUrl, gender, null, nickname, null,
                birthDate == null ? null : ((int) (birthDate.getTime() / 1000)), selectedTags, selectedInstruments, new HttpUtils.ResultListener<UserInfo>() {
                    @Override
                    public void onError(String reason) {
                        showToast(reason);
                    }

                    @Override
                    public void onSuccess(UserInfo result) {
                        // Tells the caller the profile was saved before the screen closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    private void updateBirthText() {
        if (birthDate == null) {
            birthText.setText(R.string.hint_birth);
            birthText.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));
        } else {
            // Shows the date as year-month-day, e.g. 2000-01-31, in white; the unset state shows
            // the hint in the dimmer colour.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            birthText.setText(sf.format(birthDate));
            birthText.setTextColor(ResourceUtils.getColor(this, R.color.textWhite));
        }
    }

    @OnClick
    public void checkMale() {
        maleCheckView.setImageResource(R.mipmap.tick_selected);
        femaleCheckView.setImageResource(R.mipmap.tick_unselected);

        textMale.setTextColor(ResourceUtils.getColor(this, R.color.textWhite));
        textFemale.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));

        // Matches the field's coding, so submitProfile sends 1 here and 0 after checkFemale.
        gender = 1;
    }

    @OnClick
    public void checkFemale() {
        maleCheckView.setImageResource(R.mipmap.tick_unselected);
        femaleCheckView.setImageResource(R.mipmap.tick_selected);

        textMale.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));
        textFemale.setTextColor(ResourceUtils.getColor(this, R.color.textWhite));

        gender = 0;
    }

    @OnClick
    public void changeAvatar() {
        // The router opens the photo picker for this uri with cropping on, because crop=1.
        navigateForResult("amaze://pick-photo?crop=1", PICK_AVATAR_REQUEST_CODE);
    }

    @OnClick
    public void complete() {
        String nickname = nickNameEdit.getText().toString();
        // An empty nickname stops submission before any upload begins.
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.nickname_none);
            return;
        }

        int maxWidth = 20;
        // Repeats the limit the text watcher applies while typing, as a last check before sending.
        if (StringUtils.displayWidth(nickname) > maxWidth) {
            showToast(R.string.nickname_too_long);
            return;
        }

        // Uploads first only when a photo was picked and not yet uploaded; the profile is
        // submitted from the upload callback so it carries the new url.
        if (avatarUri != null && avatarUrl == null) {
            File f = new File(FileUtils.getFilePath(this, avatarUri));
            ImageUploader.getInstance().upload(f, new ImageUploader.ImageUploadListener() {
                @Override
                public void onFailure(String reason) {
                    // A failed upload shows its reason and submits nothing, leaving avatarUrl null
                    // so the next tap retries the upload.
                    showToast(reason);
                }

                @Override
                public void onSuccess(String url) {
                    avatarUrl = url;
                    submitProfile();
                }
            });
        } else {
            submitProfile();
        }
    }

    @OnClick
    public void onSelectBirth() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the chosen birth date, or on today when none is set.
        calendar.setTime(birthDate == null ? new Date() : birthDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // DatePicker months are zero-based, as Calendar's are, so they pass straight
                // through; the time of day stays the current one.
                c.set(year, month, dayOfMonth);
                birthDate = c.getTime();
                updateBirthText();
            }
        }, year, month, day);

        dialog.show();
    }

    @OnClick
    public void onTagClick(TextView tagView) {
        // tag2 to tag5 map to 1 to 4; any other view, including tag1, keeps 0.
        int tag = 0;

        if (tagView.getId() == R.id.tag2) {
            tag = 1;
        } else if (tagView.getId() == R.id.tag3) {
            tag = 2;
        } else if (tagView.getId() == R.id.tag4) {
            tag = 3;
        } else if (tagView.getId() == R.id.tag5) {
            tag = 4;
        }

        if (selectedTags == null) {
            selectedTags = new LinkedList<>();
        }

        // The view's own tag stores the toggle state: null or 0 means unselected, 1 means
        // selected.
        if (tagView.getTag() == null || ((int) tagView.getTag()) == 0) {
            tagView.setTag(1);
            tagView.setBackgroundResource(R.drawable.radius_background_gray_blue);
            tagView.setTextColor(ResourceUtils.getColor(this, R.color.white));
            // Each entry is the label, "_@_" and the index, e.g. Rock_@_2 for tag3 labelled Rock;
            // remove rebuilds the same text to find it.
            selectedTags.add(tagView.getText().toString() + "_@_" + tag);
        } else {
            tagView.setTag(0);
            tagView.setBackgroundResource(R.drawable.radius_background_border_blue);
            tagView.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));
            selectedTags.remove(tagView.getText().toString() + "_@_" + tag);
        }
    }

    @OnClick
    public void onInstrumentClick(TextView instrumentView) {
        // Same mapping and toggle scheme as onTagClick: instrument2 to instrument5 give 1 to 4,
        // any other view gives 0.
        int tag = 0;

        if (instrumentView.getId() == R.id.instrument2) {
            tag = 1;
        } else if (instrumentView.getId() == R.id.instrument3) {
            tag = 2;
        } else if (instrumentView.getId() == R.id.instrument4) {
            tag = 3;
        } else if (instrumentView.getId() == R.id.instrument5) {
            tag = 4;
        }

        if (selectedInstruments == null) {
            selectedInstruments = new LinkedList<>();
        }

        // A null or 0 view tag means unselected, so the first tap selects the view and adds its
        // entry.
        if (instrumentView.getTag() == null || ((int) instrumentView.getTag()) == 0) {
            instrumentView.setTag(1);
            instrumentView.setBackgroundResource(R.drawable.radius_background_gray_blue);
            instrumentView.setTextColor(ResourceUtils.getColor(this, R.color.white));
            selectedInstruments.add(instrumentView.getText().toString() + "_@_" + tag);
        } else {
            instrumentView.setTag(0);
            instrumentView.setBackgroundResource(R.drawable.radius_background_border_blue);
            instrumentView.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));
            // Removes the first equal entry, the one added when this view was selected.
            selectedInstruments.remove(instrumentView.getText().toString() + "_@_" + tag);
        }
    }
}
