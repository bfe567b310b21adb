package com.example.plugin;

import android.os.Bundle;
import android.widget.TextView;

import com.torrovik.plugin.dynamicload.DLBasePluginActivity;

/** The plugin's screen: a greeting from the plugin's own resources. */
public class NotesActivity extends DLBasePluginActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView greeting = new TextView(that);
        greeting.setText(getResources().getString(R.string.greeting));
        setContentView(greeting);
    }
}
