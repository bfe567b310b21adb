/*
 * Registers each instance on the shared AppManager stack when it is created, and asks AppManager
 * to remove it both in finish() and in onDestroy(), whichever runs first.
 */
package com.torrovik.mobileguard.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

import unnamed.AppManager;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将当前activity推入栈中
        AppManager appManager = AppManager.getInstance();
        if (this != null) {
            // Held through a WeakReference so that the stack alone does not keep the activity from
            // being garbage collected.
            appManager.activityStack.push(new WeakReference<>(this));
        }
    }

    @Override
    protected void onDestroy() {
    	// 将当前activity移出栈中
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
    
    @Override
    public void finish() {
    	// 将当前activity移出栈中
        AppManager.getInstance().removeActivity(this);
        super.finish();
    }

}
