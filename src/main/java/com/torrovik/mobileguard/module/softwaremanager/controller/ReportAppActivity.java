/*
 * Lets the user report an app by ticking reason checkboxes, typing a free-text reason and
 * optionally attaching the apk. The Report click builds a JSON request, encrypts it into a "data"
 * string part, and pairs it with a "file" part. It then submits a FileUploader.UploadTask to the
 * "http_client_thread_pool" with ReportResponseHandler as callback, while a progress dialog is
 * shown. Cancelling the dialog sets cancelled, sends message 3 to the ReportHandler, and on a new
 * thread aborts any running upload, then sends message 4. Static accessors expose the handler, the
 * dialog and the cancelled, aborted and uploadApk flags to code outside the class.
 */
package com.torrovik.mobileguard.module.softwaremanager.controller;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientInfoSender;
import unnamed.Encryptor;
import unnamed.FilePart;
import unnamed.FileUploader;
import unnamed.HttpPart;
import unnamed.JsonResponseHandler;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.PostRequest;
import unnamed.ProgressRequestEntity;
import unnamed.ReportHandler;
import unnamed.ReportResponseHandler;
import unnamed.RequestConnection;
import unnamed.StringDecoder;
import unnamed.StringPart;
import unnamed.ThreadPoolLimitException;
import unnamed.ThreadPoolManager;
import unnamed.TitleBarFinishListener;

