/*
 * Shows match rules or a judge profile, chosen by the intent's from extra. In the join flow it
 * also shows a sign-up panel, where the rule control must be ticked before the agree control opens
 * MatchSignUpActivity. The panel's controls, tagged matchruleradio and matchruleagree, are handled
 * in dispatchTouchEvent, not by click listeners: it hit-tests screen coordinates against the
 * panel's touchable views. A press counts only when down and up land on the same tagged control,
 * which the pressed flags track between the two events.
 */
package com.selnevo.amaze.module.musicfestival;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;

import java.util.List;

public class RuleAndTeacherActivity extends Activity{
    @BindView(R.id.agreeView)
    Button agreeView;
    @BindView(R.id.signupView)
    View signupView;

    @BindView(R.id.radioRuleView)
    ImageView radioRuleView;
    @BindView(R.id.radioButView)
    RadioButton radioButView;

    @BindView(R.id.closeView)
    View closeView;


    @BindView(R.id.mainText)
    TextView mainText;
    @BindView(R.id.titleView)
    TextView titleView;

    @BindView(R.id.judge_infoView)
    TextView judgeInfoView;

    @BindView(R.id.judgeIcon)
    ImageView judgeIcon;
    @BindView(R.id.judgeName)
    TextView judgeName;

    @BindView(R.id.mScrollView)
    ScrollView mScrollView;//signrule

    @BindView(R.id.judge_infoScrollView)
    ScrollView judgeInfoScrollView;//judge



    /**
     * Set only by the join mode of setupFromIntent. While it is false, presses are never recorded,
     * so releases on the panel do nothing.
     */
    public Boolean isJoinFlow = false;

    public Boolean radioPressed = false;
    public Boolean agreePressed = false;
    /**
     * Flipped by each completed press on the rule control; the agree control opens sign-up only
     * while it is true.
     */
    public Boolean ruleAccepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("RuleAndTeacherActivity","--onCreat()--");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_teacher);
        ButterKnife.bind(this);

        setupFromIntent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX() ;
        int y = (int) ev.getRawY() ;
        View touchedView;
        int action = ev.getAction();
        String tag ="";
        if(action==MotionEvent.ACTION_DOWN){
            // Both flags are cleared at every down, so a release acts only on a control pressed by
            // the same gesture.
            radioPressed = false;
            agreePressed = false;
            touchedView = findTouchedView(signupView, x, y);
            if (touchedView!=null && isJoinFlow){
                tag = (String)touchedView.getTag();
                if(tag.equals("matchruleradio")){
                    radioPressed = true;
                }
                if(tag.equals("matchruleagree")){
                    agreePressed = true;
                }
            }
        }else if(action==MotionEvent.ACTION_UP){
            touchedView = findTouchedView(signupView, x, y);
            if (touchedView!=null ){
                tag = (String) touchedView.getTag();
                if(tag.equals("matchruleradio") && radioPressed ){
                    toggleRule();
                    radioPressed = false;
                }
                if(tag.equals("matchruleagree") && agreePressed ){
                    if(ruleAccepted){
                        openSignUp();
                    }
                }
            }

        }

        // The event is always passed on, so the views' normal touch handling still runs after
        // these checks.
        return super.dispatchTouchEvent(ev);
    }

    private View findTouchedView(View root, int x, int y) {
        List<View> touchables = root.getTouchables();
        for (View view : touchables) {
            if (isTouchInside(view, x, y)) {
                return view;
            }
        }

        return null;
    }

    private boolean isTouchInside(View view, int x, int y) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds come from the measured size and are inclusive: a view at (100, 200) measuring 50
        // by 40 matches x from 100 to 150 and y from 200 to 240. Views that are not clickable
        // never match.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (view.isClickable() && y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }

        return false;

    }


    private void toggleRule(){
        if(ruleAccepted){
            ruleAccepted = false;
            // The rule image and the agree control's background both track ruleAccepted:
            // unselected image and gray when off, selected image and gold when on.
            radioRuleView.setBackgroundResource(R.mipmap.rule_unselected);
            agreeView.setBackgroundResource(R.color.gray);
        }else {
            ruleAccepted = true;
            radioRuleView.setBackgroundResource(R.mipmap.rule_selected);
            agreeView.setBackgroundResource(R.color.pressedGold);
        }
    }

    private void openSignUp(){
        startActivity(new Intent(this,MatchSignUpActivity.class));
        // Finishing keeps this page out of the back stack once sign-up opens.
        finish();
    }

    /**
     * Each mode is matched on its own. join shows the rule text and brings the sign-up panel to
     * the front. rule shows the rule scroll view in place of the judge one. teacher switches to
     * the judge views and title. A null rule text leaves mainText unchanged.
     */
    public void setupFromIntent(){
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        if(from.equals("join") ){
            String rule = intent.getStringExtra("matchrule");
            if(rule!=null){
                mainText.setText(Html.fromHtml(rule));
            }
            signupView.setVisibility(View.VISIBLE);
            signupView.bringToFront();
            isJoinFlow = true;
        }
        if( from.equals("rule") ){
            judgeInfoScrollView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            String rule = intent.getStringExtra("matchrule");
            if(rule!=null){
                mainText.setText(Html.fromHtml(rule));
            }
        }
        if(from.equals("teacher")){
            int index = intent.getIntExtra("judgenum", 1) ;
            String name = intent.getStringExtra("judgeName");
            String info = intent.getStringExtra("judgeInfo");
            String iconUrl = intent.getStringExtra("judgeIcon");
            judgeInfoScrollView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            judgeIcon.setVisibility(View.VISIBLE);
            judgeName.setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(R.string.judgeintroduce));

            // Judge details are filled only when all three extras are present; otherwise the judge
            // views are shown with whatever the layout holds.
            if(name!=null && info !=null && iconUrl!=null){
                judgeName.setText(name);
                judgeInfoView.setText(info.trim());

                judgeIcon.setImageURI(Uri.parse(iconUrl));
            }
        }

    }

    @OnClick(R.id.closeView)
    public void close(){
        finish();
        signupView.setVisibility(View.GONE);
    }
}
