/*
 * Shows a song list view and reads the class number and age from the intent into fields,
 * defaulting to 1 and 8 when the extras are absent.
 */
package com.selnevo.amaze.module.musicfestival;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;

public class SelectMusicItemActivity extends BaseActivity {

    private String logTag = "--selectmusicitem--";
    private Boolean enabled = false;
    ListView musicListView;
    private int position = 0;
    private int classNum;
    private int age;
    @Override
    protected void onCreate( @Nullable Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_selectmusicitem);
        Intent intent = this.getIntent();
        musicListView = (ListView) this.findViewById(R.id.selectmusiclist);

        classNum =  intent.getIntExtra("classNum",1);
        age =  intent.getIntExtra("age",8);
    }

    /**
     * Whatever title is passed, the fixed literal set second replaces it.
     */
    @Override
    public void setTitle( CharSequence title) {
        super.setTitle(title);
        super.setTitle("选择曲目");
    }

}
