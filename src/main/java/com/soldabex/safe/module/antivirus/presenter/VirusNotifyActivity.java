/*
 * Shows a dialog-styled screen for one flagged app, filled from intent extras, that offers to
 * uninstall it, ignore it or send it for scanning. handleIntent copies the package name and app
 * name into fields, renders the HTML message and sets up the buttons. It runs on first launch and
 * again from onNewIntent, so a later intent rewrites the same dialog. onClick then acts on those
 * fields: uninstall and ignore broadcast a request to cancel the matching notification, while
 * submit hands the app's installed package file to the scanner.
 */
package com.soldabex.safe.module.antivirus.presenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseDialogActivity;
import com.soldabex.safe.common.utils.Network;
import com.torrovik.mobileguard.module.antivirus.entity.VirusIgnoreEntity;

import unnamed.AlertDialogBuilder;
import unnamed.AppContext;
import unnamed.DimensionUtil;
import unnamed.PackageUtils;
import unnamed.ScanCallback;
import unnamed.VirusIgnoreManager;
import unnamed.VirusScanner;

public class VirusNotifyActivity extends BaseDialogActivity implements View.OnClickListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_virus_notify);
        handleIntent(getIntent());
    }

    /**
     * Width is 90% of the screen. Multiplying before dividing keeps integer division from losing
     * more: a 1080-pixel-wide screen gives 1080 * 9 / 10 = 972.
     */
    @Override
    public final int getDialogWidth() {
        return DimensionUtil.getScreenWidth() * 9 / 10;
    }

    /**
     * Height follows the content, so the dialog grows with the message and with the optional third
     * button.
     */
    @Override
    public final int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A new intent delivered to an existing instance is read again, so the dialog shows the latest
     * app rather than the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Runs only for a non-null intent. packageName and appName are overwritten each time and used
     * later by onClick and scanApp. The message is parsed as HTML, so markup in extra_content is
     * shown as styled text.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String content = intent.getStringExtra("extra_content");
            packageName =  intent.getStringExtra("extra_pkg_name");
            appName = intent.getStringExtra("extra_app_name");
            boolean report = intent.getBooleanExtra("extra_report", false);

            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(R.string.antivirus_title);
            TextView message = (TextView) findViewById(R.id.tv_message);
            message.setText(Html.fromHtml(content));

            Button uninstall = (Button) findViewById(R.id.btn_uninstall);
            uninstall.setText(R.string.text_uninstall);
            uninstall.setOnClickListener(this);

            Button ignore = (Button) findViewById(R.id.btn_ignore);
            ignore.setText(R.string.text_ignore);
            ignore.setOnClickListener(this);

            // The submit button appears and gets a listener only when extra_report is true;
            // otherwise GONE removes it from the layout so it takes no space.
            Button submit = (Button) findViewById(R.id.btn_submit);
            if (report) {
                submit.setText(R.string.text_submit);
                submit.setVisibility(View.VISIBLE);
                submit.setOnClickListener(this);
            } else {
                submit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set from the intent extras; used for the ignore record and in the scan result toasts.
     */
    String appName;
    /**
     * Package of the flagged app; drives the uninstall, the notification-cancel tag, the ignore
     * record and the package lookup before scanning.
     */
    private String packageName;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the uninstall flow and closes the dialog without waiting for its result.
            case R.id.btn_uninstall:
                PackageUtils.launchUninstall(this, packageName);
                cancelNotification();
                finish();
                break;
            case R.id.btn_ignore: {
                cancelNotification();
                // Ignoring stores the app with the current time in VirusIgnoreManager.
                VirusIgnoreEntity record = new VirusIgnoreEntity();
                record.appName = appName;
                record.pkgName = packageName;
                record.time = System.currentTimeMillis();
                VirusIgnoreManager.getInstance().saveIgnore(record);
                finish();
                break;
            }
            // With no network the request is dropped with a toast. On mobile data the user must
            // confirm first, and on other connections the scan starts at once.
            case R.id.btn_submit: {
                if (!Network.isNetworkConnected(this)) {
                    showToast(getString(R.string.message_no_net));
                    finish();
                } else {
                    if (Network.isMobileConnected(this)) {
                        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        builder.setTitle(R.string.text_alert);
                        builder.setMessage(R.string.message_network_switch_2_mobile);
                        builder.setPositiveButton(R.string.text_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dialog.dismiss();
                                scanApp();
                                finish();
                            }
                        });
                        // Declining only closes the confirmation; this activity stays open so the
                        // user can pick another button.
                        builder.setNegativeButton(R.string.text_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        scanApp();
                        finish();
                    }
                }
            }
            default:
                break;
        }
    }

    /**
     * Broadcasts the "notification_cancel" action with the fixed id 1001 and the package name as
     * tag, so a receiver can match the notification by id and tag.
     */
    private void cancelNotification() {
        Intent intent = new Intent("notification_cancel");
        intent.putExtra("id", 1001);
        intent.putExtra("tag", packageName);
        sendBroadcast(intent);
    }

    /**
     * Looks up the installed package with flags 0 and passes its sourceDir, the path of its
     * installed APK, to the default scanner. The callbacks use the application-wide context
     * because finish() follows scanApp immediately. If the package is not found, the error toast
     * is shown at once.
     */
    final void scanApp() {
        PackageInfo packageInfo = PackageUtils.getPackageInfo2(this, packageName, 0);
        if (packageInfo != null) {
            String filepath = packageInfo.applicationInfo.sourceDir;
            VirusScanner.DEFAULT.scan(filepath, appName, new ScanCallback() {
                @Override
                public void onSuccess(Object result) {
                    showToast(AppContext.instance.context.getString(R.string.virus_report_success, appName));
                }

                @Override
                public void onFailure(Throwable t) {
                    showToast(AppContext.instance.context.getString(R.string.virus_report_error, appName));
                }
            });
        } else {
            showToast(getString(R.string.virus_report_error, appName));
        }
    }

    /**
     * Uses the application context and a long duration, so the message can still show after the
     * activity finishes.
     */
    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
