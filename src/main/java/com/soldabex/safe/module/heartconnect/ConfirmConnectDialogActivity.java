/*
 * Shows a full-screen dialog for one heart-connect notification taken from the intent extra
 * "connect_user", and picks its title, text and visible controls from the entity's getUuid()
 * value. The buttons then close the dialog, open the protect-history or register screen, or send a
 * network request. For value 1 that request is an answer sent through sendConnectRequest; for
 * value 26 it is a "06" request, and an SMS record is also saved. A successful answer updates the
 * entity's status and HeartStatusManager, then posts an EventBus message "heart_connect_success".
 * The back key is ignored, so the dialog ends only when finish is called from a click or a request
 * callback.
 */
package com.soldabex.safe.module.heartconnect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseDialogActivity;
import com.soldabex.safe.module.heartconnect.model.HeartEntity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.module.heartconnect.presenter.HeartUserRegisterActivity;

import org.json.JSONObject;

import unnamed.DimensionUtil;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.HeartConnectRequestFactory;
import unnamed.HeartStatusManager;
import unnamed.HttpRequestExecutor;
import unnamed.NameFormatter;
import unnamed.RequestBuilder;
import unnamed.ResponseCallback;
import unnamed.ResponseParser;
import unnamed.UserManager;

/**
 * Each instance shows one entity; uuid values without a case keep the texts and visibility that
 * the layout defines.
 */
public class ConfirmConnectDialogActivity extends BaseDialogActivity {
    private LinearLayout infoLayout;
    private Button confirm;
    /**
     * Read from the intent in onCreate and null when the extra is missing, in which case no case
     * branch runs and cancel and ok only finish; click and request callbacks change it in place
     * through setStatus.
     */
    HeartEntity connectUser;
    private ImageView close;
    private TextView title;
    private TextView message;

    private ImageView head;
    private TextView linkMessageOne;
    private View headLayout;
    private View opera;
    private Button register;

