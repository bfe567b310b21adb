/*
 * Runs a phone check-up as a chain of stages driven by EventBus. pendingTypes lists the event
 * names that start each stage, and viewDelegate.models holds one item per stage type: 0, 1, 2
 * (only below SDK 24) and 3. onCreate posts the first stage name. Each physical_finish event
 * stores the result, advances to the next name and posts it, until type 3 finishes and the view
 * refreshes. physical_progress events drive the overall circle and the per-item bars, and
 * physical_clean_result events patch the shown results after a clean.
 */
package com.soldabex.safe.home.common.presenter;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.component.ui.CircleProgressBarForVirus;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.CleanItem;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.ListUtils;
import unnamed.PhonePhysicalToolbarListener;
import unnamed.PhonePhysicalViewDelegate;
import unnamed.PhysicalItemAdapter;
import unnamed.PhysicalItemModel;
import unnamed.SkinManager;
import unnamed.SpaceItemDecoration;

public class PhonePhysicalActivity extends BaseActivity<PhonePhysicalViewDelegate, DataBinder> {
    /**
     * Entries from the type 0 result, kept so a later clean can remove them by key.
     */
    List<CleanItem> items;

    /**
     * Queue of stage start event names, taken from the front; currentType is the one most recently
     * taken.
     */
    List<String> pendingTypes;
    String currentType;
    /**
     * Set once any clean result arrives, so returning to the screen refreshes it.
     */
    boolean cleanFinished;

    @Override
    protected Class<PhonePhysicalViewDelegate> getViewDelegateClass() {
        return PhonePhysicalViewDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return super.getDataBinder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingTypes = new ArrayList<>();
        pendingTypes.add("antivirus_click");
        pendingTypes.add("check_optimize_start");
        // Both the name queue and the models leave out the type 2 stage from SDK 24 on, so the
        // stage count and the model count stay equal.
        if (Build.VERSION.SDK_INT < 24) pendingTypes.add("check_rom_start");
        pendingTypes.add("check_traffic_start");

        PhonePhysicalViewDelegate viewDelegate = mViewDelegate;
        SkinProxy proxy = SkinManager.getProxy(AppContext.instance.context);
        ((ToolBar) viewDelegate.get(proxy.getResourceId(SkinProxy.R2.id, "phy_toolbar")))
                .setOnToolbarClickListener(new PhonePhysicalToolbarListener(viewDelegate));
        viewDelegate.progressCircle = (CircleProgressBarForVirus) viewDelegate.get(proxy.getResourceId(SkinProxy.R2.id, "phy_progress_circle"));
        viewDelegate.models = new ArrayList<>();
        PhysicalItemModel cleanModel = new PhysicalItemModel();
        cleanModel.type = 0;
        viewDelegate.models.add(cleanModel);
        PhysicalItemModel optimizeModel = new PhysicalItemModel();
        optimizeModel.type = 1;
        viewDelegate.models.add(optimizeModel);
        if (Build.VERSION.SDK_INT < 24) {
            PhysicalItemModel romModel = new PhysicalItemModel();
            romModel.type = 2;
            viewDelegate.models.add(romModel);
        }
        PhysicalItemModel trafficModel = new PhysicalItemModel();
        trafficModel.type = 3;
        viewDelegate.models.add(trafficModel);
        viewDelegate.resultText = (TextView) viewDelegate.get(proxy.getResourceId(SkinProxy.R2.id, "phy_all_result_tv"));
        viewDelegate.recyclerView = (RecyclerView) viewDelegate.get(proxy.getResourceId(SkinProxy.R2.id, "phy_content_rv"));
        viewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(viewDelegate.getAttachedContext()));
        viewDelegate.recyclerView.addItemDecoration(new SpaceItemDecoration());
        viewDelegate.adapter = new PhysicalItemAdapter(viewDelegate.models);
        viewDelegate.recyclerView.setAdapter(viewDelegate.adapter);

        EventBus.getInstance().register(progressListener);
        EventBus.getInstance().register(finishListener);
        EventBus.getInstance().register(cleanResultListener);

