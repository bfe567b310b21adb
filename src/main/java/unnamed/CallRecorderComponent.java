package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.callrecorder.controller.CallMainActivity;

/**
 * 通话录音组件生命周期
 */
public final class CallRecorderComponent implements ModuleLifecycle {

    /**
     * This one controller supplies the handlers to both register and unregister, so unregister
     * removes exactly the handlers register added.
     */
    private CallRecordController recordState = new CallRecordController();

    @Override
    public final void register() {
        EventBus.getInstance().register(recordState.incomingHandler);
        EventBus.getInstance().register(recordState.outgoingHandler);
    }

    @Override
    public final void bindViews() {
        // 录音入口
        AppManager.getInstance().getFirstView().findViewById(R.id.ll_call_recorder)
                .setOnClickListener(clickListener);
    }

    @Override
    public final void unregister() {
        EventBus.getInstance().unregister(recordState.incomingHandler);
        EventBus.getInstance().unregister(recordState.outgoingHandler);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            // Called before StatsReporter.store is read; its return value is discarded.
            StatsReporter.getInstance(AppManager.getInstance().context);
            // 统计通话录音
            StatsReporter.store.putInt2("phone_call_record",
                    StatsReporter.store.getInt("phone_call_record", 0) + 1);

            // 打开通话录音界面
            Intent i = new Intent(AppManager.getInstance().context, CallMainActivity.class);
            // The shared context may not be an Activity, and starting an Activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppManager.getInstance().context.startActivity(i);
        }

    };

}
