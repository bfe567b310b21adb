/*
 * Wires the antivirus feature into the app's module lifecycle. register() attaches a broadcast
 * handler for package and connectivity changes and a handler for the boot event. bindViews() makes
 * the antivirus view on the first screen open VirusMainActivity. unregister() detaches the same
 * two handlers. The native library is loaded once, when the class is initialized.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.antivirus.controller.VirusMainActivity;

public final class AntivirusModule implements ModuleLifecycle {
    private AntivirusPackageChangeReceiver packageReceiver = new AntivirusPackageChangeReceiver(); // 应用安装、卸载及网络变化
    private AppBootReceiver bootHandler = new AppBootReceiver(); // 应用启动
    private View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public final void onClick(View v) {
            StatsReporter.getInstance(AppManager.getInstance().context);
            // Increments the stored "anti_virus" counter, starting from 0 when no value exists
            // yet.
            StatsReporter.store.putInt2("anti_virus", StatsReporter.store.getInt("anti_virus", 0) + 1);
            Intent intent = new Intent(AppManager.getInstance().context, VirusMainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when this context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppManager.getInstance().context.startActivity(intent);
        }
    };

    static {
        try {
            // A failure to load the library is only printed, so class initialization still
            // completes without it.
            System.loadLibrary("apk-analy");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void register() {
        ReceiverManagerHolder.getInstance().register(packageReceiver);
        EventBus.getInstance().register(bootHandler);
    }

    @Override
    public final void bindViews() {
        View v = AppManager.getInstance().getFirstView().findViewById(R.id.antivirus);
        v.setOnClickListener(clickListener);
    }

    @Override
    public final void unregister() {
        ReceiverManagerHolder.getInstance().unregister(packageReceiver);
        EventBus.getInstance().unregister(bootHandler);
    }


}
