/*
 * Collects a music-festival sign-up form, checks it and sends it to the server through
 * MasterRepository. Birth date, gender, identification image and song names come from views, a
 * date dialog and a child activity. The picked image is decoded, saved and uploaded on a pool
 * thread, and the returned URL becomes identifyId. The tick button either submits at once or,
 * while an upload is still running, sets pendingSubmit so that the upload's success callback
 * submits instead; a valid form then also opens country selection. An Otto FormEvent can prefill
 * the fields and flags from a saved Form, and boolean flags such as isAgeValid and isIdentified
 * carry the state that isFormValid checks.
 */
package com.selnevo.amaze.module.musicfestival;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.model.models.Form;
import com.selnevo.amaze.model.upload.ImageUploader;
import com.selnevo.amaze.module.musicfestival.event.FormEvent;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.BitmapUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.squareup.otto.Subscribe;

public class MatchSignUpActivity extends BaseActivity {
    private ImageButton backButton;
    private ImageButton tickButton;
    private TextView titleView;
    /**
     * Remote URL of the identification image. It is set only when an upload in this activity
     * succeeds, and it is sent as the identify id on submit.
     */
    private String identifyId;
    public Boolean hasJoined = false;

    /**
     * Request codes that tell onActivityResult which child activity returned. Only
     * identifyRequestCode is acted on in this class.
     */
    private static int identifyRequestCode = 0;
    private static int countryRequestCode = 1;

    @BindView(R.id.palyerInfo)
    TextView palyerInfoView;
    @BindView(R.id.guardianInfo)
    TextView guardianInfoView;
    @BindView(R.id.birthday)
    TextView birthdayView;
    @BindView(R.id.guardianName)
    EditText guardianNameView;
    @BindView(R.id.guardianNum)
    EditText guardianNumView;
    @BindView(R.id.guardianMail)
    EditText guardianMailView;
    @BindView(R.id.male_check)
    ImageView maleCheckView;
    @BindView(R.id.male_checkbutton)
    Button checkMaleBut;
    @BindView(R.id.male)
    TextView maleTextView;
    @BindView(R.id.female_check)
    ImageView femaleCheckView;
    @BindView(R.id.female_checkbutton)
    Button checkFemaleBut;
    @BindView(R.id.female)
    TextView femaleTextView;
    @BindView(R.id.domestic_no)
    TextView identificateView;
    @BindView(R.id.playerName)
    EditText playerNameView;
    @BindView(R.id.matchclass)
    TextView matchClassView;
    @BindView(R.id.song_1)
    EditText song_1View;
    @BindView(R.id.song_2)
    EditText song_2View;
    @BindView(R.id.identifyView)
    View identifyView;
    @BindView(R.id.matchVideo1)
    View matchVideoOneView;
    @BindView(R.id.matchVideo2)
    View matchVideoTwoView;
    @BindView(R.id.select_date)
    View selectDateView;

    /**
     * Gender selection. It stays true until clickFemale runs, and submitForm maps it to gender 1
     * or 0.
     */
    public Boolean isMale = true;
    /**
     * Set as soon as an image is picked, or when a prefilled form has an identification URL. A
     * true value does not mean the upload has finished.
     */
    public Boolean isIdentified = false;
    /**
     * Set by a birth year from 1994 to 2008 or by a prefilled birth date. An out-of-range year or
     * confirming the date tip dialog clears it.
     */
    public Boolean isAgeValid = false;
    /**
     * 2016 minus the picked birth year, so picking 2005 gives 11.
     */
    public int age;
    private Integer birthday; //生日（启示日期：Utc 秒数）
    private Integer gender; //性别(1===male，0===female)
    private String playerName;
    private String guardianName;
    private String guardianPhone;
    private String guardianMail;
    private String song1Name;
    private String song2Name;

    private Uri identityImageUri;
    private File identityImageFile;

    /**
     * Set when tick is pressed while an upload is still running. The upload success callback
     * clears it and calls submitForm.
     */
    public Boolean pendingSubmit = false;

    /**
     * hasIdentityImage means an image was picked and isImageUploaded means its latest upload
     * succeeded. Together they decide whether tick submits now or waits for the upload.
     */
    private boolean hasIdentityImage = false;
    private boolean isImageUploaded = false;
    /**
     * Whether the loaded form already has song ids. They are passed to country selection as
     * videoexist1 and videoexist2.
     */
    private boolean hasSong1Video = false;
    private boolean hasSong2Video = false;

    /**
     * Stops showDateAlert from opening a second tip dialog. It is cleared when the dialog is
     * confirmed or closed.
     */
    private boolean dateAlertShown = false;
    /**
     * Remote identification image URL from a prefilled form. It is handed to
     * IdentificationActivity so that screen can show the current image.
     */
    private String identityImageUrl;

