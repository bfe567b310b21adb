/*
 * Reacts to connectivity broadcasts by fetching push messages for the current user and registering
 * each one. A fetch runs at once when the shared PollingGuard time is more than five seconds old.
 * Network type 2 also schedules a repeating fetch, and type 4 starts the shared PollingTask with a
 * listener bound to this receiver. Each successful response replaces pushMessages, and each
 * message whose content parses as JSON is registered as polling PushData under the push_message
 * key by its type.
 */
package com.soldabex.safe.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldabex.safe.common.utils.Network;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.HttpRequestExecutor;
import unnamed.PollingGuard;
import unnamed.PollingListener;
import unnamed.PollingTask;
import unnamed.PushData;
import unnamed.PushDataHolder;
import unnamed.PushMessage;
import unnamed.PushMessageParser;
import unnamed.PushRegistry;
import unnamed.PushRequestFactory;
import unnamed.ResponseCallback;
import unnamed.TaskScheduler;
import unnamed.UserManager;

/**
 * 网络状态改变广播接受者
 */

public class DataChangeBroadcastReceiver extends BroadcastReceiver {
    //刚监听到网络状态再改变时更新推送消息
    long lastCheckTime;

    List<PushMessage> pushMessages;
    private PollingTask pollingTask;

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = Network.getNetType(AppContext.instance.context).value;
        lastCheckTime = System.currentTimeMillis();
        // The last fetch time lives in static PollingGuard, not in this object, so the five-second
        // window spans broadcasts. With a last fetch at 10000 ms, a broadcast at 14000 ms skips
        // the fetch, while one at 16000 ms fetches and moves the guard to 16000.
        if (lastCheckTime - PollingGuard.lastFetchTime > 5 * 1000) {
            PollingGuard.lastFetchTime = lastCheckTime;
            fetchPushMessages();
        }

        switch (type) {
            case 2:
                // The lambda calls fetchPushMessages each time the scheduler runs the data_task
                // entry.
                TaskScheduler.instance.schedule("data_task", 10, 60 * 60 * 24,
                        () -> {
                            fetchPushMessages();
                        });
                break;
            case 4:
                pollingTask = PollingTask.getInstance();
                // The task is a shared singleton, so the listener is added and the task started
                // only while it is not running; broadcasts during a run add no further listeners.
                if (!pollingTask.running) {
                    pollingTask.addListener(new PollingListener(this));
                    pollingTask.start();
                }
                break;

            default:
                break;
        }
    }

    private void fetchPushMessages() {
        // The request is built from the current user id, and the result arrives later through the
        // callback, which writes pushMessages and the registry instead of returning a value.
        HttpRequestExecutor.execute(PushRequestFactory.create
                (UserManager.getInstance().getUserId()), new ResponseCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    pushMessages = new ArrayList<>();
                    pushMessages.clear();
                    // Any exception from parsing or registration reaches the outer catch and drops
                    // the rest of the batch; a null list leaves pushMessages empty.
                    List<PushMessage> list = PushMessageParser.parse(jsonObject);
                    if (list != null) {
                        pushMessages.addAll(list);
                    }
                    if (pushMessages != null && pushMessages.size() > 0) {
                        for (PushMessage message : pushMessages) {
                            // The content must be a JSON object. A malformed message is skipped,
                            // so the rest of the batch is still registered.
                            final JSONObject messageJson;
                            try {
                                messageJson = new JSONObject(message.content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            // Each message gets its own PushData whose getJson returns the content
                            // parsed above and whose type is always polling.
                            PushData pushData = new PushData() {
                                @Override
                                public JSONObject getJson() {
                                    return messageJson;
                                }

                                @Override
                                public String getId() {
                                    return message.id;
                                }

                                @Override
                                public String getType() {
                                    return "polling";
                                }
                            };
                            PushDataHolder holder = new PushDataHolder(pushData);
                            PushRegistry.instance.register("com.soldabex.safe.push_message",
                                    message.type, holder);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures are only logged, and pushMessages keeps its previous value.
                throwable.printStackTrace();
            }
        }, null);
    }
}