    /**
     * Does not call super, so the back key never closes the dialog; the user must use close,
     * cancel, ok or a branch-specific control.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_connect_dialog);
        // Stretches the window to the full screen width and height from DimensionUtil; skipped
        // when the window or its attributes are null.
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = DimensionUtil.getScreenHeight();
            params.width = DimensionUtil.getScreenWidth();
            getWindow().setAttributes(params);
        }
        //判断类型
        connectUser = (HeartEntity) getIntent().getSerializableExtra("connect_user");
        //初始化
        headLayout = findViewById(R.id.rl_head_layoutv2);
        head = (ImageView) findViewById(R.id.iv_head);
        linkMessageOne = (TextView) findViewById(R.id.tv_link_info_one);
        message = (TextView) findViewById(R.id.tv_dialog_message);
        title = (TextView) findViewById(R.id.tv_dialog_title);
        infoLayout = (LinearLayout) findViewById(R.id.ll_info_layout);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button ok = (Button) findViewById(R.id.btn_ok);
        confirm = (Button) findViewById(R.id.btn_confirm);
        close = (ImageView) findViewById(R.id.iv_close);
        opera = findViewById(R.id.ll_opera);
        register = (Button) findViewById(R.id.btn_register);
        // Each case sets texts and visibility for one uuid value; the listeners set after the
        // switch still run for every value.
        if (connectUser != null) {
            switch (connectUser.getUuid()) {
                // Incoming request: the info layout is shown and close is hidden, so the user
                // answers through cancel or ok, whose handlers below send the answer.
                case 1:
                    infoLayout.setVisibility(View.VISIBLE);
                    close.setVisibility(View.GONE);
                    title.setText("同意后诈骗电话或短信侵扰您时会通知TA。");
                    message.setText(orEmpty(connectUser.getFollowPhone()) + "希望与您心心相连");
                    break;
                case 2:
                    infoLayout.setVisibility(View.GONE);
                    title.setText("心连心防护，安全防护你我TA！");
                    // Status "1" picks the accepted text; any other value, including null, picks
                    // the rejected text.
                    if ("1".equals(connectUser.getStatus())) {
                        message.setText(orEmpty(connectUser.getFollowPhone()) + "同意了您的连接请求！");
                    } else {
                        message.setText(orEmpty(connectUser.getFollowPhone()) + "拒绝了您的连接请求！");
                    }
                    break;
                case 4:
                    infoLayout.setVisibility(View.GONE);
                    title.setText("心连心防护，安全防护你我TA！");
                    this.message.setText(orEmpty(connectUser.getFollowPhone()) + "我已经到达" + connectUser.getMessage()+ "请放心！");
                    break;
                case 10:
                    infoLayout.setVisibility(View.GONE);
                    title.setText("心连心防护，安全防护你我TA！");
                    this.message.setText(orEmpty(connectUser.getFollowPhone()) + connectUser.getMessage());
                    break;
                case 16:
                    infoLayout.setVisibility(View.GONE);
                    title.setText("心连心防护，安全防护你我TA！");
                    this.message.setText(connectUser.getMessage());
                    break;
                case 17:
                    title.setText("心连心防护，安全防护你我TA！");
                    this.message.setText(orEmpty(connectUser.getFollowPhone()) + connectUser.getMessage());
                    infoLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    infoLayout.setVisibility(View.GONE);
                    title.setText("心连心防护，安全防护你我TA！");
                    long time = connectUser.getReadTime();
                    String endTime = null;
                    // Splits readTime seconds into hours, minutes and seconds and drops zero
                    // parts: 3725 gives 1, 2, 5 and "1小时2分5秒"; 3600 gives "1小时" because min and
                    // sec are zero; 0 or a negative value leaves endTime null.
                    if (time > 0) {
                        long hour = time / 60 / 60;
                        long min = (time - hour * 60 * 60) / 60;
                        long sec = time - hour * 60 * 60 - min * 60;
                        // Seconds start the string and minutes then hours are prepended, so the
                        // largest unit ends up first.
                        endTime = sec > 0 ? sec + "秒" : "";
                        if (min > 0)
                            endTime = min + "分" + endTime;
                        if (hour > 0)
                            endTime = hour + "小时" + endTime;
                    }
                    String timeDes = null;
                    if (!TextUtils.isEmpty(endTime)) {
                        timeDes = "通话时长：" + endTime + ".";
                    }
                    this.headLayout.setBackgroundResource(R.drawable.alert_dialog_top);
                    this.head.setImageResource(R.drawable.img_call_cut_off);

                    this.message.setGravity(Gravity.CENTER);
                    this.message.setLineSpacing(8, 1);

                    this.title.setTextColor(Color.parseColor("#ebaa85"));
                    // Fills the string resource with the follow phone and the warm phone;
                    // operation row, confirm and register are hidden, leaving the link text as the
                    // action among these controls.
                    this.message.setText(getString(R.string.guard_against_call_hint, orEmpty(connectUser.getFollowPhone()), connectUser.getWarmPhone()));
                    opera.setVisibility(View.GONE);
                    confirm.setVisibility(View.GONE);
                    register.setVisibility(View.GONE);
                    linkMessageOne.setVisibility(View.VISIBLE);
                    // Opens the history screen with the same entity, with FLAG_ACTIVITY_NEW_TASK
                    // on the intent, then closes this dialog.
                    linkMessageOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ConfirmConnectDialogActivity.this, HeartProtectHistoryActivity.class);
                            intent.putExtra("connect_user", connectUser);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;
                case 20:
                    infoLayout.setVisibility(View.GONE);
                    title.setText("心连心防护，安全防护你我TA！");
                    this.message.setText("您的心连心好友:" + orEmpty(connectUser.getFollowPhone()) + "收到疑似诈骗短信");
                    opera.setVisibility(View.VISIBLE);
                    //去注册
                    register.setVisibility(View.GONE);
                    // Status is set to "1" on the entity before it is put into the intent, so the
                    // history screen receives it with that status.
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ConfirmConnectDialogActivity.this, HeartProtectHistoryActivity.class);
                            connectUser.setStatus("1");
                            intent.putExtra("connect_user", connectUser);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;

                case 25:
                    title.setText("心连心防护，安全防护你我TA！");
                    this.message.setText(connectUser.getMessage());
                    infoLayout.setVisibility(View.GONE);
                    opera.setVisibility(View.VISIBLE);
                    // Confirm is relabeled and only closes; register stays as the layout has it
                    // and opens the registration screen from the application context.
                    confirm.setText("知道了");
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    register.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), HeartUserRegisterActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;
                case 26:
                    infoLayout.setVisibility(View.VISIBLE);
                    close.setVisibility(View.GONE);
                    title.setText("心连心防护，安全防护你我TA！");
                    // A null or empty name becomes "", so the message starts directly with the
                    // request text.
                    String name = connectUser.getName();
                    if (!TextUtils.isEmpty(name)) {
                        // keep the raw name when it only formats as an unknown number
                        if (!"陌生号码".equals(NameFormatter.format(name))) {
                            name = NameFormatter.format(name);
                        }
                    } else {
                        name = "";
                    }
                    message.setText(name + "希望与您心心相连");
                    break;
            }
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Cancel sends answer "2" for value 1, and for value 26 stores an SMS record keyed by name
        // plus SMS time without any request; every path ends with finish.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectUser != null && connectUser.getUuid() == 1) {
                    sendConnectRequest(connectUser.getNumber(), connectUser.getFollowPhone(), "2");
                }
                if (connectUser != null && connectUser.getUuid() == 26) {
                    UserManager.getInstance().saveSmsRecord(connectUser.getName() + connectUser.getSmsTime());
                }
                finish();
            }
        });
        // Ok mirrors cancel: answer "1" for value 1, and for value 26 a "06" request from the
        // user's own mobile to the follow phone plus the same SMS record.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectUser != null && connectUser.getUuid() == 1) {
                    sendConnectRequest(connectUser.getNumber(), connectUser.getFollowPhone(), "1");
                }
                if (connectUser != null && connectUser.getUuid() == 26) {
                    String followPhone = connectUser.getFollowPhone();
                    // The request runs asynchronously and finish below runs right after it starts,
                    // so the callback's toasts use getApplicationContext, which stays valid after
                    // the dialog has finished.
                    HttpRequestExecutor.execute(HeartConnectRequestFactory.create(UserManager.getInstance().getMobile(), followPhone, "06"),
                            new ResponseCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    // Only codes 400 and 200 show a toast; 200 also calls finish,
                                    // and any other code is ignored.
                                    int code = ResponseParser.getCode((JSONObject) response);
                                    if (code == 400) {
                                        Toast.makeText(getApplicationContext(), "对方不在线！", Toast.LENGTH_SHORT).show();
                                    } else if (code == 200) {
                                        Toast.makeText(getApplicationContext(), "连接成功！", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "请求连接失败！", Toast.LENGTH_SHORT).show();
                                }
                            }, "ConfirmConnectDialogActivity"
                    );
                    // The record is saved right after the request starts, whatever its outcome.
                    UserManager.getInstance().saveSmsRecord(connectUser.getName() + connectUser.getSmsTime());
                }
                finish();
            }
        });
    }

    /**
     * Returns "" for null or empty input so concatenation never inserts the text "null"; for
     * example, orEmpty(null) + "x" gives "x".
     */
    private static String orEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Sends the answer for the number and followPhone pair; in this class status is "1" from ok
     * and "2" from cancel, and both callers check that connectUser is non-null, which the success
     * callback relies on. Errors are only printed.
     */
    public final void sendConnectRequest(String number, String followPhone, String status) {
        HttpRequestExecutor.execute(RequestBuilder.build(new HeartConnectRequestFactory.HeartAnswerParams(number, followPhone, status)),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        EventMessage eventMessage = new EventMessage("heart_connect_success");
                        // Status is stored before the entity is put in the event and posted, so
                        // subscribers receive the updated status; HeartStatusManager.init runs on
                        // each success before updateStatus is called with 1.
                        connectUser.setStatus(status);
                        eventMessage.data = new Object[]{connectUser};
                        HeartStatusManager.init();
                        HeartStatusManager.updateStatus(connectUser, 1);
                        EventBus.getInstance().post(eventMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                },
                null
        );
    }
}
