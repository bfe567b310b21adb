/*
 * Lets the user enter a phone number and a relation type, then sends a connect request to the
 * server after checking the number against a list of numbers to exclude. The number can be typed,
 * chosen through the embedded contact-selection fragment, which calls back into showConfirmDialog,
 * or filled in from results delivered to onActivityResult. onCreate looks up the views and stores
 * them on the shared SubmitHeartConnectDelegate. The click handlers and delegate callbacks read
 * and update those fields, so they depend on onCreate having filled them.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.common.activity.MainActivity;
import com.soldabex.safe.common.phone.ContactEntity;
import com.soldabex.safe.common.statistics.StatisticsType;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.heartconnect.HeartRelationShip;

import java.util.ArrayList;

import unnamed.AlertDialogBuilder;
import unnamed.AppContext;
import unnamed.ContactActionListener;
import unnamed.ContactSelectFragment;
import unnamed.HeartConnectFragment;
import unnamed.HeartConnectRequestFactory;
import unnamed.HttpRequestExecutor;
import unnamed.PopupPicker;
import unnamed.SubmitHeartConnectDataBinder;
import unnamed.SubmitHeartConnectDelegate;
import unnamed.UserManager;

public class SubmitHeartConnectActivity extends BaseActivity implements ContactActionListener {
    /**
     * Holds numbers that may not be added again. onCreate replaces it with the launch extra, which
     * is null when that extra is missing.
     */
    ArrayList<String> excludeList = new ArrayList<>();

    @Override
    public DataBinder getDataBinder() {
        return new SubmitHeartConnectDataBinder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a statistics hit each time the screen is created, including when it is
        // re-created.
        StatisticsType.HeartAddFriend.hit();
        Intent intent = getIntent();
        excludeList = intent.getStringArrayListExtra("exclude_data");
        final SubmitHeartConnectDelegate view = (SubmitHeartConnectDelegate) mViewDelegate;
        // The delegate keeps a reference to this activity and to the views assigned below, and its
        // callbacks use them later.
        view.activity = this;

        ToolBar bar = (ToolBar) view.get(R.id.toolbar);

        view.relationText = (TextView) view.get(R.id.relation_type);
        view.mobileEdit = (EditText) view.get(R.id.mobile);
        view.remarkEdit = (EditText) view.get(R.id.custom_friend_name);
        view.errorText = (TextView) view.get(R.id.error_text);
        view.avatarView = (ImageView) view.get(R.id.heart_head_image);
        view.avatarView.setImageResource(R.drawable.ic_avatar_default);
        bar.setOnToolbarClickListener(new SubmitHeartConnectDelegate.TitleClickListener(view, this));
        // Adds the contact-selection fragment to the container on every creation, passing it the
        // exclude list.
        getSupportFragmentManager().beginTransaction().add(R.id.container, ContactSelectFragment.newInstance(excludeList)).commit();
    }

    @Override
    protected Class<SubmitHeartConnectDelegate> getViewDelegateClass() {
        return SubmitHeartConnectDelegate.class;
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context such as the application
     * context. Passing null for excludeData turns off the duplicate check.
     */
    public static void start(Context context, ArrayList<String> excludeData) {
        Intent intent = new Intent(context, SubmitHeartConnectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("exclude_data", excludeData);
        context.startActivity(intent);
    }

    @Override
    protected void bindEventListener() {


        super.bindEventListener();
        ((SubmitHeartConnectDelegate) mViewDelegate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SubmitHeartConnectDelegate view = (SubmitHeartConnectDelegate) mViewDelegate;
                switch (v.getId()) {
                    case R.id.confirm_add_connect: {
                        SubmitHeartConnectActivity activity = SubmitHeartConnectActivity.this;
                        ArrayList<String> list = excludeList;
                        String mobile = view.mobileEdit.getText().toString();
                        view.remarkEdit.getText().toString();
                        String relation = view.relationText.getText().toString();
                        // The checks run in a fixed order: no network, empty number, number
                        // already excluded, then the user's own number. Each shows its own message
                        // and stops at the first failure. For example, an empty field while
                        // offline reports only the network message.
                        if (!Network.isNetworkConnected(activity)) {
                            view.errorText.setVisibility(View.VISIBLE);
                            view.errorText.setText("请连接网络！");
                            break;
                        }
                        if ("".equals(mobile)) {
                            view.errorText.setVisibility(View.VISIBLE);
                            view.errorText.setText("请输入您要连接的用户！");
                            break;
                        }
                        // A null list skips this check. Matching is exact string equality, so the
                        // same number written in a different format does not match.
                        if (list != null && list.contains(mobile)) {
                            view.errorText.setVisibility(View.VISIBLE);
                            view.errorText.setText("该号码已经是您的心连心用户！");
                            break;
                        }
                        //不能添加自己的号码
                        if (UserManager.getInstance().getMobile().equals(mobile)) {
                            view.errorText.setVisibility(View.VISIBLE);
                            view.errorText.setText("不能添加自己为心连心对象！");
                            break;
                        }
                        // Any earlier error is cleared only after every check passes.
                        view.errorText.setVisibility(View.GONE);
                        // The server code is derived from the label currently shown in the
                        // relation text view.
                        String relationCode = SubmitHeartConnectDelegate.getRelationCode(relation);
                        // Sends the add request from the current user's number to the entered one.
                        // The callback receives the delegate and the entered number to handle the
                        // response. The last argument is a string label for the request.
                        HttpRequestExecutor.execute(
                                HeartConnectRequestFactory.createAddRequest(UserManager.getInstance().getMobile(), mobile, relationCode),
                                new SubmitHeartConnectDelegate.ConnectRequestCallback(view, mobile),
                                "SubmitHeartConnectView");
                        break;
                    }
                    case R.id.heart_head_image:
                        // Opens the main screen with its heart-connect fragment under request code
                        // 544. The value it returns under "codeResult" is handled in
                        // onActivityResult.
                        Intent intent = new Intent(AppContext.instance.context, MainActivity.class);
                        intent.putExtra("heartConnect", true);
                        intent.putExtra("main_fragment", HeartConnectFragment.class);
                        startActivityForResult(intent, 544);

                        break;
                    case R.id.relation_type:
                        // Shows a picker anchored to the relation text and filled with the
                        // relation list. The chosen item is handled by the delegate's
                        // RelationItemClickListener.
                        PopupPicker.show(view.relationText, HeartRelationShip.getHeartRelationShips(),
                                new SubmitHeartConnectDelegate.RelationItemClickListener(view), -2);
                        break;
                }
            }
        }, R.id.relation_type, R.id.confirm_add_connect, R.id.heart_head_image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 272 carry a ContactEntity under "selectContact", and its
        // number replaces the field's text.
        if (Activity.RESULT_OK == resultCode && requestCode == 272) {
            //选择通讯录后回调数据
            ContactEntity contactCloud = (ContactEntity) data.getSerializableExtra("selectContact");
            if (contactCloud != null) {
                //填充到页面上
                EditText mobile = (EditText) ((SubmitHeartConnectDelegate)mViewDelegate).get(R.id.mobile);
                mobile.setText(contactCloud.number);
            }
        }

        // Results with request code 544 carry a string under "codeResult", which likewise replaces
        // the number field. A null value leaves the field unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 544) {
            //选择扫描结果
            String code = data.getStringExtra("codeResult");
            if (code != null) {
                //填充到页面上
                EditText mobile = (EditText) ((SubmitHeartConnectDelegate) mViewDelegate).get(R.id.mobile);
                mobile.setText(code);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the delegate's static state before the base class teardown, and only when a
        // delegate exists.
        if (mViewDelegate != null) {
            SubmitHeartConnectDelegate.release();
        }
        super.onDestroy();
    }

    @Override
    public final void showConfirmDialog(ContactEntity contact) {
        if (mViewDelegate != null) {
            SubmitHeartConnectDelegate view = (SubmitHeartConnectDelegate) mViewDelegate;
            if (contact != null) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(view.getAttachedContext());
                dialog.setTitle(R.string.heart_connect_dialog_title);
                dialog.setMessage(view.getAttachedContext().getString(R.string.heart_connect_dialog_message, contact.name));
                dialog.setPositiveButton(R.string.heart_connect_dialog_confirm, new SubmitHeartConnectDelegate.ContactConfirmClickListener(view, contact, dialog));
                dialog.setNegativeButton(R.string.heart_connect_dialog_cancel, new SubmitHeartConnectDelegate.ContactCancelClickListener(view, dialog));
                dialog.show();
            }
        }
    }

}
