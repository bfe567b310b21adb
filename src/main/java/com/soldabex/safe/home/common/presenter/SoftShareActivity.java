/*
 * Shows a share screen with four targets: QQ, Qzone, WeChat friend and WeChat group. On each click
 * it first checks that the matching client app is installed. It then builds that platform's params
 * object from the title and content string resources plus the two fixed links, and fetches the
 * platform from SocialShare. Before calling share it registers the shared ShareManager as the
 * listener. onCreate must run before any click because it sets shareManager, creating the
 * process-wide ShareManager.instance on first use. If the client is missing, the user gets a short
 * toast instead.
 */
package com.soldabex.safe.home.common.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.QqPlatform;
import unnamed.QqShareParams;
import unnamed.QzonePlatform;
import unnamed.QzoneShareParams;
import unnamed.ShareInitHelper;
import unnamed.ShareManager;
import unnamed.SharePlatform;
import unnamed.SocialShare;
import unnamed.ToolbarClickListener;
import unnamed.WechatFriendPlatform;
import unnamed.WechatFriendShareParams;
import unnamed.WechatGroupPlatform;
import unnamed.WechatGroupShareParams;

public class SoftShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Link sent as the share target; the QQ and Qzone params store it under "titleUrl", and the
     * two WeChat params store it under "url".
     */
    private String shareUrl = "http://portal.example:10453/CommGuard/main/downloadAppPage";
    /**
     * Image link passed as "imageUrl" to all four platforms.
     */
    private String imageUrl = "http://portal.example:10453/CommGuard/page/downloadAppPage/images/logo.png";
    private ToolBar toolBar;
    /**
     * Same object as ShareManager.instance; its context is used to initialise the share SDK, and
     * it is the share listener for every platform.
     */
    private ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_activity_soft_share);
        Context applicationContext = getApplicationContext();
        // The shared manager is created once from the application context rather than from this
        // activity, so it can outlive this screen without holding on to it.
        if (ShareManager.instance == null) {
            ShareManager.instance = new ShareManager(applicationContext);
        }
        shareManager = ShareManager.instance;
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_qq_zone).setOnClickListener(this);
        findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        findViewById(R.id.tv_wechat_group).setOnClickListener(this);
        toolBar = (ToolBar) findViewById(R.id.toolbar_soft_share);
        // The toolbar's left button just closes this screen.
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public final void onLeftClick() {
                super.onLeftClick();
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A click on any other view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.tv_qq:
                // The installed check comes before any params are built; if QQ is absent, only a
                // toast saying the QQ client is not installed appears.
                if (ShareManager.isQqInstalled(getApplicationContext())) {
                    String content = getApplicationContext().getString(R.string.share_content);
                    String title = getApplicationContext().getString(R.string.share_title);
                    // The QQ branch initialises through SocialShare.init, while the other three
                    // branches use ShareInitHelper.init; both get the manager's context.
                    SocialShare.init(shareManager.context);
                    QqShareParams params = new QqShareParams();
                    params.set("title", title);
                    params.set("text", content);
                    params.set("titleUrl", shareUrl);
                    params.set("imageUrl", imageUrl);
                    // Here shareType is passed through the generic set as a boxed Integer 3, while
                    // the WeChat branches assign the shareType field directly with 4.
                    params.set("shareType", Integer.valueOf(3));
                    SharePlatform platform = SocialShare.getPlatform(QqPlatform.NAME);
                    // The listener is attached before share is called so the platform's result
                    // callbacks reach shareManager.
                    platform.setShareListener(shareManager);
                    platform.share(params);
                } else {
                    Toast.makeText(this, "您没有安装QQ客户端！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_qq_zone:
                if (ShareManager.isQqInstalled(getApplicationContext())) {
                    String content = getApplicationContext().getString(R.string.share_content);
                    String title = getApplicationContext().getString(R.string.share_title);
                    ShareInitHelper.init(shareManager.context);
                    QzoneShareParams params = new QzoneShareParams();
                    params.set("title", title);
                    params.set("text", content);
                    // Qzone uses the same keys as QQ but sets no shareType.
                    params.set("titleUrl", shareUrl);
                    params.set("imageUrl", imageUrl);
                    SharePlatform platform = SocialShare.getPlatform(QzonePlatform.NAME);
                    platform.setShareListener(shareManager);
                    platform.share(params);
                } else {
                    Toast.makeText(this, "您没有安装QQ客户端！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_wechat_group:
                if (ShareManager.isWechatInstalled(getApplicationContext())) {
                    String content = getApplicationContext().getString(R.string.share_content);
                    String title = getApplicationContext().getString(R.string.share_title);
                    ShareInitHelper.init(shareManager.context);
                    WechatGroupShareParams params = new WechatGroupShareParams();
                    params.set("title", title);
                    params.set("text", content);
                    params.set("imageUrl", imageUrl);
                    params.set("url", shareUrl);
                    // For the group share, shareType is written to the field rather than through
                    // set.
                    params.shareType = 4;
                    SharePlatform platform = SocialShare.getPlatform(WechatGroupPlatform.NAME);
                    platform.setShareListener(shareManager);
                    platform.share(params);
                } else {
                    Toast.makeText(this, "您没有安装微信客户端！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_wechat_friend:
                if (ShareManager.isWechatInstalled(getApplicationContext())) {
                    String content = getApplicationContext().getString(R.string.share_content);
                    String title = getApplicationContext().getString(R.string.share_title);
                    ShareInitHelper.init(shareManager.context);
                    WechatFriendShareParams params = new WechatFriendShareParams();
                    // The friend params take title and text as fields, while the link and image
                    // still go through set.
                    params.title = title;
                    params.text = content;
                    params.shareType = 4;
                    params.set("url", shareUrl);
                    params.set("imageUrl", imageUrl);
                    SharePlatform platform = SocialShare.getPlatform(WechatFriendPlatform.NAME);
                    platform.setShareListener(shareManager);
                    platform.share(params);
                } else {
                    Toast.makeText(this, "您没有安装微信客户端！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