public class ReportAppActivity extends BaseActivity implements
        DialogInterface.OnCancelListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SoftEntity softEntity;
    private TitleBar titleBar;
    private CheckBox fraudCheckBox;
    private CheckBox cellularDataThiefCheckBox;
    private CheckBox privacyThiefCheckBox;
    private CheckBox adsManufactoryCheckBox;
    private CheckBox obstructUsageCheckBox;
    private CheckBox rubbishCheckBox;
    private CheckBox uploadApkCheckBox;
    private EditText reasonEditText;
    private Button reportButton;
    private Button cancelButton;
    private HashSet<String> reasons;
    private boolean uploadApk;
    private boolean cancelled;
    private boolean aborted;
    private ProgressDialog progressDialog;
    private ReportResponseHandler reportResponseHandler;
    private Handler handler;

    public static Handler getHandler(ReportAppActivity activity) {
        return activity.handler;
    }

    public static ProgressDialog getProgressDialog(ReportAppActivity activity) {
        return activity.progressDialog;
    }

    public static boolean isAborted(ReportAppActivity activity) {
        return activity.aborted;
    }

    /**
     * Sets the flag and returns true on every call.
     */
    public static boolean setAborted(ReportAppActivity activity) {
        activity.aborted = true;
        return true;
    }

    public static boolean isCancelled(ReportAppActivity activity) {
        return activity.cancelled;
    }

    public static boolean isUploadApk(ReportAppActivity activity) {
        return activity.uploadApk;
    }

    /**
     * Called in onCreate and again before each show, so every report starts with the same message
     * and settings. With setCancelable(false), the back key and outside touches don't cancel the
     * dialog. onCancel runs only when cancel() is called on the dialog in code.
     */
    private void initProgressDialog() {
        progressDialog.setMessage(getString(R.string.app_report_without_progress));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is set and message 3 is sent on the UI thread first. The abort itself runs on a
        // new thread, because it touches the network connection.
        cancelled = true;
        handler.sendEmptyMessage(3);

        ThreadPoolManager.getInstance();
        ThreadPoolManager.runInNewThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    FileUploader fileUploader = ClientInfoSender.getInstance(getApplicationContext()).store;
                    // Marks the entity's progress stream as aborted, when there is one, so the
                    // stream writing the upload sees the stop.
                    if (fileUploader.entity != null) {
                        ProgressRequestEntity requestEntity = fileUploader.entity;
                        if (requestEntity.progressStream != null) {
                            requestEntity.progressStream.aborted = true;
                        }
                    }
                    // When no upload is executing, there is no request to abort, and control goes
                    // straight to the catch.
                    if (!fileUploader.executing) {
                        fileUploader.executing = false;
                        throw new IOException();
                    }
                    LogUtil.debug("devuser", "filePost.abort(); before");
                    PostRequest filePost = fileUploader.request;
                    // The aborted flag makes the abort happen once per request. The connection is
                    // aborted only when one exists.
                    if (!filePost.aborted) {
                        filePost.aborted = true;
                        RequestConnection connection = filePost.connection;
                        if (connection != null) {
                            connection.abort();
                        }
                    }
                    LogUtil.debug("devuser", "filePost.abort(); after");
                    // Both exits throw IOException, so the catch sends message 4 whether or not an
                    // upload was running.
                    throw new IOException();
                } catch (IOException e) {
                    e.printStackTrace();
                    getHandler(ReportAppActivity.this).sendEmptyMessage(4);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        switch (compoundButton.getId()) {

            case R.id.app_report_fraud_cb:

            case R.id.app_report_cellular_data_thief_cb:

            case R.id.app_report_privacy_thief_cb:

            case R.id.app_report_ads_manufactory_cb:

            case R.id.app_report_obstruct_usage_cb:

            case R.id.app_report_rubbish_cb:

                // Each reason is keyed by the checkbox's displayed text. Checking adds it and
                // unchecking removes it, and because it is a HashSet, re-checking the same box
                // never duplicates an entry.
                String reason = compoundButton.getText().toString();

                if (compoundButton.isChecked()) {
                    reasons.add(reason);
                } else {
                    reasons.remove(reason);
                }

                break;

            case R.id.app_report_upload_apk_cb:

                // This box only toggles whether the apk file is attached; it adds no reason.
                uploadApk = uploadApkCheckBox.isChecked();

                break;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.app_report_btn:

            {

                if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.no_connection_prompt, Toast.LENGTH_SHORT).show();
                    return;
                }

                String customReason = reasonEditText.getText().toString();

                // Works on a copy, so the typed reason is never added to the checkbox set. If it
                // were, an edited or cleared text field would still send the old text on a later
                // click. An empty result, meaning no box ticked and no text, stops with a toast.
                HashSet<String> sendReasons = new HashSet<String>(reasons);

                if (!TextUtils.isEmpty(customReason)) {
                    sendReasons.add(customReason);
                }

                if (sendReasons.isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.no_report_reason, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both flags are reset before a new upload starts, so a previous cancel doesn't
                // affect it.
                cancelled = false;
                initProgressDialog();
                progressDialog.show();
                aborted = false;

                File file = null;

                try {
                    ClientInfoSender clientInfoSender = ClientInfoSender.getInstance(this);
                    String appPath = uploadApk ? this.softEntity.appPath : null;
                    // The message is the set's toString. Two reasons "A" and "B" give "[A, B]" or
                    // "[B, A]", because HashSet order is unspecified.
                    String message = sendReasons.toString();
                    String packageName = softEntity.packageName;
                    String versionName = softEntity.versionName;
                    JsonResponseHandler callback = reportResponseHandler;
                    // When the upload box is unchecked, appPath is null and the file part gets the
                    // null file variable.
                    File apkFile = appPath != null ? new File(appPath) : file;
                    FileUploader fileUploader = clientInfoSender.store;
                    HttpPart[] parts = new HttpPart[2];
                    JSONObject request = new JSONObject();
                    request.put("IMEI", ClientInfoSender.imei);
                    request.put("IMSI", ClientInfoSender.imsi);
                    request.put("UUID", 15);
                    request.put("VERSION", ClientInfoSender.version);
                    JSONObject body = new JSONObject();
                    body.put("message", message);
                    body.put("packageName", packageName);
                    body.put("version", versionName);
                    request.put("Message-body", body);
                    // The request's bytes go through Encryptor, and the result is turned into text
                    // by StringDecoder.decode with "UTF-8" before it becomes the "data" part.
                    String data = StringDecoder.decode(new Encryptor().encrypt(request.toString().getBytes()), "UTF-8");
                    parts[0] = new StringPart("data", data, (byte) 0);
                    parts[1] = new FilePart("file", apkFile);
                    try {
                        ThreadPoolManager.getInstance().submitRunnable(new FileUploader.UploadTask(fileUploader, parts, callback),
                                "http_client_thread_pool");
                    } catch (ThreadPoolLimitException e) {
                        callback.onFailure(e);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.app_report_file_dont_find, Toast.LENGTH_SHORT).show();
                }

            }

            break;
            case R.id.app_report_cancel_btn:

                finish();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_app);

        // Reads the entity that AppInfoActivity puts under the same key. Both buttons and
        // uploadInfo-style requests rely on it being present.
        softEntity = (SoftEntity) getIntent().getSerializableExtra("softentity");
        reasons = new HashSet<String>();

        reportResponseHandler = new ReportResponseHandler(this, (byte) 0);
        handler = new ReportHandler(this);
        progressDialog = new ProgressDialog(this);
        initProgressDialog();

        fraudCheckBox = (CheckBox) findViewById(R.id.app_report_fraud_cb);
        cellularDataThiefCheckBox = (CheckBox) findViewById(R.id.app_report_cellular_data_thief_cb);
        privacyThiefCheckBox = (CheckBox) findViewById(R.id.app_report_privacy_thief_cb);
        adsManufactoryCheckBox = (CheckBox) findViewById(R.id.app_report_ads_manufactory_cb);
        obstructUsageCheckBox = (CheckBox) findViewById(R.id.app_report_obstruct_usage_cb);
        rubbishCheckBox = (CheckBox) findViewById(R.id.app_report_rubbish_cb);
        uploadApkCheckBox = (CheckBox) findViewById(R.id.app_report_upload_apk_cb);
        reasonEditText = (EditText) findViewById(R.id.app_report_reason_et);
        reportButton = (Button) findViewById(R.id.app_report_btn);
        cancelButton = (Button) findViewById(R.id.app_report_cancel_btn);
        titleBar = (TitleBar) findViewById(R.id.app_report_tb);

        fraudCheckBox.setOnCheckedChangeListener(this);
        cellularDataThiefCheckBox.setOnCheckedChangeListener(this);
        privacyThiefCheckBox.setOnCheckedChangeListener(this);
        adsManufactoryCheckBox.setOnCheckedChangeListener(this);
        obstructUsageCheckBox.setOnCheckedChangeListener(this);
        rubbishCheckBox.setOnCheckedChangeListener(this);
        uploadApkCheckBox.setOnCheckedChangeListener(this);
        reportButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleBar.setOnTitleClickListener(new TitleBarFinishListener(this));
    }

}
