/*
 * Shows the main screen with a keyword button and a blacklist button, and hands each click to a
 * listener built with this activity.
 */
package com.torrovik.mobileguard;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import unnamed.BlacklistClickListener;
import unnamed.KeywordClickListener;

public class MobileGuardActivity extends BaseActivity {

    Button keywordButton;
    Button blacklistButton;

    TextView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already tried to load a layout named activity_mobileguard, so this
        // sets content a second time and runs the injector and onAfterSetContentView again.
        setContentView(R.layout.activity_mobileguard);

        keywordButton = (Button)findViewById(R.id.keyword);
        blacklistButton = (Button)findViewById(R.id.blacklist);
        listView = (TextView)findViewById(R.id.list);
        keywordButton.setOnClickListener(new KeywordClickListener(this));
        blacklistButton.setOnClickListener(new BlacklistClickListener(this));
    }

    @Override
    public void onAfterSetContentView() {
        super.onAfterSetContentView();
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly, so TAActivity.finish also drops this activity from the shared
        // stack.
        finish();
    }
}
