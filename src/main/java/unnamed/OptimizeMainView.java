/*
 * Drives the cleanup screen's views. The constructor only inflates the layout, and initViews must
 * run before any other method because it looks up every view, builds the list header and splits
 * the height between the top and bottom panels. Later calls move the screen through scanning
 * (progress text, a looping scan line, size updates), the scan result, cleaning, and a finished
 * state where a ring animation and a clip reveal run one after the other. Panel resizing runs in
 * small steps, each posting a delayed message code through the WeakHandler and stopping once its
 * end condition is reached.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.CircleDrawable;
import com.torrovik.mobileguard.components.TextProgressBar;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.optimize.view.OptimizeExpandableListView;

public final class OptimizeMainView
{
    public OptimizeExpandableListView listView;

    TextView cleanUnitView;
    TextView cleanNotifyView;
    ImageView cleanFinishView;

    /**
     * Step size in dp for panel resizing: expandTopPanel moves three steps per call,
     * shrinkTopPanel moves one.
     */
    private final int stepDp = 12;
    private final int iterations = 5;
    private Context context;
    /**
     * The full height passed to initViews, used to split the space between the top and bottom
     * panels.
     */
    int viewHeight;
    /**
     * Half of viewHeight after 45 dp is taken off; both panels start at this height, and the top
     * alone gets twice this in showRecentlyCleaned.
     */
    private int maxTopHeight;
    private RelativeLayout bottomLayout;
    private LinearLayout progressLayout;
    private RelativeLayout topLayout;
    private LinearLayout cleanLayout;
    private FrameLayout scanLayout;
    private TextView scanTipsView;
    private TextView scanUnitView;
    private TextView scanSizeView;
    private TextView progressView;
    private Button bottomButton;
    private TextProgressBar progressBar;
    private ImageView scanLineView;

    private View headerView;

    public  View rootView;
    public TitleBar titleBar;
    TextView cleanSizeView;
    /**
     * Receives the delayed step messages 1 and 2, and message 3 once shrinking has finished.
     */
    private WeakHandler presenter;

    /**
     * Only inflates the root layout and finds the title bar; every other view stays null until
     * initViews runs.
     */
    public OptimizeMainView(Context context, WeakHandler handlerCallback)
    {
        this.context = context;
        this.presenter = handlerCallback;
        rootView = View.inflate(this.context, R.layout.optimize_main, null);
        titleBar = (TitleBar) rootView.findViewById(R.id.op_titleBar);
    }

    public final void playEntranceAnimation()
    {
        // Passing false lets each child animation keep its own interpolator instead of sharing one
        // from the set.
        AnimationSet animSet = new AnimationSet(false);
        Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(200L);
        animSet.addAnimation(alphaAnim);
        // Starts one full screen width to the right and slides into place while fading in, both
        // over 200 ms.
        Animation translateAnim = new TranslateAnimation(DisplayUtils.getScreenWidth(context), 0, 0, 0);
        translateAnim.setDuration(200L);
        animSet.addAnimation(translateAnim);
        // The same set is applied to each list child through a layout animation, so the rows
        // animate on the list's next layout; headerView and listView are set only by initViews,
        // which must run first.
        LayoutAnimationController animController = new LayoutAnimationController(animSet);
        headerView.startAnimation(animSet);
        listView.setLayoutAnimation(animController);
    }

    public final void initViews(final int viewHeight)
    {
        this.viewHeight = viewHeight;
        listView = (OptimizeExpandableListView) rootView.findViewById(R.id.op_expandableListView);
        // The header is a 40 dp tall LabelArrowView held on the list view's own field, matching
        // the cast in OptimizeExpandableAdapter.bindGroupHeader.
        headerView = new LabelArrowView(context);
        listView.headerView = headerView;
        listView.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(40)));
        if (listView.headerView != null)
            listView.setFadingEdgeLength(0);
        listView.requestLayout();

        cleanFinishView = (ImageView) rootView.findViewById(R.id.op_clean_finish_iv);

        int remainHeight = DisplayUtils.dpToPx(45);
        // top and bottom panels share what is left after the 45dp
        maxTopHeight = (this.viewHeight - remainHeight) / 2;

        progressBar = (TextProgressBar) rootView.findViewById(R.id.op_progressbar);
        progressBar.setDrawText(true);

        scanLayout = (FrameLayout) rootView.findViewById(R.id.op_top_scan_layout);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.op_top_progress_layout);

        progressView = (TextView) rootView.findViewById(R.id.op_progress_tv);

        scanSizeView = (TextView) rootView.findViewById(R.id.op_scan_size_tv);

        scanUnitView = (TextView) rootView.findViewById(R.id.op_scan_unit_tv);

        scanTipsView = (TextView) rootView.findViewById(R.id.op_scan_result_tips_tv);
        scanLineView = (ImageView) rootView.findViewById(R.id.op_scan_progress_line_iv);

        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.op_bottom_layout);

        bottomButton = (Button) rootView.findViewById(R.id.op_bottom_btn);
        // Label used while scanning; showScanResult replaces it and showCleaning hides the button.
        bottomButton.setText("停止扫描");

        cleanLayout = (LinearLayout) rootView.findViewById(R.id.op_top_clean_layout);

        cleanNotifyView = (TextView) rootView.findViewById(R.id.op_clean_notify_tv);

        cleanSizeView = (TextView) rootView.findViewById(R.id.op_clean_size_tv);

        cleanUnitView = (TextView) rootView.findViewById(R.id.op_clean_unit_tv);


        topLayout = (RelativeLayout) rootView.findViewById(R.id.op_top_layout);
        // The height is written straight into the existing layout params, so requestLayout is
        // needed for it to take effect; the same holds for every resize below.
        topLayout.getLayoutParams().height = maxTopHeight;
        topLayout.requestLayout();

        bottomLayout.getLayoutParams().height = maxTopHeight;
        bottomLayout.requestLayout();
    }

    public final void setAdapter(ExpandableListAdapter adapter)
    {
        listView.setAdapter(adapter);
    }

    public final void showScanningPath(final String path)
    {
        // A null path shows the generic scanning text instead of the prefix followed by the path.
        if (path != null)
        {
            progressView.setText("正在扫描：" + path);
        }
        else
        {
            progressView.setText("正在扫描...");
        }
    }

    public final void showCleaning(String size, String unit)
    {
        // Hides the tips and the button but keeps the scanned size on screen while cleaning runs.
        scanTipsView.setVisibility(View.INVISIBLE);
        progressView.setText("正在清理...");
        scanSizeView.setText(size);
        scanUnitView.setText(unit);
        bottomButton.setVisibility(View.GONE);
    }

    public final void showScanResult(String size, String unit, String gClean)
    {
        scanSizeView.setText(size);
        scanUnitView.setText(unit);
        scanTipsView.setText("建议清理");
        bottomButton.setText("一键清理");

        // Centers the progress text and inserts gClean into the summary template.
        progressView.setGravity(Gravity.CENTER);
        progressView.setText(String.format("共发现%s", gClean));
    }

    public final void startScanLineAnimation()
    {
        // Moves from one of its own widths to the left (-1 relative to itself) to a full parent
        // width to the right, with no vertical movement; each sweep takes 3 s and repeats until
        // stopScanLineAnimation.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        scanLineView.setVisibility(View.VISIBLE);
        scanLineView.startAnimation(animation);
    }

    public final boolean expandGroup(int position)
    {
        return listView.expandGroup(position);
    }

    public final void setProgress(int progress)
    {
        progressBar.setProgress(progress);
    }

    public final void updateScanSize(String size, String unit)
    {
        // The size must parse as a float, or NumberFormatException is thrown before any view
        // changes.
        float eachGroupSize = Float.parseFloat(size);
        // Switches to the highlight background when the unit is GB, or MB above 200: "250" MB
        // switches, while "150" MB and any other unit do not.
        if ("GB".equals(unit) || ("MB".equals(unit) && eachGroupSize > 200))
        {
            scanLayout.setBackgroundColor(0xffea9a3d);
            rootView.setBackgroundColor(0xffea9a3d);
        }
        // Number and unit go into the size view together, so the unit view is emptied.
        scanSizeView.setText(size + unit);
        scanUnitView.setText("");
    }

    public final void stopScanLineAnimation()
    {
        // Clearing the animation ends the infinite repeat before the line is hidden.
        scanLineView.clearAnimation();
        scanLineView.setVisibility(View.GONE);
    }

    public final void setProgressMax(int max)
    {
        progressBar.setMax(max);
    }

    public final void showCleanFinish(final String size, final String unit)
    {
        // Hides the scan views and shows the clean layout with its texts blanked; they are filled
        // only when both animations have ended.
        scanLayout.setVisibility(View.GONE);

        cleanLayout.setVisibility(View.VISIBLE);
        cleanSizeView.setText("");
        cleanUnitView.setText("");
        cleanNotifyView.setText("");
        progressView.setText("清理完成");
        rootView.setBackgroundColor(0xff8cb25e);
        progressLayout.setVisibility(View.GONE);

        // The finish-circle bitmap is cached under a resource key and converted from the drawable
        // only on a cache miss.
        CacheKey cacheKey = ImageCache.keyForResource(R.drawable.op_clean_finish_circle);
        Bitmap fingerprintDrawable = ImageCache.loadBitmap(cacheKey);
        if (fingerprintDrawable == null)
        {
            fingerprintDrawable = ImageCache.drawableToBitmap(context.getResources().getDrawable(R.drawable.op_clean_finish_circle));
            ImageCache.put(cacheKey, fingerprintDrawable);
        }

        final CircleDrawable circleDrawable = new CircleDrawable.Builder().setBitmap(fingerprintDrawable)
                .setRingColor(0xffc2e79b).setInnerRingColor(0xffc2e79b).setInnerRingWidth(DisplayUtils.dpToPx(5))
                .setRingWidth(DisplayUtils.dpToPx(2)).create();
        cleanFinishView.setBackgroundDrawable(circleDrawable);

        // Animates the CircleDrawable's "progress" property from 0 to 360 over 800 ms at a linear
        // rate.
        final ObjectAnimator ringAnimator = ObjectAnimator.ofInt(circleDrawable, "progress", new int[]
                { 0, 360 });
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.setDuration(800);
        ringAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // After the ring, reveals the view's image drawable (not the background set above)
                // by animating its clip level from 0 to 10000, a full reveal, over 500 ms; the
                // cast requires that image to be a ClipDrawable.
                ClipDrawable clipDrawable = (ClipDrawable) cleanFinishView.getDrawable();
                ObjectAnimator levelAnimator = ObjectAnimator.ofInt(clipDrawable, "level", new int[]
                    { 0, 10000 });
                levelAnimator.setInterpolator(new LinearInterpolator());
                levelAnimator.setDuration(500);
                levelAnimator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        // The cleaned size appears only after both animations have ended.
                        cleanNotifyView.setText("清理垃圾");
                        cleanSizeView.setText(size);
                        cleanUnitView.setText(unit);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }
                });
                levelAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }
        });
        ringAnimator.start();
    }

    public final void expandTopPanel()
    {
        // Each call moves up to three steps from bottom to top: e.g. if 12 dp is 24 px the step is
        // 72 px, and a bottom of 50 px moves only 50, reaching 0. Message 1 follows 5 ms later,
        // and once the bottom is 0 nothing is moved or posted.
        if (bottomLayout.getLayoutParams().height != 0)
        {
            int stepPx = Math.min(bottomLayout.getLayoutParams().height, DisplayUtils.dpToPx(stepDp) * 3);
            topLayout.getLayoutParams().height += stepPx;
            topLayout.requestLayout();
            bottomLayout.getLayoutParams().height -= stepPx;
            bottomLayout.requestLayout();
            presenter.sendEmptyDelayed(1, 5);
        }
    }

    public final boolean collapseGroup(int position)
    {
        return listView.collapseGroup(position);
    }

    public final void shrinkTopPanel()
    {
        // Compares in dp: at 150 dp or more the top gives one 12 dp step to the bottom and posts
        // message 2 after 5 ms; below 150 dp it posts message 3 and changes nothing.
        if (DisplayUtils.pxToDp(topLayout.getLayoutParams().height) < 150.0f)
        {
            presenter.sendEmpty(3);
        }
        else
        {
            topLayout.getLayoutParams().height -= DisplayUtils.dpToPx(stepDp);
            topLayout.requestLayout();
            bottomLayout.getLayoutParams().height += DisplayUtils.dpToPx(stepDp);
            bottomLayout.requestLayout();
            presenter.sendEmptyDelayed(2, 5);
        }
    }

    public final void showRecentlyCleaned()
    {
        // Shows the same finish screen as showCleanFinish but without a cleaned size, and jumps
        // the panels straight to their final split.
        bottomButton.setVisibility(View.GONE);
        scanLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        cleanLayout.setVisibility(View.VISIBLE);
        cleanNotifyView.setText("");
        cleanSizeView.setText("");
        cleanUnitView.setText("");
        progressBar.setDrawText(false);
        progressView.setText("");

        // The top takes both halves and the bottom none, so no stepped resize is needed.
        topLayout.getLayoutParams().height = maxTopHeight * 2;
        topLayout.requestLayout();
        bottomLayout.getLayoutParams().height = 0;
        bottomLayout.requestLayout();

        CacheKey cacheKey = ImageCache.keyForResource(R.drawable.op_clean_finish_circle);
        Bitmap fingerprintDrawable = ImageCache.loadBitmap(cacheKey);
        if (fingerprintDrawable == null)
        {
            fingerprintDrawable = ImageCache.drawableToBitmap(context.getResources().getDrawable(R.drawable.op_clean_finish_circle));
            ImageCache.put(cacheKey, fingerprintDrawable);
        }

        final CircleDrawable circleDrawable = new CircleDrawable.Builder().setBitmap(fingerprintDrawable)
                .setRingColor(0xffc2e79b).setInnerRingColor(0xffc2e79b).setInnerRingWidth(DisplayUtils.dpToPx(5))
                .setRingWidth(DisplayUtils.dpToPx(2)).create();
        cleanFinishView.setBackgroundDrawable(circleDrawable);

        // Runs the same ring-then-clip sequence as showCleanFinish; only the final text differs.
        final ObjectAnimator ringAnimator = ObjectAnimator.ofInt(circleDrawable, "progress", new int[]
                { 0, 360 });
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.setDuration(800);
        ringAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                ClipDrawable clipDrawable = (ClipDrawable) cleanFinishView.getDrawable();
                ObjectAnimator levelAnimator = ObjectAnimator.ofInt(clipDrawable, "level", new int[]
                    { 0, 10000 });
                levelAnimator.setInterpolator(new LinearInterpolator());
                levelAnimator.setDuration(500);
                levelAnimator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        cleanNotifyView.setText("刚刚清理过，您的手机很干净");
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }
                });
                levelAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }
        });
        ringAnimator.start();
    }
}
