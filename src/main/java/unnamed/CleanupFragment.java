/*
 * Drives the main memory cleanup screen on a shared root view. It scans running apps when the last
 * clean is more than five minutes old, and cleans them when the optimize button is pressed. The
 * scan and clean callbacks, registered through CallbackDispatcher, touch no views. They post
 * numbered messages to handler, which updates the percentage text, the button and the wave views.
 * The scan fills runningApps and sets the static progress, and the clean raises it toward 100.
 * onResume schedules the ripple and wave animation three seconds later, and onPause cancels it.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.WaveHelper;
import com.torrovik.mobileguard.components.WaveView;
import com.torrovik.mobileguard.components.WindowView;

import java.util.ArrayList;
import java.util.List;

public final class CleanupFragment extends Fragment {
    /**
     * Static, so the time of the last finished clean outlives this fragment and decides whether
     * onCreateView scans again.
     */
    static long lastCleanTime;
    /**
     * Static score shared by the scan and clean callbacks and read when the main animation starts;
     * a new instance keeps the previous value.
     */
    static int progress = 0;
    private View rootView;
    WaveHelper waveHelper;
    AnimationSet showAnimation;
    AnimationSet pulseAnimation;
    ImageView wave1;
    ImageView wave2;
    private TextView clearLabel;
    WindowView windowView;
    Button optimizeButton;
    TextView optimizeText;
    long releasedBytes;
    /**
     * Counts onRAMProgress calls in the current clean; its onStart resets it.
     */
    int processedCount;
    WaveView waveView;

    WeakHandler<CleanupFragment> handler = new WeakHandler<CleanupFragment>(this) {

        @Override
        public final void onMessage(Message msg) {
            switch (msg.what) {

                // Shows the static progress that the scan callback just set; the message itself
                // carries no value.
                case 257: // scan progress
                    CleanupFragment.this.optimizeText.setText("" + CleanupFragment.progress);
                    break;
                // Unlocks the button that onCreateView made unclickable, but hides it if the scan
                // left the score at 100.
                case 258: // scan finished
                    CleanupFragment.this.optimizeButton.setClickable(true);
                    if(CleanupFragment.progress == 100){
                        CleanupFragment.this.optimizeButton.setVisibility(View.GONE);
                        break;
                    }
                    break;
                // The clean callback sends its already capped value in arg1; the static progress
                // is only changed when the clean finishes.
                case 259: // clean progress
                    int p = msg.arg1;
                    CleanupFragment.this.optimizeText.setText(String.valueOf(p));
                    break;
                case 260: // clean finished
                    CleanupFragment.this.waveHelper = new WaveHelper(waveView, 100.0F);
                    waveView.postDelayed(new Runnable() {
                        public void run() {
                            waveHelper.start();
                        }
                    }, 1000L);
                    // Storing 100 here makes later main animations, and instances created within
                    // five minutes, draw the wave at full level.
                    progress = 100;
                    CleanupFragment.this.optimizeText.setText("100");
                    CleanupFragment.this.optimizeButton.setText("优化完成");
                    CleanupFragment.this.optimizeButton.setVisibility(View.GONE);

                    break;
                case 261: // start main animation
                    LogUtil.debug("linqiang", "START_MAIN_ANIM: " + (float) progress);
                    // Clearing both ripple views first lets the animation restart from its
                    // beginning each time onResume triggers it.
                    resetAnimations();
                    wave1.startAnimation(showAnimation);
                    // The second ripple is queued 1.5 seconds after the first; onPause drops it if
                    // the fragment pauses first.
                    sendEmptyDelayed(546, 1500L);

                    waveHelper = new WaveHelper(waveView, progress);
                    waveView.postDelayed(new Runnable() {
                        public void run() {
                            waveHelper.start();
                        }
                    }, 500L);

                    break;

            }
            // second wave follows the first one after a delay
            if(msg.what == 546){
                LogUtil.debug("linqiang", "0x222: ");
                wave2.startAnimation(pulseAnimation);
            }


        }
    };
    /**
     * Filled by the scan; the clean callback hands this same list back through getRunningApps and
     * clears it when done.
     */
    List<FileInfo> runningApps = new ArrayList<>();

    /**
     * Builds one ripple: a 1x to 2x scale around the view's centre combined with a fade to
     * transparent, with the set's 4000 ms duration applied to both children.
     */
    private static AnimationSet createAnimationSet() {
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(4000);
        scaleAnimation.setRepeatCount(4);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setRepeatCount(3);
        animationSet.setDuration(4000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(fadeOut);

        return animationSet;
    }

    final void resetAnimations() {
        showAnimation.reset();
        pulseAnimation.reset();
        wave1.clearAnimation();
        wave2.clearAnimation();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FirstViewHolder holder = AppManager.getInstance().getFirstView();
        // The shared root view may still be attached to an earlier instance's container, and a
        // view can have only one parent, so it is detached first.
        if (holder.view.getParent() != null) {
            ((ViewGroup) holder.view.getParent()).removeView(holder.view);
        }
        rootView = holder.view;
        AppManager.getInstance().getFirstView().setActivity(getActivity());

        // Each registered module binds its views on the shared root before this fragment looks up
        // its own.
        for (ModuleLifecycle lifecycleModule : ListenerRegistryHolder.getRegistry().listeners) {
            lifecycleModule.bindViews();
        }
        LogUtil.debug("linqiang", "onCreateView: ");
        showAnimation = createAnimationSet();
        pulseAnimation = createAnimationSet();
        windowView = (WindowView) rootView.findViewById(R.id.ww_bg_anim);
        windowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                windowView.resetOrientationOrigin();
            }
        });
        wave1 = (ImageView) rootView.findViewById(R.id.wave1);
        wave2 = (ImageView) rootView.findViewById(R.id.wave2);
        clearLabel = (TextView) rootView.findViewById(R.id.tv_phone_clear);
        waveView = (WaveView) rootView.findViewById(R.id.wave);
        waveView.setBorder(19, Color.parseColor("#6ba52d"));
        optimizeButton = (Button) rootView.findViewById(R.id.main_optimizer_btn);
        optimizeText = (TextView) rootView.findViewById(R.id.main_optimizer_tv);
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Made unclickable at once, so one press subscribes only one clean callback.
                optimizeButton.setClickable(false);
                CallbackDispatcher.instance.subscribe(new RamCleanCallback() {

                    @Override
                    public void onStart() {
                        processedCount = 0;
                    }

                    @Override
                    public List getRunningApps() {
                        return runningApps;
                    }

                    @Override
                    public void onRAMProgress(FileInfo appInfo) {

                        processedCount++;
                        // every third app skips the progress update
                        if (processedCount % 3 != 0) {
                            try {
                                Thread.sleep((int) (100 * Math.random()));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            int newProgress = progress +  (int) ((100 - progress) * ((float)processedCount / runningApps.size()));
                            // Clamps at 100 when processedCount runs past the list size.
                            if (newProgress > 100){
                                newProgress = 100;
                            }
                            Message msg = handler.obtainMessage(259);
                            msg.arg1 = newProgress;
                            msg.sendToTarget();
                        }
                    }

                    @Override
                    public void onRAMFinished() {
                        handler.sendEmpty(260);
                        // Emptying the list and storing the time keeps onCreateView from scanning
                        // again for five minutes.
                        runningApps.clear();
                        lastCleanTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFailure(Throwable err) {

                    }

                });


            }
        });
        long free = StorageInfo.getAvailableMemory(AppManager.getInstance().context);
        long total = StorageInfo.getTotalMemory();
        // Used memory is fixed here once, as the base of the scan's percentage.
        final long used = total - free;

        // More than 300000 ms since the last clean, in either direction, starts a new scan.
        if(Math.abs(System.currentTimeMillis()-lastCleanTime)>5*60*1000){
            optimizeButton.setText("立即优化");
            optimizeButton.setClickable(false);
            optimizeButton.setVisibility(View.VISIBLE);
            CallbackDispatcher.instance.subscribe(new RunningAppScanCallback() {

                        @Override
                        public void onStart() {
                            runningApps.clear();
                            releasedBytes = 0;
                        }

                        @Override
                        public void onRAMProgress(FileInfo appInfo) {

                            runningApps.add(appInfo);
                            releasedBytes += appInfo.size;
                            // The score is 100 minus the scanned apps' share of used memory. For
                            // example, 500 MB of apps in 2000 MB used gives 100 - 25 = 75.
                            progress = 100 - (int) (releasedBytes * 100L / used);
                            handler.sendEmpty(257);
                        }

                        @Override
                        public void onRAMFinished() {
                            handler.sendEmpty(258);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onFailure(Throwable err) {

                        }




            });


        }else {
            // No scan runs in this case, so the screen shows the finished state directly.
            optimizeText.setText("100");
            optimizeButton.setVisibility(View.GONE);
        }
        return this.rootView;
    }

    public final void onDestroy() {
        super.onDestroy();
        LogUtil.debug("linqiang", "onDestroy: ");
        resetAnimations();
        // The shared view holder outlives this fragment, so its activity reference is released
        // here.
        AppManager.getInstance().getFirstView().setActivity(null);
    }

    public final void onPause() {
        super.onPause();
        resetAnimations();
        handler.removeMessages(261);
        handler.removeMessages(546);
        LogUtil.debug("linqiang", "onPause: ");
    }

    public final void onResume() {
        super.onResume();
        LogUtil.debug("linqiang", "onResume: ");
        // Removing first keeps a single pending start even if onResume runs again before it fires.
        handler.removeMessages(261);
        handler.sendEmptyDelayed(261, 3000L);
    }
}
