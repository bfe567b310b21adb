/*
 * Sets up the danmaku view on the activity when the task is built, then plays each entry in turn
 * when the timer runs it. The constructor stores the view, context and parser in the activity's
 * fields, and run hands each entry to the activity's playMark.
 */
package unnamed;

import android.os.SystemClock;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.view.HarassMarkActivity;
import com.torrovik.mobileguard.module.harass.view.HarassMarkDanmakuCallback;
import com.torrovik.mobileguard.module.harass.view.HarassMarkDanmakuStateListener;

import java.util.HashMap;
import java.util.Set;
import java.util.TimerTask;

public final class HarassMarkPlayTask extends TimerTask {
  final HarassMarkActivity activity;
  Set<Object[]> entries = null;
  
  public HarassMarkPlayTask(HarassMarkActivity activity, Set entries) {
    this.activity = activity;
    this.entries = entries;
    
    //数据为空时不初始化弹幕
    if(entries == null || entries.size() == 0) {
      return;
    }
    
    int max = 3;
    // The row count is the smaller of the entry count and 3: 2 entries give 2 rows, and 5 entries
    // give 3.
    max = entries.size() < 3 ? entries.size() : max;
    
    //设置弹幕出现的最大行数
    HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
    maxLinesPair.put(1, max);
    HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
    overlappingEnablePair.put(1, true);
    overlappingEnablePair.put(5, true);
    
    // 设置弹幕初始化配置
    activity.danmakuView = (adz) activity.findViewById(R.id.sv_danmaku);
    activity.danmakuContext = new DanmakuContext();
    activity.danmakuContext.setDanmakuStyle(new float[] { 3 })
    .c().b().a() 
    .setCacheStuffer(new DanmakuCacheStuffer())
    .setCacheStufferProxy(new DanmakuMaxLinesFilter())
    .setMaximumLines(maxLinesPair)
    .preventOverlapping(overlappingEnablePair);
    
    // The parser, callbacks and drawing start only when the layout has the danmaku view, but the
    // context is built either way.
    if (activity.danmakuView != null) {
      activity.danmakuParser = new DanmakuParserHolder();
      activity.danmakuView.setCallback(new HarassMarkDanmakuCallback(activity));
      activity.danmakuView.setOnDanmakuClickListener(new HarassMarkDanmakuStateListener(activity));
      activity.danmakuView.prepare(activity.danmakuParser, activity.danmakuContext);
      activity.danmakuView.enableDanmakuDrawingCache();
      activity.danmakuView.show();
    }
  }
  
  @Override
  public final void run() {
    // This loop runs on the timer's thread, so the sleeps block only that thread. With 4 entries,
    // one pass takes about a second.
    for(Object[] entry : entries) {
      HarassMarkActivity.playMark(activity, entry);
      //每个条目间隔250毫秒
      SystemClock.sleep(250);
    }
  }
}
