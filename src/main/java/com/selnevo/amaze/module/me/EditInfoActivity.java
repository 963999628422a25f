/*
 * Screen for editing the signed-in user's profile: nickname, introduction, gender, birth date, and
 * two groups of selectable tags (roles and instruments). On create it binds the views, indexes
 * every tag TextView by its label text, caps the width of the two text fields, and then fetches
 * the user asynchronously to fill the fields. The selected tags live in two lists as strings of
 * the form "label" or "label_@_index". Each tag view's tag object (0 or 1) mirrors whether it is
 * selected, and refreshTagStyles rebuilds the styling from the lists. The tick button sends the
 * edited values to AccountManager.updateUserInfo and finishes with RESULT_OK on success.
 */
package com.selnevo.amaze.module.me;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EditInfoActivity extends BaseActivity {
    @BindView(R.id.editName)
    EditText nickNameEdit;
    @BindView(R.id.editIntroduction)
    EditText introductionEdit;
    @BindView(R.id.tagView1)
    TextView tagTextView1;
    @BindView(R.id.tagView2)
    TextView tagTextView2;
    @BindView(R.id.countView)
    TextView countTextView;
    @BindView(R.id.maleCheck)
    ImageView maleCheckView;
    @BindView(R.id.femaleCheck)
    ImageView femaleCheckView;
    @BindView(R.id.textMale)
    TextView textMale;
    @BindView(R.id.textFemale)
    TextView textFemale;
    @BindView(R.id.birthDate)
    TextView birthText;
    /**
     * Role entries as "label" or "label_@_index"; stays null until the loaded user has roles or a
     * role tag is tapped, and is then sent as null when saving.
     */
    private List<String> selectedRoles;
    private List<String> selectedInstruments;
    /**
     * 1 means male and 0 means female, as checkMale and checkFemale set it; male until the user
     * loads.
     */
    private int gender = 1;
    /**
     * Shared by role and instrument views, keyed by each view's displayed label; stored entries
     * find their view through this map.
     */
    private Map<String, TextView> tagViews = new HashMap<>();
    /**
     * Null means no birth date chosen; it is saved as whole seconds.
     */
    private Date birthDate = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);

        // Must fill the map before fetchUser's callback runs, since loaded entries are filtered
        // against these labels.
        registerTagView(R.id.tag1);
        registerTagView(R.id.tag2);
        registerTagView(R.id.tag3);
        registerTagView(R.id.tag4);
        registerTagView(R.id.tag5);
        registerTagView(R.id.instrument1);
        registerTagView(R.id.instrument2);
        registerTagView(R.id.instrument3);
        registerTagView(R.id.instrument4);
        registerTagView(R.id.instrument5);

        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The limit is on display width, not character count; above 20 the text is cut to
                // width 20, and setText re-enters this watcher with the shortened text. The cursor
                // moves to the end because setText resets it.
                if (StringUtils.displayWidth(charSequence.toString()) > 20) {
                    showToast(R.string.nickname_too_long);
                    String text = StringUtils.truncateText(charSequence.toString(), 20);
                    nickNameEdit.setText(text);
                    nickNameEdit.setSelection(text.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        introductionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same cut as the nickname but at 40 and without a toast; the count label is
                // refreshed after every change.
                if (StringUtils.displayWidth(charSequence.toString()) > 40) {
                    String text = StringUtils.truncateText(charSequence.toString(), 40);
                    introductionEdit.setText(text);
                    introductionEdit.setSelection(text.length());
                }
                updateIntroductionCount();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
            @Override
            public void onUser(User user) {
                // A null user or missing info leaves every field at its default.
                if (user!=null && user.getUserInfo()!=null) {
                    gender = user.getUserInfo().getGender();
                    nickNameEdit.setText(user.getUserInfo().getNickname());
                    nickNameEdit.setSelection(nickNameEdit.getText().toString().length()); // 设置光标
                    introductionEdit.setText(user.getUserInfo().getIntroduction());
                    // Any value other than 0 shows as male and keeps that value until a radio is
                    // tapped.
                    if (gender==0) {
                        checkFemale();
                    }
                    else {
                        checkMale();
                    }

                    if (user.getUserInfo().getRoles()!=null) {
                        selectedRoles = new LinkedList<>();
                        // Entries are tab-separated and kept whole, suffix included, e.g.
                        // "A_@_0\tB" gives "A_@_0" and "B" if both A and B are registered labels.
                        String[] roles = user.getUserInfo().getRoles().split("\t");
                        for (String role : roles) {
                            // 如果是已经编辑过的就取出角色名
                            String key = role;
                            // The check is > 0, not >= 0, so an entry that starts with the
                            // separator uses its whole text as the key.
                            if (role.indexOf("_@_")>0) {
                                key = role.substring(0, role.indexOf("_@_"));
                            }
                            // 如果这个role在现在的标签集合中，就可以添加进去了
                            if (tagViews.get(key)!=null) {
                                selectedRoles.add(role);
                            }
                        }
                    }

                    if (user.getUserInfo().getInstruments()!=null) {
                        selectedInstruments = new LinkedList<>();
                        String[] instruments = user.getUserInfo().getInstruments().split("\t");
                        for (String ins : instruments) {
                            // 如果是已经编辑过的就取出乐器
                            String key = ins;
                            if (ins.indexOf("_@_")>0) {
                                key = ins.substring(0, ins.indexOf("_@_"));
                            }
                            // 如果这个乐器在现在的标签集合中，就可以添加进去了
                            if (tagViews.get(key)!=null) {
                                selectedInstruments.add(ins);
                            }
                        }
                    }

                    // Birth arrives in seconds; 0 or less means none. E.g. 1000 becomes a Date at
                    // 1000000 ms.
                    long birthValue = user.getUserInfo().getBirth();
                    if (birthValue>0) {
                        birthDate = new Date(birthValue * 1000);
                    }

                    // Runs after both lists are rebuilt so the styles match them.
                    refreshTagStyles();
                    updateIntroductionCount();
                    refreshBirthText();
                }
            }
        });
    }

    /**
     * The id must exist in the layout, since the label is read straight from the found view; two
     * views with the same label share a key, and the later one wins.
     */
    private void registerTagView(int resId) {
        TextView textView = (TextView)findViewById(resId);
        tagViews.put(textView.getText().toString(), textView);
    }

    /**
     * Removes every entry whose name, taken as the part before "_@_" if present, equals the given
     * name.
     */
    private void removeByKey(List<String> list, String name) {
        // Uses the iterator's remove so entries can be dropped while scanning; every match is
        // removed, not just the first.
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String entry = iterator.next();
            String key = entry;
            if (entry.indexOf("_@_")>0) {
                key = entry.substring(0, entry.indexOf("_@_"));
            }
            if (key.equals(name)) {
                iterator.remove();
            }
        }
    }

    private void updateIntroductionCount() {
        // Shows e.g. "35/40", red only when the width is above 40.
        int count = StringUtils.displayWidth(introductionEdit.getText().toString());
        countTextView.setText(String.valueOf(count)+"/40");
        if (count>40) {
            countTextView.setTextColor(ResourceUtils.getColor(this, R.color.redLine));
        }
        else {
            countTextView.setTextColor(ResourceUtils.getColor(this, R.color.textGray));
        }
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.edit_info);
    }

    @Override
    protected void setupLeftButton(ImageButton leftButton) {
        super.setupLeftButton(leftButton);
        // Swaps the base image for a cancel icon.
        leftButton.setImageResource(R.drawable.btn_cancel);
    }

    @Override
    protected void hideRightButton(ImageButton rightButton) {
        super.hideRightButton(rightButton);
        // Made visible again after the base call, then given the tick icon and the save action.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.btn_tick);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 请求修改，成功后直接finish
                UiUtils.hideKeyboard(nickNameEdit);
                UiUtils.hideKeyboard(introductionEdit);
                UserInfo userInfo = new UserInfo();
                userInfo.setNickname(nickNameEdit.getText().toString());
                // Newlines in the introduction become spaces before saving; the nickname is sent
                // as typed.
                userInfo.setIntroduction(introductionEdit.getText().toString().replace("\n", " "));
                userInfo.setGender(gender);
                showLoading();
                // Birth goes from ms to whole seconds as an int, e.g. 1000500 ms gives 1000; the
                // lists go as they are, null if never set. Loading is hidden on both outcomes.
                AccountManager.getInstance().updateUserInfo(null, userInfo.getGender(), userInfo.getIntroduction(), userInfo.getNickname(), null, birthDate==null?null:(int)(birthDate.getTime()/1000), selectedRoles, selectedInstruments, new HttpUtils.ResultListener<UserInfo>() {
                    @Override
                    public void onError(String errorMessage) {
                        hideLoading();
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(UserInfo data) {
                        hideLoading();
                        // An error keeps the screen open with a toast; only success reports
                        // RESULT_OK and closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A Chinese UI gets 13dip labels and others get 10dip; setting them here reapplies the
        // size each time the screen resumes.
        if (AppInfoManager.getInstance().isChinese()) {
            tagTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tagTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
        else {
            tagTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tagTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
    }

    @Override
    public void finish() {
        // Hiding the keyboards here covers both the cancel path and the save-success path.
        UiUtils.hideKeyboard(nickNameEdit);
        UiUtils.hideKeyboard(introductionEdit);
        super.finish();
    }

    private void refreshTagStyles() {
        // 先全部置空
        for (TextView textView : tagViews.values()) {
            textView.setTag(0);
            textView.setBackgroundResource(R.drawable.radius_background_border_blue);
            textView.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));
        }
        // 喜欢哪些就去选择哪些对应的
        if (selectedRoles!=null) {
            for (String role : selectedRoles) {
                String key = role;
                if (role.indexOf("_@_")>0) {
                    key = role.substring(0, role.indexOf("_@_"));
                }
                // Expects the key to be in tagViews, which the load-time filter keeps for loaded
                // entries.
                TextView textView = tagViews.get(key);
                textView.setTag(1);
                textView.setBackgroundResource(R.drawable.radius_background_gray_blue);
                textView.setTextColor(ResourceUtils.getColor(this, R.color.white));
            }
        }
        if (selectedInstruments!=null) {
            for (String ins : selectedInstruments) {
                String key = ins;
                if (ins.indexOf("_@_")>0) {
                    key = ins.substring(0, ins.indexOf("_@_"));
                }
                TextView textView = tagViews.get(key);
                textView.setTag(1);
                textView.setBackgroundResource(R.drawable.radius_background_gray_blue);
                textView.setTextColor(ResourceUtils.getColor(this, R.color.white));
            }
        }
    }

    private void refreshBirthText() {
        // Null shows the hint in the muted color; a date shows as yyyy-MM-dd, e.g. 2001-03-09, in
        // the default locale and time zone.
        if (birthDate==null) {
            birthText.setText(R.string.hint_birth);
            birthText.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));
        }
        else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            birthText.setText(format.format(birthDate));
            birthText.setTextColor(ResourceUtils.getColor(this, R.color.textWhite));
        }
    }

    @OnClick
    public void editIntroduction() {
        UiUtils.showKeyboard(introductionEdit);
        // Puts the cursor at the end of the existing text.
        introductionEdit.setSelection(introductionEdit.length());
    }

    @OnClick
    public void checkMale() {
        maleCheckView.setImageResource(R.mipmap.tick_selected);
        femaleCheckView.setImageResource(R.mipmap.tick_unselected);
        textMale.setTextColor(ResourceUtils.getColor(this, R.color.textWhite));
        textFemale.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));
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
    public void onSelectBirth() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the stored date, or on today if none is set.
        calendar.setTime(birthDate==null?new Date():birthDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        Calendar selectedCal = Calendar.getInstance();
                        // The month is zero-based, as both DatePicker and Calendar use it; the
                        // time of day stays at the current time because the Calendar is not
                        // cleared. Nothing is saved until the tick is pressed.
                        selectedCal.set(selectedYear, selectedMonth, selectedDay);
                        birthDate = selectedCal.getTime();
                        refreshBirthText();
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    @OnClick
    public void onTagClick(TextView textView) {
        // The index is the tag's position 0–4, stored after "_@_"; any id other than tag2–tag5
        // counts as 0.
        int index = 0;
        if (textView.getId()==R.id.tag2) {
            index = 1;
        }
        else if (textView.getId()==R.id.tag3) {
            index = 2;
        }
        else if (textView.getId()==R.id.tag4) {
            index = 3;
        }
        else if (textView.getId()==R.id.tag5) {
            index = 4;
        }

        if (selectedRoles==null) {
            selectedRoles = new LinkedList<>();
        }
        // A null tag, never set by refreshTagStyles, counts as unselected; selected views carry 1.
        if (textView.getTag()!=null && (int)textView.getTag()!=0) {
            textView.setTag(0);
            textView.setBackgroundResource(R.drawable.radius_background_border_blue);
            textView.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));
            // Removal matches on the name, whatever suffix the entry has.
            removeByKey(selectedRoles, textView.getText().toString());
        }
        else {
            textView.setTag(1);
            textView.setBackgroundResource(R.drawable.radius_background_gray_blue);
            textView.setTextColor(ResourceUtils.getColor(this, R.color.white));
            // Adds e.g. "label_@_2" for tag3; a second tap removes it by label through
            // removeByKey.
            selectedRoles.add(textView.getText().toString()+"_@_"+index);
        }
    }

    @OnClick
    public void onInstrumentClick(TextView textView) {
        // Same scheme as onTagClick, but for instrument1–instrument5 and selectedInstruments.
        int index = 0;
        if (textView.getId()==R.id.instrument2) {
            index = 1;
        }
        else if (textView.getId()==R.id.instrument3) {
            index = 2;
        }
        else if (textView.getId()==R.id.instrument4) {
            index = 3;
        }
        else if (textView.getId()==R.id.instrument5) {
            index = 4;
        }

        if (selectedInstruments==null) {
            selectedInstruments = new LinkedList<>();
        }
        if (textView.getTag()!=null && (int)textView.getTag()!=0) {
            textView.setTag(0);
            textView.setBackgroundResource(R.drawable.radius_background_border_blue);
            textView.setTextColor(ResourceUtils.getColor(this, R.color.msgContent));
            removeByKey(selectedInstruments, textView.getText().toString());
        }
        else {
            textView.setTag(1);
            textView.setBackgroundResource(R.drawable.radius_background_gray_blue);
            textView.setTextColor(ResourceUtils.getColor(this, R.color.white));
            selectedInstruments.add(textView.getText().toString()+"_@_"+index);
        }
    }
}
