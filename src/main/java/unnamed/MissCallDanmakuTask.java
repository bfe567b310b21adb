/*
 * Builds the missed-call danmaku view and then feeds it one entry per item from a timer thread.
 * The constructor stores the activity and the item set, and only when the set has entries does it
 * configure the activity's danmaku context, look up the view, attach the ready and click handlers,
 * and prepare and show it. run then walks the same set and hands each Object[] to
 * showMarkedDanmaku, with a 250 ms pause between entries. The view, context and parser holder are
 * all kept on the activity, not on this task.
 */
package unnamed;

import android.os.SystemClock;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.view.HarassStrangerMissCallActivity;
import com.torrovik.mobileguard.module.harass.view.DanmakuReadyHandler;
import com.torrovik.mobileguard.module.harass.view.DanmakuClickHandler;

import java.util.HashMap;
import java.util.Set;
import java.util.TimerTask;

/**
 * 当有数据源的时候，为其生成弹幕的相关配置属性，
 * 并将弹幕与界面上的弹幕控件对应起来；运行时逐条推送弹幕
 */
    public final class MissCallDanmakuTask extends TimerTask {

        Set<Object[]> items = null;

        final HarassStrangerMissCallActivity activity;

        public MissCallDanmakuTask(HarassStrangerMissCallActivity activity, Set items){
          super();
          this.activity = activity;
          this.items = items;
          // With no items the constructor stops here, so the activity's danmaku fields keep their
          // old values and no view is prepared or shown.
          if(items == null || items.size() == 0){
             return;
          }
          //最多显示3行，数据不足3条时按实际条数
          final int maxLine = items.size() < 3 ? items.size() : 3;
          //最大行数
          final HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
          // The line cap is stored under key 1, e.g. 2 items give a cap of 2 and 7 items give a
          // cap of 3.
          maxLinesPair.put(1,  maxLine);
          final HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
          overlappingEnablePair.put(1, true);
          //这两种类型的弹幕配置允许重叠
          overlappingEnablePair.put(5, true);
          activity.danmakuView = (adz) activity.findViewById(R.id.sv_danmaku);
          activity.danmakuContext = new DanmakuContext();
          activity.danmakuContext.setDanmakuStyle(new float[]{3.0f}).c().b().a().setCacheStuffer(new DanmakuCacheStuffer())
                  .setCacheStufferProxy(new DanmakuMaxLinesFilter()).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
          // If the layout has no such view, the context is still built but no handlers are
          // attached and nothing is shown.
          if (activity.danmakuView != null) {
            activity.danmakuConfig = new DanmakuParserHolder();
            activity.danmakuView.setCallback(new DanmakuReadyHandler(activity));
            activity.danmakuView.setOnDanmakuClickListener(new DanmakuClickHandler(activity));
            activity.danmakuView.prepare(activity.danmakuConfig, activity.danmakuContext);
            activity.danmakuView.enableDanmakuDrawingCache();
            activity.danmakuView.show();
          }
        }

        //traveling through the set and push every single danmaku
        @Override
        public final void run() {
            // Entries go out in the set's iteration order, one per 250 ms, so 4 items keep this
            // timer thread busy for about one second.
            for (Object[] missCall : items) {
                HarassStrangerMissCallActivity.showMarkedDanmaku(activity, missCall);
                SystemClock.sleep(250);
            }
        }
    }
