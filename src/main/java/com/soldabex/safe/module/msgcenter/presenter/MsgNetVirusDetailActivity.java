/*
 * Shows the detail of a network virus record. The long "extra_data" from the intent is the key
 * used to query NetVirusRepository, and the results fill a list through NetVirusAdapter. The kill
 * button opens VirusKillPage and submits a background task that deletes the first queried record
 * and the ignore entries with its date, then closes the screen. The rest of onCreate sizes a
 * circular warning view and its parent from the screen width.
 */
package com.soldabex.safe.module.msgcenter.presenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.component.CircleWarnView;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.msgcenter.model.NetVirusEntity;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.List;

import unnamed.AppContext;
import unnamed.DimensionUtil;
import unnamed.Navigator;
import unnamed.NetVirusAdapter;
import unnamed.NetVirusRepository;
import unnamed.SkinManager;
import unnamed.StatsReporter;
import unnamed.TaskExecutor;
import unnamed.ToolbarClickListener;
import unnamed.VirusKillPage;
import unnamed.VirusIgnoreManager;

public class MsgNetVirusDetailActivity extends BaseActivity {

    private ListView listView;

    private NetVirusAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SkinManager.getProxy(AppContext.instance.context).getLayoutId("home_virus_detail"));

        // Defaults to 0 when the intent carries no "extra_data".
        long data = getIntent().getLongExtra("extra_data", 0);
        // The long is concatenated in front of "msg_center" to form the report key, e.g. 42 gives
        // "42msg_center".
        StatsReporter.report(data + "msg_center", 233);
        SkinProxy skinProxy = SkinManager.getProxy(AppContext.instance.context);
        // View ids are looked up by name through the skin proxy rather than taken from R.
        ToolBar toolBar = (ToolBar) findViewById(skinProxy.getColorId("virus_detail_toolbar"));

        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public final void onBackClick() {
                finish();
            }
        });
        // Final so the runnable inside the click handler can read it later.
        final List<NetVirusEntity> list = NetVirusRepository.instance.query(data);

        listView = (ListView) findViewById(skinProxy.getColorId("home_virus_lv"));

        adapter = new NetVirusAdapter(list, this);
        listView.setAdapter(adapter);

        Button killButton = (Button) findViewById(skinProxy.getColorId("home_kill_virus_btn"));
        killButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Navigator.open(VirusKillPage.class, null);
                TaskExecutor.get().submit(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result leaves nothing to delete, but the page is still
                        // opened and the activity still finishes.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // Only the first record is removed, together with the ignore entries
                        // matching its date.
                        NetVirusRepository.instance.delete(list.get(0));
                        VirusIgnoreManager.getInstance().deleteByDate(list.get(0).date);
                    }
                });
                // finish runs right after submitting, without waiting for the deletion to
                // complete.
                finish();
            }
        });

        CircleWarnView circleWarnView = (CircleWarnView) findViewById(skinProxy.getColorId("circle_warn_view"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circleWarnView.getLayoutParams();
        // Width and height are both half the screen width, so the view is square; a 1080 px wide
        // screen gives 540 x 540.
        layoutParams.width = DimensionUtil.getScreenWidth() / 2;
        layoutParams.height = DimensionUtil.getScreenWidth() / 2;
        circleWarnView.setLayoutParams(layoutParams);
        RelativeLayout relativeLayout=(RelativeLayout) findViewById(skinProxy.getColorId("cv_parent"));
        LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // The parent is as tall as the warning view plus 50 dp; with the 540 px example that is
        // 540 px plus 50 dp converted to pixels.
        lParams.height=DimensionUtil.getScreenWidth() / 2+ DimensionUtil.dpToPx(50.0F);
        relativeLayout.setLayoutParams(lParams);

    }
}