        // Taking the first name before posting makes currentType match the stage just started,
        // which onDestroy later reuses.
        currentType = pendingTypes.remove(0);
        sendVisibility(true);
    }

    private void sendVisibility(boolean b) {
        // The event type is the current stage name and its single argument is the visibility flag.
        EventMessage message = new EventMessage(currentType);
        message.args = new Object[]{b};
        EventBus.getInstance().post(message);
    }

    @Override
    public void onDestroy() {
        // The last started stage gets a false visibility before the subscribers are removed.
        sendVisibility(false);
        EventBus.getInstance().unregister(progressListener);
        EventBus.getInstance().unregister(finishListener);
        EventBus.getInstance().unregister(cleanResultListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cleanFinished) {
            mViewDelegate.refresh();
        }
    }

    private EventSubscriber progressListener = new EventSubscriber() {
        @Override
        public String getEventType() {
            return "physical_progress";
        }

        @Override
        public void onEvent(EventMessage message) {
            int type = (int) message.getArgs()[0];
            int progress = (int) message.getArgs()[1];
            PhonePhysicalViewDelegate viewDelegate = mViewDelegate;
            CircleProgressBarForVirus progressCircle = viewDelegate.progressCircle;
            // Position of the item with this type, 0 if none matches
            int index = 0;
            for (int i = 0; i < viewDelegate.models.size(); i++) {
                if (viewDelegate.models.get(i).type == type) {
                    index = i;
                    break;
                }
            }
            // Overall progress counts each model as 100 points: (index * 100 + progress) / model
            // count, with integer division. With 4 models, type 1 at 50 gives (100 + 50) / 4 = 37;
            // with 3 models, type 3 sits at index 2, so 100 gives 300 / 3 = 100.
            progressCircle.setProgressNotInUiThread((index * 100 + progress) / viewDelegate.models.size());

            // The temporary model only carries type and progress into the adapter updates below.
            PhysicalItemModel model = new PhysicalItemModel();
            model.type = type;
            model.progress = progress;
            PhysicalItemAdapter adapter = viewDelegate.adapter;
            for (int i = 0; i < adapter.data.size(); i++) {
                PhysicalItemModel item = adapter.data.get(i);
                if (item.type == model.type) {
                    item.progress = model.progress;
                    break;
                }
            }
            adapter.currentType = model.type;
            // Bars are matched by their Integer tag, which must hold the item type; every bar with
            // that tag is updated, not just the first.
            for (int i = 0; i < adapter.progressBars.size(); i++) {
                ProgressBar bar = adapter.progressBars.get(i);
                if (((Integer) bar.getTag()).intValue() == model.type) {
                    bar.setProgress(model.progress);
                }
            }
            // A paused adapter still has its data and bars updated but is not told to rebind.
            if (!adapter.paused) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private EventSubscriber finishListener = new EventSubscriber() {
        @Override
        public String getEventType() {
            return "physical_finish";
        }

        @Override
        public void onEvent(EventMessage message) {
            final int type = (int) message.getArgs()[0];
            Object result = message.getArgs()[1];
            Object extra = null;
            // The third argument is optional; with two arguments extra stays null.
            if (message.getArgs().length == 3) {
                extra = message.getArgs()[2];
            }
            if (type == 0) {
                items = (List<CleanItem>) result;
            }
            // The queue moves before updateResult and the next visibility event, so the posted
            // event names the following stage.
            if (pendingTypes.size() > 0) {
                currentType = pendingTypes.remove(0);
            }
            mViewDelegate.updateResult(type, result, extra);

            // Type 3 is the last stage in both lists, so its finish refreshes the view instead of
            // starting another stage.
            if (type == 3) {
                mViewDelegate.refresh();
            } else {
                sendVisibility(true);
            }
        }
    };

    private EventSubscriber cleanResultListener = new EventSubscriber() {
        @Override
        public String getEventType() {
            return "physical_clean_result";
        }

        @Override
        public void onEvent(EventMessage message) {
            // The flag is set even when the early return below skips the update.
            cleanFinished = true;
            int result = (int) message.getArgs()[0];
            // Result 0 removes the first stored entry whose key matches the second argument and
            // republishes the shortened list as type 0; with no stored items nothing is updated or
            // refreshed.
            if (result == 0) {
                if (ListUtils.isEmpty(items)) return;

                String key = (String) message.getArgs()[1];
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).key.equals(key)) {
                        items.remove(i);
                        break;
                    }
                }
                mViewDelegate.updateResult(0, items);
            } else if (result == 1) {
                // Result 1 resets the type 1 and type 2 results to zero values.
                mViewDelegate.updateResult(1, "0B");
                mViewDelegate.updateResult(2, "0%");
            }
            mViewDelegate.refresh();
        }
    };
}
