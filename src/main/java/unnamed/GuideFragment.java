/*
 * Builds one of three guide pages, chosen by the "position" argument. When the host is
 * GuideActivity, the page is sized from the activity's pageWidth and pageHeight and its ImageViews
 * are handed to the activity. Pages 0 and 1 fit a background image to a fixed aspect ratio inside
 * the page layout. They then place their images by margins derived from the background's size, set
 * them fully transparent and post the guide animations. Page 2 fits the whole layout to 25:36,
 * positions a square highlight image and wires the guide button. Under any other activity the
 * inflated layout is returned as it is.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.guide.GuideActivity;
import com.torrovik.mobileguard.guide.GuideActivityButtonListener;
import com.torrovik.mobileguard.guide.GuidePage0Animation;
import com.torrovik.mobileguard.guide.GuidePage0DelayedAnimation;
import com.torrovik.mobileguard.guide.GuidePage1Animation;

public final class GuideFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // GuidePagerAdapter.getItem sets "position"; only 0, 1 and 2 select a layout resource.
        int position = getArguments().getInt("position");
        int layout = 0;
        if (position == 0) {
            layout = R.layout.guaid_page_first;
        } else if (position == 1) {
            layout = R.layout.guaid_page_second;
        } else if (position == 2) {
            layout = R.layout.guaid_page_third;
        }
        ViewGroup layoutView = (ViewGroup) inflater.inflate(layout, container, false);
        layoutView.setSaveEnabled(false);
        FragmentActivity activity = getActivity();
        if (activity instanceof GuideActivity) {
            GuideActivity guideActivity = (GuideActivity) activity;
            if (position == 0) {
                guideActivity.page0ImageOne = (ImageView) layoutView.findViewById(R.id.guide_1);
                guideActivity.page0ImageTwo = (ImageView) layoutView.findViewById(R.id.guide_2);
                guideActivity.page0ImageThree = (ImageView) layoutView.findViewById(R.id.guide_3);
                guideActivity.page0ImageFour = (ImageView) layoutView.findViewById(R.id.guide_4);
                guideActivity.page0ImageFive = (ImageView) layoutView.findViewById(R.id.guide_5);
                guideActivity.page0ImageSix = (ImageView) layoutView.findViewById(R.id.guide_6);
                RelativeLayout guideLayout = (RelativeLayout) layoutView.findViewById(R.id.guide_layout);
                // The container gets the page height minus 230dp and the page width minus 20dp.
                // GuideActivity must have set pageWidth and pageHeight before this page is
                // created.
                int layoutHeight = guideActivity.pageHeight - DisplayUtils.dpToPx(230.0f);
                int layoutWidth = guideActivity.pageWidth - DisplayUtils.dpToPx(20.0f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
                params.width = layoutWidth;
                params.height = layoutHeight;
                RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) ((ImageView) layoutView.findViewById(R.id.guide_bg)).getLayoutParams();
                int bgHeight;
                int bgWidth = layoutWidth - DisplayUtils.dpToPx(10.0f);
                // Fits the background at a width-to-height ratio of 2:3: if the layout is tall
                // enough, the height follows the width; otherwise the height is capped and the
                // width shrinks. Example with 10dp = 20px: layoutWidth 720 gives bgWidth 700; with
                // layoutHeight 900, 1800 < 2100, so bgHeight = 900 and bgWidth = 1800 / 3 = 600.
                if (layoutHeight * 2 >= bgWidth * 3) {
                    bgHeight = (bgWidth * 3) / 2;
                } else {
                    bgHeight = layoutHeight;
                    bgWidth = (layoutHeight * 2) / 3;
                }
                bgParams.height = bgHeight;
                bgParams.width = bgWidth;
                // The offsets scale with the background size, and integer division truncates at
                // each step. Continuing the example with 40dp = 80px: (720 - 600) / 2 = 60, 600 *
                // 5 / 44 = 68, so paddingLeft = 60 + 68 - 80 = 48.
                int paddingLeft = ((layoutWidth - bgWidth) / 2) + ((bgWidth * 5) / 44) - DisplayUtils.dpToPx(40.0f);
                int paddingTop = ((layoutHeight - bgHeight) / 2) + (bgHeight / 6);
                // paddingBottom and paddingRight are set on no view; they are only halved into the
                // top margins below.
                int paddingBottom = (bgHeight * 2) / 3;
                int paddingRight = (bgWidth * 17) / 22;
                // Images two, four and six take left margins, and one, three and five take right
                // margins built from the same offsets.
                params = (RelativeLayout.LayoutParams) guideActivity.page0ImageTwo.getLayoutParams();
                params.leftMargin = paddingLeft + DisplayUtils.dpToPx(20.0f);
                params.topMargin = paddingTop - DisplayUtils.dpToPx(10.0f);
                params = (RelativeLayout.LayoutParams) guideActivity.page0ImageFour.getLayoutParams();
                params.leftMargin = paddingLeft - DisplayUtils.dpToPx(8.0f);
                params.topMargin = (paddingBottom / 2) - DisplayUtils.dpToPx(60.0f);
                params = (RelativeLayout.LayoutParams) guideActivity.page0ImageSix.getLayoutParams();
                params.leftMargin = paddingLeft + DisplayUtils.dpToPx(20.0f);
                params.topMargin = (paddingRight / 2) - DisplayUtils.dpToPx(40.0f);
                params = (RelativeLayout.LayoutParams) guideActivity.page0ImageOne.getLayoutParams();
                params.rightMargin = paddingLeft + DisplayUtils.dpToPx(20.0f);
                params.topMargin = paddingTop - DisplayUtils.dpToPx(5.0f);
                params = (RelativeLayout.LayoutParams) guideActivity.page0ImageThree.getLayoutParams();
                params.rightMargin = paddingLeft - DisplayUtils.dpToPx(8.0f);
                params.topMargin = (paddingBottom / 2) - DisplayUtils.dpToPx(50.0f);
                params = (RelativeLayout.LayoutParams) guideActivity.page0ImageFive.getLayoutParams();
                params.rightMargin = paddingLeft + DisplayUtils.dpToPx(20.0f);
                params.topMargin = (paddingRight / 2) - DisplayUtils.dpToPx(40.0f);
                // The params were changed in place rather than passed to setLayoutParams, so one
                // requestLayout on the container applies all of them.
                guideLayout.requestLayout();
                // All six images start fully transparent; any change after this comes from the
                // animations posted below.
                ViewHelper.setAlpha(guideActivity.page0ImageOne, 0.0f);
                ViewHelper.setAlpha(guideActivity.page0ImageTwo, 0.0f);
                ViewHelper.setAlpha(guideActivity.page0ImageThree, 0.0f);
                ViewHelper.setAlpha(guideActivity.page0ImageFour, 0.0f);
                ViewHelper.setAlpha(guideActivity.page0ImageFive, 0.0f);
                ViewHelper.setAlpha(guideActivity.page0ImageSix, 0.0f);
                // View.post queues the runnable until the view is attached, so the animation runs
                // after these layout changes.
                layoutView.post(new GuidePage0Animation(guideActivity));
                // The delayed animation is scheduled only on a fresh creation, not when the
                // fragment is rebuilt from saved state. The new Handler runs it on the calling
                // thread's Looper after 700 ms.
                if (savedInstanceState == null) {
                    new Handler().postDelayed(new GuidePage0DelayedAnimation(guideActivity), 700L);
                }
                view = layoutView;
            } else if (position == 1) {
                guideActivity.page1ImageOne = (ImageView) layoutView.findViewById(R.id.guide_1);
                guideActivity.page1ImageTwo = (ImageView) layoutView.findViewById(R.id.guide_2);
                guideActivity.page1ImageThree = (ImageView) layoutView.findViewById(R.id.guide_3);
                ViewHelper.setAlpha(guideActivity.page1ImageOne, 0.0f);
                ViewHelper.setAlpha(guideActivity.page1ImageTwo, 0.0f);
                ViewHelper.setAlpha(guideActivity.page1ImageThree, 0.0f);
                RelativeLayout guideLayout = (RelativeLayout) layoutView.findViewById(R.id.guide_layout);
                int layoutHeight = guideActivity.pageHeight - DisplayUtils.dpToPx(230.0f);
                int layoutWidth = guideActivity.pageWidth - DisplayUtils.dpToPx(20.0f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
                params.width = layoutWidth;
                params.height = layoutHeight;
                ImageView guideBg = (ImageView) layoutView.findViewById(R.id.guide_bg);
                int bgWidth = layoutWidth - DisplayUtils.dpToPx(40.0f);
                RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) guideBg.getLayoutParams();
                int bgHeight;
                // The same fit as page 0, but at 22:27 and with 40dp taken from the width.
                // Example: with bgWidth 660 and layoutHeight 900, 19800 >= 17820, so bgHeight =
                // 17820 / 22 = 810.
                if (layoutHeight * 22 >= bgWidth * 27) {
                    bgHeight = (bgWidth * 27) / 22;
                } else {
                    bgHeight = layoutHeight;
                    bgWidth = (layoutHeight * 22) / 27;
                }
                bgParams.height = bgHeight;
                bgParams.width = bgWidth;
                // Each value is the background's inset from the container's left edge plus a share
                // of its width. Example: layoutWidth 720 and bgWidth 660 give an inset of 30, so
                // bgLeft = 30 + 45 = 75 and bgRight = 30 + 105 = 135.
                int bgLeft = ((layoutWidth - bgWidth) / 2) + ((bgWidth * 15) / 220);
                int bgRight = ((layoutWidth - bgWidth) / 2) + ((bgWidth * 35) / 220);
                int layoutPaddingTop = (layoutHeight - bgHeight) / 2;
                params = (RelativeLayout.LayoutParams) guideActivity.page1ImageOne.getLayoutParams();
                params.leftMargin = bgLeft - DisplayUtils.dpToPx(20.0f);
                // Top margins are fractions of the background height, measured from its top edge
                // and then raised by a fixed dp. Example: bgHeight 810 and layoutHeight 900 give
                // 810 * 5 / 27 = 150, plus 45, so 195 before the 20dp is subtracted.
                params.topMargin = ((bgHeight * 5) / 27) + layoutPaddingTop;
                params.topMargin -= DisplayUtils.dpToPx(20.0f);
                params = (RelativeLayout.LayoutParams) guideActivity.page1ImageTwo.getLayoutParams();
                params.leftMargin = bgLeft - DisplayUtils.dpToPx(40.0f);
                params.topMargin = ((bgHeight * 18) / 27) + layoutPaddingTop;
                params.topMargin -= DisplayUtils.dpToPx(40.0f);
                params = (RelativeLayout.LayoutParams) guideActivity.page1ImageThree.getLayoutParams();
                params.rightMargin = bgRight - DisplayUtils.dpToPx(50.0f);
                params.topMargin = ((bgHeight * 14) / 27) + layoutPaddingTop;
                params.topMargin -= DisplayUtils.dpToPx(40.0f);
                guideLayout.requestLayout();
                layoutView.post(new GuidePage1Animation(guideActivity));
                view = layoutView;
            } else {
                if (position == 2) {
                    RelativeLayout guideLayout = (RelativeLayout) layoutView.findViewById(R.id.guide_layout);
                    int layoutWidth = guideActivity.pageWidth - DisplayUtils.dpToPx(20.0f);
                    int layoutHeight = guideActivity.pageHeight - DisplayUtils.dpToPx(100.0f);
                    // keep the 25:36 aspect ratio inside the available area
                    if (layoutWidth * 36 > layoutHeight * 25) {
                        layoutWidth = (layoutHeight * 25) / 36;
                    } else {
                        layoutHeight = (layoutWidth * 36) / 25;
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
                    params.width = layoutWidth;
                    params.height = layoutHeight;
                    guideActivity.highlightImage = (ImageView) layoutView.findViewById(R.id.guide_anim);
                    params = (RelativeLayout.LayoutParams) guideActivity.highlightImage.getLayoutParams();
                    // The highlight is a square whose side scales with layoutWidth, truncated at
                    // each division. For 720: 720 * 115 * 22 = 1821600, divided by 13 gives
                    // 140123, divided by 250 gives 560.
                    int animSize = ((((layoutWidth * 115) * 22) / 13) / 250);
                    params.height = animSize;
                    params.width = animSize;
                    // The horizontal center uses the full pageWidth and the vertical center uses
                    // 22/36 of the fitted height; subtracting half the side centers the square on
                    // that point.
                    int centerX = guideActivity.pageWidth / 2;
                    int centerY = (layoutHeight * 22) / 36;
                    params.leftMargin = centerX - (animSize / 2);
                    params.topMargin = centerY - (animSize / 2);
                    guideActivity.highlightImage.setVisibility(View.GONE);
                    guideLayout.requestLayout();
                    // A click on the guide button goes to GuideActivityButtonListener with the
                    // activity.
                    layoutView.findViewById(R.id.guide_btn).setOnClickListener(new GuideActivityButtonListener(guideActivity));
                }
                view = layoutView;
            }
        } else {
            view = layoutView;
        }
        return view;
    }
}
