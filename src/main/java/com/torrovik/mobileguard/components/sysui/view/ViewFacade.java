/*
 * Gives callers one entry point to the shared floating-window instance and to the notification
 * held by the shared NotificationView instance.
 */
package com.torrovik.mobileguard.components.sysui.view;

import android.app.Notification;
import android.content.Context;

/**
 * 系统服务视图相关门面类。
 */
public class ViewFacade {
    public FloatWindowView getFloatWindowView(Context context) {
        return FloatWindowView.getInstance(context);
    }

    public Notification getNotificationView(Context context) {
        NotificationView instance = NotificationView.getInstance(context);
        return instance.getNotification();
    }


}