    /**
     * Static reference to the live activity. onCreate sets it, and onDestroy clears it only if it
     * still points at that instance.
     */
    public static MatchSignUpActivity instance = null;
    private final String logTag = "matchsignup";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchsignup);
        // Views must be bound before the setText calls below use them.
        ButterKnife.bind(this);

        palyerInfoView.setText(this.getResources().getString(R.string.player_info));
        matchClassView.setText(this.getResources().getString(R.string.matchitems));
        guardianInfoView.setText(this.getResources().getString(R.string.guardian_info));

        instance = this;

        // The hasjoin extra defaults to false when it is absent.
        hasJoined = getIntent().getBooleanExtra("hasjoin", false);

        if (hasJoined) {
        }
    }

    /**
     * This override calls the base method and then makes the right button visible with a tick
     * image. It keeps the button so the click handler can hide it later.
     */
    @Override
    protected void hideRightButton(ImageButton rightButton) {
        super.hideRightButton(rightButton);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.btn_tick);
        tickButton = rightButton;

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //选国家

                // If an image was picked but its upload hasn't reported success, submission is
                // deferred to the upload callback. Otherwise the form is submitted now.
                if (hasIdentityImage && !isImageUploaded) {
                    pendingSubmit = true;
                } else {
                    submitForm();
                }
                // A valid form opens country selection, telling it which songs already have
                // videos, and hides the tick, back button and title. This needs setupLeftButton
                // and onTitleViewReady to have stored backButton and titleView first.
                if (isFormValid()) {
                    Intent intent = new Intent(MatchSignUpActivity.this, SelectMusicCountryActivity.class);
                    intent.putExtra("videoexist1", hasSong1Video);
                    intent.putExtra("videoexist2", hasSong2Video);
                    startActivityForResult(intent, countryRequestCode);
                    tickButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does nothing unless isFormValid passes. Then it copies the view texts into fields and sends
     * them with birthday, gender and identifyId. A server error shows its message as a toast, and
     * success shows form_submit.
     */
    private void submitForm() {
        if (isFormValid()) {
            playerName = playerNameView.getText().toString();
            if (isMale) {
                gender = 1;
            } else {
                gender = 0;
            }
            guardianName = guardianNameView.getText().toString();
            guardianPhone = guardianNumView.getText().toString();
            guardianMail = guardianMailView.getText().toString();
            song1Name = song_1View.getText().toString();
            song2Name = song_2View.getText().toString();

            Log.e("--Sign-Up--", "--send--mName--:" + playerName);
            Log.e("--Sign-Up--", "--send--birthDay--:" + birthday);
            Log.e("--Sign-Up--", "--send--gender--:" + gender);
            Log.e("--Sign-Up--", "--send--identify_id--:" + identifyId);
            Log.e("--Sign-Up--", "--send--song1--:" + song1Name);
            Log.e("--Sign-Up--", "--send--song2--:" + song2Name);
            Log.e("--Sign-Up--", "--send--guardian_name--:" + guardianName);
            Log.e("--Sign-Up--", "--send--guardian_num--:" + guardianPhone);
            Log.e("--Sign-Up--", "--send--guardian_mail--:" + guardianMail);

            MasterRepository.getInstance().signUpMaterial(playerName, birthday, gender, identifyId, song1Name, song2Name,
                    guardianName, guardianPhone, guardianMail,
                    new HttpUtils.ResultListener<Void>() {
                        @Override
                        public void onError(String message) {
                            showToast(message);
                        }

                        @Override
                        public void onSuccess(Void data) {
                            showToast(getResources().getString(R.string.form_submit));
                        }
                    }
            );
        }

    }

    /**
     * Keeps the left button so the tick handler can hide it when country selection opens.
     */
    @Override
    protected void setupLeftButton(ImageButton leftButton) {
        super.setupLeftButton(leftButton);
        backButton = leftButton;
    }

    /**
     * Opens the identification screen, passing the locally picked image URI and/or the remote URL
     * so the current image can be shown. The result comes back under identifyRequestCode.
     */
    @OnClick
    public void identifyInfo() {
        Intent intent = new Intent(MatchSignUpActivity.this, IdentificationActivity.class);
        if (identityImageUri != null) {
            intent.putExtra("imageuri", identityImageUri);
        }
        if(identityImageUrl != null) {
            intent.putExtra("imageurl",identityImageUrl);
        }
        startActivityForResult(intent, identifyRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == identifyRequestCode) {
            // Only an OK result that carries a data URI counts. A cancelled pick leaves the
            // earlier image and flags as they were.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // A new pick invalidates any earlier upload, so a tick from now on waits for this
                // upload.
                isImageUploaded = false;
                identityImageUri = data.getData();
                hasIdentityImage = true;
                // Decoding, saving and uploading run on a pool thread so the UI thread is not
                // blocked. The label and isIdentified below update at once, before the upload
                // ends.
                ThreadPools.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(MatchSignUpActivity.this, identityImageUri);
                        String path = BitmapUtils.saveBitmapToFile(bitmap);
                        identityImageFile = new File(path);
                        ImageUploader.getInstance().upload(identityImageFile, new ImageUploader.ImageUploadListener() {
                            @Override
                            public void onFailure(String errorMessage) {
                                // No upload is pending any more, so a tick no longer waits for one.
                                hasIdentityImage = false;
                                showToast(errorMessage);
                            }

                            @Override
                            public void onSuccess(String url) {
                                Log.e("--SignUp--", "--sendimagesuccess--:" + url);
                                // The uploaded URL becomes the identify id that submitForm sends.
                                // A tick that was deferred is completed here.
                                identifyId = url;
                                isImageUploaded = true;
                                if (pendingSubmit) {
                                    pendingSubmit = false;
                                    submitForm();
                                }
                            }
                        });
                    }
                });
                identificateView.setText(getResources().getString(R.string.certify_submit));
                identificateView.setTextColor(getResources().getColor(R.color.textBlack));
                isIdentified = true;
            }

        }
    }


    /**
     * Opens a date dialog on the stored birthday, or on year 2016, month index 1, day 1 if none is
     * set. The dialog's month is zero-based, so index 1 is February.
     */
    @OnClick
    public void selectDate() { //选生日
        int year = 2016;
        int month = 1;
        int dayOfMonth = 1;
        if (birthday != null) {
            Calendar cal = Calendar.getInstance();
            // The 1000l literal makes the multiplication long, so seconds become milliseconds
            // without int overflow.
            cal.setTime(new Date(birthday * 1000l));
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            dayOfMonth = cal.get(Calendar.DATE);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                Log.e(logTag, "year---" + year);
                // Birth years 2001–2008 give Junior and 1994–2000 give Senior. Years outside
                // 1994–2008 raise the alert and clear isAgeValid.
                if (year > 2008 || year < 1994) {
                    Log.e(logTag, "year > 2008 || year < 1994");
                    isAgeValid = false;
                    showDateAlert();
                }
                if (year < 2009 && year > 2000) {
                    isAgeValid = true;
                    matchClassView.setText(getResources().getString(R.string.Junior));

                }
                if (year < 2001 && year > 1993) {
                    isAgeValid = true;
                    matchClassView.setText(getResources().getString(R.string.Senior));
                }
                // The month is zero-based, so picking March arrives as 2 and is shown as 3.
                birthdayView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                birthdayView.setTextColor(getResources().getColor(R.color.textBlack));
                Calendar cal = Calendar.getInstance();
                // set() changes only year, month and day, so the stored seconds keep the time of
                // day at which the dialog was confirmed.
                cal.set(year, month, dayOfMonth);
                Date birthdayDate = cal.getTime();
                // Milliseconds divided by 1000 give the UTC seconds kept in birthday.
                birthday = (int) (birthdayDate.getTime() / 1000);
                age = 2016 - year; //年龄
            }
        }, year, month, dayOfMonth).show();
    }

    /**
     * Marks male as selected in the check images and label colours, and sets isMale. clickFemale
     * mirrors it, and receiveForm calls clickFemale for gender 0.
     */
    @OnClick
    public void clickMale() { //点击“男”勾选栏
        maleCheckView.setImageResource(R.mipmap.mf_gender_selected);
        femaleCheckView.setImageResource(R.mipmap.mf_gender_unselected);
        maleTextView.setTextColor(getResources().getColor(R.color.mainBlack));
        femaleTextView.setTextColor(getResources().getColor(R.color.lightgray));
        isMale = true;
    }

    @OnClick
    public void clickFemale() { //点击“女”勾选栏
        maleCheckView.setImageResource(R.mipmap.mf_gender_unselected);
        femaleCheckView.setImageResource(R.mipmap.mf_gender_selected);
        maleTextView.setTextColor(getResources().getColor(R.color.lightgray));
        femaleTextView.setTextColor(getResources().getColor(R.color.mainBlack));
        isMale = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(logTag, "restart--->>>");

    }

    /**
     * Sets the form title and keeps the title view so the tick handler can hide it.
     */
    @Override
    protected void onTitleViewReady(TextView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setText(getResources().getString(R.string.signupform));
        this.titleView = titleView;
    }

    /**
     * Toggles dateAlertShown. A call while the flag is set only clears it; otherwise the call sets
     * it and shows the reselect-date tip dialog. Confirming clears isAgeValid and the flag,
     * closing clears the flag, and cancelling leaves the flag set.
     */
    public void showDateAlert() {
        Log.e(logTag, "alartSellectDate()");

        Log.e(logTag, "hasSetDate---:" + dateAlertShown);
        if (dateAlertShown) {
            dateAlertShown = false;
        } else {
            dateAlertShown = true;
            Dialogs.showTipDialog(this, null, getResources().getString(R.string.reselectdate), getResources().getString(R.string.tip_8_15), getResources().getString(R.string.tip_16_22), getResources().getString(R.string.iknow), new Dialogs.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    isAgeValid = false;
                    dateAlertShown = false;
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onClose() {
                    dateAlertShown = false;
                }
            });
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, toasting its tip. The
     * order is: player name not blank, both names under 20 characters after trimming, a valid
     * birth year, an identification, both songs, guardian name, phone and mail, and finally the
     * mail format.
     */
    public Boolean isFormValid() { //判断表单是否填写规范


        if (playerNameView.getText().toString().trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.tip_name), Toast.LENGTH_SHORT).show();
            return false;
        }

        // A trimmed name of 20 characters fails and one of 19 passes. This runs before the
        // guardian-name blank check, so a blank guardian name passes here.
        if (playerNameView.getText().toString().trim().length() >= 20 || guardianNameView.getText().toString().trim().length() >= 20) {
            Toast.makeText(this, getResources().getString(R.string.tip_name_w), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!isAgeValid) {
            Toast.makeText(this,getResources().getString(R.string.tip_date),Toast.LENGTH_SHORT).show();
            return false;
        }


        if (!isIdentified) {
            Toast.makeText(this, getResources().getString(R.string.tip_certify), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (song_1View.getText().toString().trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.tip_chi), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (song_2View.getText().toString().trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.tip_for), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (guardianNameView.getText().toString().trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.tip_guarname), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (guardianNumView.getText().toString().trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.tip_guarphone), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (guardianMailView.getText().toString().trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.tip_guarmail), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!isEmailValid()) {
            return false;
        }
        return true;
    }

    public Boolean isEmailValid() {
        String regexp = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(guardianMailView.getText().toString().trim());
        if (!matcher.matches()) {
            Toast.makeText(this, getResources().getString(R.string.err_mail), Toast.LENGTH_SHORT).show();
        }
        return matcher.matches();
    }

    /**
     * Otto calls this for each posted FormEvent while the activity is registered. It copies a
     * saved Form into the views and flags, calling getGuardian()'s getters directly, so the
     * guardian must not be null.
     */
    @Subscribe
    public void receiveForm(FormEvent formEvent) {
        Log.e(logTag, "--receive--event---");
        Form mForm = formEvent.getForm();

        playerNameView.setText(mForm.getName());
        guardianNameView.setText(mForm.getGuardian().getName());
        guardianNumView.setText(mForm.getGuardian().getPhone());
        guardianMailView.setText(mForm.getGuardian().getMail());
        song_1View.setText(mForm.getSong1_name());
        song_2View.setText(mForm.getSong2_name());

        // A birth of 0 means no date, so the date text and isAgeValid are left unchanged.
        // Otherwise the seconds become a date, and the display adds 1 to Calendar's zero-based
        // month.
        if (mForm.getBirth() != 0) {
            int dateBirth = mForm.getBirth();
            birthday = dateBirth;
            long time = dateBirth;
            Date date = new Date(time * 1000l);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DATE);
            birthdayView.setText(year + "-" + month + "-" + dayOfMonth);
            birthdayView.setTextColor(getResources().getColor(R.color.textBlack));
            isAgeValid=true;
        }

        identityImageUrl = mForm.getIdentification();
        Log.e("imatchsignuppppe","--identifyImageUrl--："+ identityImageUrl);
        // A non-empty URL marks the form identified without a new upload. identifyId stays
        // unchanged, since only an upload sets it.
        if (identityImageUrl!=null && !identityImageUrl.equals("")) {
            identificateView.setText(getResources().getString(R.string.certify_submit));
            identificateView.setTextColor(getResources().getColor(R.color.textBlack));
            isIdentified = true;
        }

        // This overwrites birthday; a birth of 0 leaves it null, so selectDate opens on the 2016
        // default.
        birthday = mForm.getBirth() != 0 ? mForm.getBirth() : null;
        String song1 = mForm.getSong1_id();
        String song2 = mForm.getSong2_id();

        Log.e(logTag, "--mForm.getSong1_video()---" + mForm.getSong1_id());
        Log.e(logTag, "--mForm.getSong1_video()---" + mForm.getSong2_id());

        // A song counts as having a video when its id is non-null. These flags go to country
        // selection.
        if (song1 == null) {
            hasSong1Video = false;
        } else {
            hasSong1Video = true;
        }
        if (song2 == null) {
            hasSong2Video = false;
        } else {
            hasSong2Video = true;
        }

        // Only gender 0 changes the selection. Any other value leaves the current selection, which
        // is male by default.
        if (mForm.getGender() == 0) {
            clickFemale();
        }


    }
}
