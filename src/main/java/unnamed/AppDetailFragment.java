/*
 * Shows one app's details, lets the user send a single like, normal or unlike rating, and displays
 * the rating counts. onCreateView must run first: it reads the entity from the host
 * AppInfoActivity, fills the views, builds the response callback and handler, and loads the stored
 * rating flags. onClick checks those flags, then posts the rating through ClientInfoSender with
 * EvaluateResponseHandler as the callback. That handler signals EvaluateHandler, which updates the
 * stored flags, the shown count and the progress dialog. The fragment's package-visible fields are
 * shared state that EvaluateHandler reads and writes.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.controller.AppInfoActivity;

public final class AppDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Rating words sent to the server; EvaluateHandler compares evaluation against the same
     * literals, so a change here must be made there too.
     */
    private final String likeValue = "like";
    private final String normalValue = "normal";

    private final String unlikeValue = "unlike";

    AppInfoActivity activity;
    private TextView appNameView;
    private TextView versionView;
    private TextView popularityView;
    private TextView commentView;
    private TextView sizeView;
    private TextView dateView;
    TextView likeNumView;
    TextView generalNumView;
    TextView dislikeNumView;
    private TextView introView;
    private ImageView iconView;
    private RelativeLayout likeLayout;
    private RelativeLayout generalLayout;
    private RelativeLayout dislikeLayout;
    
    SoftEntity entity;

    /**
     * Bit set of ratings already given for this package: 1 = like, 2 = normal, 4 = unlike. It is
     * loaded from ProLockPrefs in onCreateView and reloaded by EvaluateHandler after each
     * successful rating.
     */
    int evaluatedFlags;
    /**
     * Rating chosen by the last click. It stays null or empty when the choice is refused, and
     * EvaluateHandler reads it after the server answers.
     */
    String evaluation;

    ProgressDialog progressDialog;

    private ClientInfoSender appService;

    private EvaluateResponseHandler responseCallback;
    
    EvaluateHandler evaluateHandler;

    public AppDetailFragment() {
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onClick(View view) {
        // Cleared on every click so that an earlier choice never leaks into this one.
        evaluation = null;
        switch (view.getId()) {
        case R.id.soft_manager_app_detail_like_rlyt:
            // Like is only allowed while bit 1 is clear (0, 2, 4, 6). Otherwise evaluation stays
            // empty.
            switch (evaluatedFlags) {
            case 0:
            case 2:
            case 4:
            case 6:
                evaluation = likeValue;
                break;
            default:
                break;
            }
            break;
        case R.id.soft_manager_app_detail_general_rlyt:
            // Normal is allowed only while bit 2 is clear (0, 1, 4, 5).
            switch (evaluatedFlags) {
            case 0:
            case 1:
            case 4:
            case 5:
                evaluation = normalValue;
                break;
            default:
                break;
            }
            break;
        case R.id.soft_manager_app_detail_dislike_rlyt:
            // Unlike is allowed only while bit 4 is clear (0, 1, 2, 3). A flag value outside 0–7
            // matches no case here, so every button is refused.
            switch (evaluatedFlags) {
            case 0:
            case 1:
            case 2:
            case 3:
                evaluation = unlikeValue;
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        // An empty evaluation means the chosen rating is already recorded, so the user gets a
        // prompt and nothing is sent.
        if (TextUtils.isEmpty(evaluation)) {
            Toast.makeText(activity, R.string.evaluate_can_not_same,
                    Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isNetworkAvailable(activity.getApplication())) {
            // The dialog is not cancelable and is only dismissed by EvaluateHandler, so the
            // request must always end in message 0 or 1.
            progressDialog.show();
            appService.httpSender.postData(MessageBuilder.buildAppMessage(
                    entity.packageName, entity.versionName, evaluation),
                    responseCallback);
        } else {
            Toast.makeText(activity, R.string.no_connection_prompt,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app_detail, container,
                false);
        activity = (AppInfoActivity) getActivity();
        entity = activity.softEntity;
        appNameView = (TextView) view.findViewById(R.id.app_detail_app_name_tv);
        versionView = (TextView) view
                .findViewById(R.id.app_detail_app_version_tv);
        popularityView = (TextView) view
                .findViewById(R.id.app_detail_app_popularity_tv);
        commentView = (TextView) view.findViewById(R.id.app_detail_app_comment_tv);
        sizeView = (TextView) view.findViewById(R.id.app_detail_app_size_tv);
        dateView = (TextView) view.findViewById(R.id.app_detail_app_date_tv);
        likeNumView = (TextView) view.findViewById(R.id.app_detail_like_num_tv);
        generalNumView = (TextView) view
                .findViewById(R.id.app_detail_general_num_tv);
        dislikeNumView = (TextView) view
                .findViewById(R.id.app_detail_dislike_num_tv);
        introView = (TextView) view.findViewById(R.id.app_detail_app_intro_tv);
        iconView = (ImageView) view.findViewById(R.id.app_detail_app_icon_iv);
        likeLayout = (RelativeLayout) view.findViewById(R.id.soft_manager_app_detail_like_rlyt);
        generalLayout = (RelativeLayout) view.findViewById(R.id.soft_manager_app_detail_general_rlyt);
        dislikeLayout = (RelativeLayout) view.findViewById(R.id.soft_manager_app_detail_dislike_rlyt);
        
        likeLayout.setOnClickListener(this);
        generalLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);
        
        // The dialog is created only once, so it survives a rebuilt view without being made again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.submit_app_evaluation));
            progressDialog.setCancelable(false);
        }
        
        Resources resources = activity.getResources();
        
        appNameView.setText(entity.appName);
        versionView.setText(resources.getString(R.string.soft_manager_app_detail_version, entity.versionName));
        // Shortens the install count. Under 10000 it is shown as is, for example 9999 → "9999".
        // Below 100000000 it is divided by 10000 with the first suffix, for example 250000 → "25"
        // plus that suffix. Otherwise it is divided by 100000000 with the second suffix, for
        // example 300000000 → "3" plus that suffix. Integer division drops the remainder.
        String popular = entity.popular / 10000 == 0 ? "" + entity.popular
                : (entity.popular / 100000000 == 0 ? entity.popular / 10000
                        + "\u4e07+" : entity.popular / 100000000 + "\u4ebf+");
        popularityView.setText(resources.getString(R.string.soft_manager_app_popularity,
                popular));
        commentView.setText(resources.getString(R.string.soft_manager_app_comment,
                entity.commentNumber));
        sizeView.setText(resources.getString(R.string.soft_manager_app_size, Formatter
                .formatFileSize(activity, entity.softSize)));
        dateView.setText(resources.getString(R.string.soft_manager_app_date,
                entity.installTime));

        likeNumView.setText(resources.getString(R.string.soft_manager_like_num,
                entity.like));
        generalNumView.setText(resources.getString(R.string.soft_manager_general_num,
                entity.general));
        dislikeNumView.setText(resources.getString(R.string.soft_manager_dislike_num,
                entity.dislike));

        // An empty detail leaves the intro text the layout already has.
        if (!TextUtils.isEmpty(entity.detail)) {
            introView.setText(entity.detail);
        }
        
        // Falls back to the launcher icon when the cache has no bitmap for this key.
        Bitmap bitmap = ImageCache.loadBitmap(entity.iconKey);
        if (bitmap == null) {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        } else {
            iconView.setImageBitmap(bitmap);
        }
        
        appService = ClientInfoSender.getInstance(activity);
        
        // The callback and the handler both keep this fragment so that they can reach its views
        // and fields once the network answer arrives.
        responseCallback = new EvaluateResponseHandler(this);
        
        evaluateHandler = new EvaluateHandler(this);
        
        // Read last; onClick depends on this value to decide which ratings are still allowed.
        evaluatedFlags = ProLockPrefs.getSoftManagerEvaluation(entity.packageName);

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
