/*
 * Collects a phone number and an SMS verification code and passes them to UserRegisterBinder for
 * login, but onCreate finishes itself at once and opens UserLoginActivity instead. When the code
 * button is pressed, sendVerifyCode validates the number, starts a 120-second countdown and sends
 * the send-code request. The countdown copies its remaining seconds and the phone into
 * UserManager, so that state lives outside this screen. The static countDownTimer is shared by
 * every instance, and each tick touches the view only while mViewDelegate is non-null. Incoming
 * SMS events reach smsReceiver, which pulls a code out of the message body and fills the code
 * field.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.common.phone.sms.SmsEntity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.home.common.presenter.UserLoginActivity;

import java.util.StringTokenizer;

import unnamed.AppContext;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.HttpRequestExecutor;
import unnamed.PhoneValidator;
import unnamed.RequestBuilder;
import unnamed.ResponseCallback;
import unnamed.SendCodeParams;
import unnamed.UserManager;
import unnamed.UserRegisterBinder;
import unnamed.UserRegisterDelegate;

public class HeartUserRegisterActivity extends BaseActivity {
    public UserManager userManager = UserManager.getInstance();
    private Boolean isRegistering = false;
    @Override
    public DataBinder getDataBinder() {
        return new UserRegisterBinder((UserRegisterDelegate) mViewDelegate, this);
    }

    @Override
    protected Class<UserRegisterDelegate> getViewDelegateClass() {
        return UserRegisterDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //直接跳转到登录页面
        finish();
        startActivity(new Intent(this, UserLoginActivity.class));
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        // One listener serves all three ids registered below and dispatches on the view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_login_confirm:
                        // validateInput(true) checks the full login form. The button is made
                        // unclickable and relabelled before login, so repeated taps cannot start a
                        // second request while one is pending.
                        if (((UserRegisterDelegate) mViewDelegate).validateInput(true)) {
                            // With the info panel hidden, login uses the phone and the typed code
                            // with type "1". With the panel shown, the code is sent as "0" and the
                            // type as "2", together with the static info name, phone and remark.
                            if (!((UserRegisterDelegate) mViewDelegate).showingInfo) {
                                ((UserRegisterDelegate) mViewDelegate).loginButton.setClickable(false);
                                ((UserRegisterDelegate) mViewDelegate).loginButton.setText("正在登录..");
                                ((UserRegisterBinder) mBinder).login(((UserRegisterDelegate) mViewDelegate).phone,
                                        ((UserRegisterDelegate) mViewDelegate).code, "1", targetPage, "", "", "");
                            } else {
                                ((UserRegisterDelegate) mViewDelegate).loginButton.setText("正在登录..");
                                ((UserRegisterDelegate) mViewDelegate).loginButton.setClickable(false);
                                ((UserRegisterBinder) mBinder).login(((UserRegisterDelegate) mViewDelegate).phone,
                                        "0", "2", targetPage, UserRegisterDelegate.infoName,
                                        UserRegisterDelegate.infoPhone, UserRegisterDelegate.infoRemark);
                            }
                        }
                        break;
                    case R.id.btn_get_code:
                        // validateInput(false) checks only what the code request needs. Focus
                        // moves to the code field so the user can type the SMS code right away.
                        if (((UserRegisterDelegate) mViewDelegate).validateInput(false)) {
                            ((UserRegisterDelegate) mViewDelegate).codeEdit.setFocusable(true);
                            ((UserRegisterDelegate) mViewDelegate).codeEdit.requestFocus();
                            sendVerifyCode();
                        }
                        break;
                    // Back returns from the info panel to phone entry: it clears and re-enables
                    // the phone field, swaps the layouts back and restores the button label.
                    case R.id.iv_back:
                        ((UserRegisterDelegate) mViewDelegate).phoneEdit.setText("");
                        ((UserRegisterDelegate) mViewDelegate).phoneEdit.setEnabled(true);
                        ((UserRegisterDelegate) mViewDelegate).showingInfo = false;
                        ((UserRegisterDelegate) mViewDelegate).loginLayout.setVisibility(View.VISIBLE);
                        ((UserRegisterDelegate) mViewDelegate).infoLayout.setVisibility(View.GONE);
                        ((UserRegisterDelegate) mViewDelegate).loginButton.setText("登录");
                        break;
                }
            }
        };
        ((UserRegisterDelegate) mViewDelegate).setOnClickListener(onClickListener,
                R.id.btn_login_confirm, R.id.btn_get_code, R.id.iv_back);
    }
    /**
     * Static, so the running countdown outlives this activity and is shared by every instance.
     * countdownTask cancels any older timer before it starts a new one.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Created on the thread that builds the activity, so posted tasks such as countdownTask run on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Length of the next countdown in seconds. sendVerifyCode sets it to 120 before posting
     * countdownTask.
     */
    int countdownSeconds;
    Class<? extends BaseActivity> targetPage;
    public static void launch(Context context){
        Intent intent = new Intent(context, HeartUserRegisterActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SMS subscriber is unregistered on every destroy. The timer is stopped only when the
        // user is already logged in; otherwise it keeps running and keeps writing the countdown
        // into UserManager after this screen is gone.
        EventBus.getInstance().unregister(smsReceiver);
        if (UserManager.getInstance().isLoggedIn() && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Cancelling and clearing the previous timer first keeps only one countdown alive,
            // even when a code is requested again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;

            }

            // With countdownSeconds at 120, this ticks every 1000 ms over 120000 ms. Each tick
            // stores and shows the whole seconds left, so 119500 ms remaining gives 119.
            countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    userManager.setCodeCountdown((int) (millisUntilFinished / 1000));
                    // The timer is static and can outlive the view, so the button is touched only
                    // when a delegate exists.
                    if (mViewDelegate != null) {
                        ((UserRegisterDelegate) mViewDelegate).getCodeButton.setClickable(false);
                        ((UserRegisterDelegate) mViewDelegate).getCodeButton.setText(millisUntilFinished / 1000 + "秒");
                    }
                }

                @Override
                public void onFinish() {
                    if (mViewDelegate != null) {
                        ((UserRegisterDelegate) mViewDelegate).getCodeButton.setClickable(true);
                        ((UserRegisterDelegate) mViewDelegate).getCodeButton.setText("获取验证码");
                    }
                    // On finish, the countdown and the stored phone are cleared so a new code can
                    // be requested for any number.
                    userManager.setCodeCountdown(0);
                    userManager.setCodePhone("");
                }
            };
            countDownTimer.start();
        }
    };

    /**
     * Checks run in order: network, empty number, then PhoneValidator. The first failure shows a
     * toast and nothing is sent.
     */
    public final void sendVerifyCode() {
        String phone = ((UserRegisterDelegate) mViewDelegate).phoneEdit.getText().toString();
        PhoneValidator pv = new PhoneValidator(phone);
        if (!Network.isNetworkConnected(AppContext.instance.context)) {
            Toast.makeText(AppContext.instance.context, "请连接网络!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(AppContext.instance.context, R.string.tel_not_empty, Toast.LENGTH_LONG).show();
        } else if (!pv.valid) {
            Toast.makeText(AppContext.instance.context, R.string.tel_format_error, Toast.LENGTH_LONG).show();
        } else {

            countdownSeconds = 120;
            // The zero-delay post starts the countdown on the handler's thread before the request
            // returns, so the button locks while the call is pending.
            handler.postDelayed(countdownTask, 0);

            // The phone is recorded next to the countdown so UserManager holds the number that the
            // pending code belongs to.
            userManager.setCodePhone(phone);
            HttpRequestExecutor.execute(RequestBuilder.build(new SendCodeParams(phone)),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Object object) {

                        }

                        @Override
                        public void onError(Throwable t) {
                            // On failure, the countdown is stopped, the stored countdown and phone
                            // are reset, and the button is unlocked so the user can retry.
                            Toast.makeText(AppContext.instance.context, "验证码获取失败！", Toast.LENGTH_LONG).show();
                            countDownTimer.cancel();
                            userManager.setCodeCountdown(0);
                            userManager.setCodePhone("");
                            if (mViewDelegate != null) {
                                ((UserRegisterDelegate) mViewDelegate).getCodeButton.setClickable(true);
                                ((UserRegisterDelegate) mViewDelegate).getCodeButton.setText("获取验证码");
                            }
                            t.printStackTrace();
                        }
                    }, null);
        }

    }

    //自动嗅探短信监听事件
    private EventSubscriber smsReceiver = new EventSubscriber() {
        @Override
        public String getEventType() {
            // Event type this subscriber handles; onDestroy unregisters it from EventBus.
            return "event_name_sms_receiver";
        }

        @Override
        public void onEvent(EventMessage message) {
            // The first message argument is taken as the SmsEntity; a message with no arguments is
            // ignored.
            if (message != null && message.getArgs().length > 0) {
                smsEntity = new SmsEntity();
                smsEntity = (SmsEntity)message.getArgs()[0];

                // Messages from sender "10010" are split on bracket tokens, and all other senders
                // go through extractCode.
                if ("10010".equals(smsEntity.address.trim())) {
                    //10010号码验证码格式
                    String[] authcode = null;
                    String tempMsg = smsEntity.body;
                    if (!TextUtils.isEmpty(tempMsg)) {
                        if (tempMsg.contains("验证码")) {
                            authcode = new String[3];
                            // Splitting on 【 and 】 keeps at most three tokens. For
                            // "text【123456】more" the tokens are "text", "123456" and "more", and
                            // the second one is used as the code.
                            StringTokenizer tfrac = new StringTokenizer(tempMsg, "【】");
                            int i = 0;
                            while (tfrac.hasMoreTokens() && i < authcode.length) {
                                authcode[i] = tfrac.nextToken();
                                i++;
                            }
                        }
                    }
                    // authcode stays null unless the body mentions 验证码. If fewer than two tokens
                    // were found, authcode[1] is null and the field is left unchanged.
                    if (authcode != null) {
                        verifyCode = authcode[1];
                        if (verifyCode != null && mViewDelegate != null) {
                            ((UserRegisterDelegate) mViewDelegate).codeEdit.setText(verifyCode.trim());
                        }
                    }
                } else {
                    // A null result from extractCode leaves the code field as it is.
                    verifyCode = extractCode(smsEntity.body);
                    if (mViewDelegate != null && verifyCode != null) {
                        ((UserRegisterDelegate) mViewDelegate).codeEdit.setText(verifyCode.trim());
                    }
                }


            }

        }
    };

    String verifyCode;
    SmsEntity smsEntity;
    /**
     * 从短信内容中解析出验证码
     *
     * @param smsContent 短信息
     * @return 返回提取的验证码
     */
    private static String extractCode(String smsContent) {
        // Takes the text between the first 是 and the first ASCII comma, so "验证码是123456,请勿泄露" gives
        // "123456". A missing comma, or a comma before 是, makes substring throw, and the catch
        // leaves null.
        String verCode = null;
        if (!TextUtils.isEmpty(smsContent)) {
            if (smsContent.contains("验证码") && smsContent.contains("是")) {
                try {
                    verCode = smsContent.substring(smsContent.indexOf("是") + 1, smsContent.indexOf(","));
                } catch(Exception e) {
                    // 无法解析时返回 null
                }
            }
        }
        return verCode;
    }

}
