/*
 * Builds the message-center list screen. onCreate wires the views held by the view delegate and
 * seeds the message list with a version-update entry when the stored new version code exceeds a
 * threshold. It then attaches the adapter, the item, refresh and load listeners, and asks the data
 * binder for the first load. While the activity exists, an event-bus subscriber appends incoming
 * entities, re-sorts them and refreshes the adapter. onStop clears the news flags and broadcasts
 * that change, and onDestroy hands a copy of the list to a background save task, unregisters the
 * subscriber and releases the binder.
 */
package com.soldabex.safe.module.msgcenter.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.component.SwipeRefreshLayoutAndLoad;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.msgcenter.model.MCEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.LoadingHelper;
import unnamed.MessageCenterAdapter;
import unnamed.MessageCenterDataBinder;
import unnamed.MessageCenterItemClickListener;
import unnamed.MessageCenterLoadListener;
import unnamed.MessageCenterRefreshListener;
import unnamed.MessageCenterToolbarListener;
import unnamed.MessageCenterViewDelegate;
import unnamed.MessageSaveTask;
import unnamed.StatsReporter;
import unnamed.TaskExecutor;

public class MessageCenterActivity extends BaseActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives "weekly_report"
     * events during the activity's lifetime.
     */
    private EventSubscriber messageListener = new EventSubscriber() {
        @Override
        public final String getEventType() {
            return "weekly_report";
        }

        @Override
        public final void onEvent(EventMessage message) {
            // Only the first event argument is read; a null entity or an unset delegate makes the
            // event a no-op.
            MCEntity mcEntity = (MCEntity) message.getArgs()[0];
            if (mcEntity != null && mViewDelegate != null) {
                MessageCenterViewDelegate mMCViewDelegate = (MessageCenterViewDelegate) mViewDelegate;
                mMCViewDelegate.messages.add(mcEntity);
                // Sorting after each insert keeps the list in the comparator's order whatever
                // order events arrive in.
                Collections.sort(mMCViewDelegate.messages, mMCViewDelegate.comparator);
                mMCViewDelegate.adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public DataBinder getDataBinder() {
        return new MessageCenterDataBinder();
    }

    @Override
    protected Class<MessageCenterViewDelegate> getViewDelegateClass() {
        return MessageCenterViewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(messageListener);
        StatsReporter.report("soft_update_tag", 121);

        // Local names shadow the inherited fields to give typed access to the delegate and binder
        // used throughout setup.
        MessageCenterViewDelegate mViewDelegate = (MessageCenterViewDelegate) this.mViewDelegate;
        MessageCenterDataBinder mDataBinder = (MessageCenterDataBinder) this.mBinder;

        mViewDelegate.emptyView = mViewDelegate.get(R.id.home_no_news);
        mViewDelegate.listView = (ListView) mViewDelegate.get(R.id.mc_listview);
        mViewDelegate.refreshLayout = (SwipeRefreshLayoutAndLoad) mViewDelegate.get(R.id.sralf);
        mViewDelegate.refreshLayout.setColorSchemeResources(2131099748);
        ToolBar toolBar = (ToolBar) mViewDelegate.get(R.id.msg_center_toolbar);
        toolBar.setOnToolbarClickListener(new MessageCenterToolbarListener(mViewDelegate));
        mViewDelegate.loadingHelper = LoadingHelper.create((Activity) mViewDelegate
                .getAttachedContext());

        // The list is created before the update entry is added and before the adapter is built
        // from it.
        mViewDelegate.messages = new ArrayList<>();
        // A newer version is available: show an update entry at the top
        if (AppSettings.getNewVersionCode() > 10070) {
            MCEntity msg = new MCEntity();
            msg.msgType = 1;
            msg.msgDate = System.currentTimeMillis();
            msg.msgTitle = "发现新的可用版本";
            String updateDes = AppSettings.getUpdateDescription();
            // With no stored update description, the text falls back to a string resource
            // formatted with the app name.
            if (TextUtils.isEmpty(updateDes)) {
                msg.msgDes = String.format(AppContext.instance.context.getString(R.string.check_update_service_suc), AppContext.instance.context.getString(R.string.app_name));
            } else {
                msg.msgDes = updateDes;
            }
            mViewDelegate.messages.add(msg);
        }
        mViewDelegate.adapter = new MessageCenterAdapter(mViewDelegate.getAttachedContext(), mViewDelegate.messages);

        mViewDelegate.listView.setAdapter(mViewDelegate.adapter);
        mViewDelegate.listView.setOnItemClickListener(new MessageCenterItemClickListener(mViewDelegate));

        mViewDelegate.refreshLayout.setOnLoadListener(new MessageCenterLoadListener(mViewDelegate, mDataBinder));
        mViewDelegate.refreshLayout.setOnRefreshListener(new MessageCenterRefreshListener(mViewDelegate));

        // Clears the binder's loading flag immediately before the initial loadData call.
        mDataBinder.loading = false;
        mDataBinder.loadData(mViewDelegate);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both news flags are cleared every time the screen stops, then "msg_center_has_news" is
        // posted with no arguments.
        AppSettings.setHasNews(false);
        AppSettings.setHasUpdateNews(false);
        EventMessage mMessage = new EventMessage("msg_center_has_news");
        EventBus.getInstance().post(mMessage);
    }

    @Override
    public void onDestroy() {
        MessageCenterDataBinder mDataBinder = (MessageCenterDataBinder) this.mBinder;
        MessageCenterViewDelegate mViewDelegate = (MessageCenterViewDelegate) this.mViewDelegate;
        List<MCEntity> msgList = mViewDelegate.messages;
        // The save task gets a snapshot copy, so later changes to the delegate's list do not alter
        // what is saved.
        List<MCEntity> list = new ArrayList<>();
        list.addAll(msgList);
        MessageSaveTask mMessageSaveTask = new MessageSaveTask(mDataBinder, list);
        TaskExecutor.get().submit(mMessageSaveTask);
        // Unregistering here stops the subscriber from touching the delegate after teardown.
        EventBus.getInstance().unregister(messageListener);
        MessageCenterDataBinder.release();
        super.onDestroy();
    }
}
