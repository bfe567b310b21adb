/*
 * Shows the saved number remarks in a list with a count, lets the user open a remark dialog per
 * number, delete every record, or open the screen for adding one. Loading runs on a
 * HarassNumberDataThread started in onCreateView and again in each onResume. The handler then
 * builds the adapter over the shared static calls list, updates the count text, and toggles the
 * empty-state icon. The static calls, mAdapter, mTvCount, mRegionUtils and mResources are shared
 * with other code, and the static CallAdapter reads mRegionUtils and mResources directly. So these
 * must be set in onCreateView before any row is drawn.
 */
package com.torrovik.mobileguard.harass;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.NumberRemarkDal;
import com.torrovik.mobileguard.harass.entity.NumberRemarkEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.NumberAttributionQuery;

public class HarassNumberFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, RemarkDialog.DataChangedListener {

    private static final int MSG_REPORT_CALL_SUCCESS = 1;
    /**
     * DATA_INIT_COMPLETE makes the handler build a new adapter over the current calls list. The
     * literal 0 sent by deleteAll only refreshes the existing adapter and the count.
     */
    private static final int DATA_INIT_COMPLETE = 2;

    LinearLayout mIcon;
    boolean isRun=false;
    ListView mListView;
    /**
     * Assigned only in the DATA_INIT_COMPLETE branch of mHandler, so it stays null until that
     * message has been handled once.
     */
    public static CallAdapter mAdapter;
    NumberRemarkDal mNumberRemarkDal;
    /**
     * The adapter keeps a reference to the list it was built with. onDataChanged replaces this
     * field with a new list, which is why the handler then builds a new adapter rather than only
     * notifying the old one.
     */
    public static List<NumberRemarkEntity> calls = new ArrayList<NumberRemarkEntity>();
    private Button mClernAll;
    public static TextView mTvCount;
    private List<String> number;
    /**
     * Renders a record's millisecond timestamp as month-day and 24-hour time, e.g. the 7th of
     * March at 14:05 becomes "03-07 14:05".
     */
    static SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");
    private FrameLayout add;
    ProgressBar progressBar;
    static NumberAttributionQuery mRegionUtils;
    static Resources mResources;


    private View view;
    private Context context;
    public static boolean isHarassNumberFragment = false;
    private RemarkDialog remarkDialog;

    /**
     * Runs on the thread that created the fragment. Every message, whatever its code, ends by
     * recomputing the icon visibility from calls.size().
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears the flag that initData and onPreExecute set to true, so any handled message
            // ends the busy state.
            HarassMainActivity.CanQuit = false;

            switch (msg.what) {
                case DATA_INIT_COMPLETE:
                    try {
                        isRun=false;
                        // Any exception in this block is swallowed, so the list and count may keep
                        // their old state without any sign.
                        mAdapter = new CallAdapter(getActivity(),
                                R.layout.call_report_list_item, calls);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        HarassNumberFragment.mTvCount.setText(getString(
                                R.string.harass_remark_summary_tip,
                                calls.size()));
                    } catch (Exception e) {
                    }

                    break;
                case 0: {
                    HarassNumberFragment.mAdapter.notifyDataSetChanged();
                    HarassNumberFragment.mTvCount.setText(getString(
                            R.string.harass_remark_summary_tip,
                            calls.size()));
                }
            }
            // The empty-state icon is visible only when calls holds no records; otherwise it is
            // hidden but still takes up its space.
            if (calls.size() > 0) {
                mIcon.setVisibility(View.INVISIBLE);
            } else {
                mIcon.setVisibility(View.VISIBLE);
            }

        }
    };

    public HarassNumberFragment() {

    }

    /**
     * The DAL, region lookup and resources are stored before initUI and initData, because getView
     * in the static CallAdapter reads mRegionUtils and mResources.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_harass_number_main, container, false);
        mNumberRemarkDal = NumberRemarkDal.getInstance(getActivity());
        mRegionUtils = NumberAttributionQuery.getInstance(getActivity());
        mResources = getResources();
        context = getActivity();

        initUI();

        initData();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("tester", "HarassNumberFragment onStop");

    }

    @Override
    public void onPause() {
        super.onPause();
        isHarassNumberFragment = false;
        Log.e("tester", "HarassNumberFragment onPause");

    }


    /**
     * Restarts loading on every resume, so records added while another screen was in front appear
     * on return. On first display, loading starts both here and in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Marks HarassMainActivity busy until the handler handles a message, then hands this fragment
     * to a new HarassNumberDataThread.
     */
    private void initData() {
        Log.d("tester", "bbbbb");
        HarassMainActivity.CanQuit = true;
        new HarassNumberDataThread(this).start();

    }

    private void initUI() {
        Log.d("tester", "aaaaaaa");
        mListView = (ListView) view.findViewById(R.id.lv_remark);
        mListView.setOnItemClickListener(this);
        mTvCount = (TextView) view.findViewById(R.id.tv_title);
        mClernAll = (Button) view.findViewById(R.id.clernAll);
        mClernAll.setOnClickListener(this);
        mIcon = (LinearLayout) view.findViewById(R.id.icon);
        add = (FrameLayout) view.findViewById(R.id.add_report);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        add.setOnClickListener(this);
    }

    /**
     * Does nothing when there are no records. Otherwise it asks for confirmation and deletes in
     * the background only after btn_left is pressed.
     */
    public void deleteAll() {
        if (calls.size() == 0)
            return;

        final CustomDialog customDialog = new CustomDialog(getActivity(),
                R.string.cmcc_warm, R.string.confirm_delete_all_call);
        // btn_middle only closes the dialog and leaves every record in place.
        customDialog.setButtonOnClickListener(R.id.btn_middle,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (customDialog != null && customDialog.isShowing())
                            customDialog.dismiss();
                    }
                });

        customDialog.setButtonOnClickListener(R.id.btn_left,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (customDialog != null && customDialog.isShowing())
                            customDialog.dismiss();

                        // Copies the list so the background loop iterates a fixed snapshot, even
                        // if calls is replaced or cleared on the UI thread meanwhile.
                        final List<NumberRemarkEntity> toDelete = new ArrayList<NumberRemarkEntity>(calls);
                        new AsyncTask<String, String, String>() {

                            @Override
                            protected String doInBackground(String... params) {
                                try {
                                    for (NumberRemarkEntity entity : toDelete) {
                                        mNumberRemarkDal.deleteByNumber(entity.getPhoneNumber());
                                    }
                                    // "" signals that every delete succeeded, and null signals
                                    // that one threw. onPostExecute clears the in-memory list only
                                    // for the former.
                                    return "";
                                } catch (Exception e) {
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                // The adapter was built over this same list object, so clearing it
                                // also empties the rows it shows.
                                if (result != null)
                                    calls.clear();

                                mTvCount.setText(getString(
                                        R.string.harass_remark_summary_tip,
                                        calls.size()));
                                if (calls.size() > 0) {
                                    mIcon.setVisibility(View.INVISIBLE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mIcon.setVisibility(View.VISIBLE);
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (progressBar.getVisibility() == View.VISIBLE)
                                    progressBar.setVisibility(View.INVISIBLE);
                                // Posting code 0 repeats the count and icon update through the
                                // handler and ends the busy state there as well.
                                mHandler.sendEmptyMessage(0);
                                HarassMainActivity.CanQuit = false;
                                super.onPostExecute(result);
                            }

                            @Override
                            protected void onPreExecute() {
                                HarassMainActivity.CanQuit = true;
                                if (progressBar.getVisibility() == View.INVISIBLE)
                                    progressBar.setVisibility(View.VISIBLE);
                                super.onPreExecute();
                            }

                        }.execute("");
                    }
                });
        customDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.clernAll:
                deleteAll();
                break;

            case R.id.add_report:
                Intent intent = new Intent(getActivity(), HarassCallRemarkActivty.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes calls directly, which matches the rows only while the adapter is built
        // over this same list. This fragment is passed as the DataChangedListener.
        remarkDialog = new RemarkDialog(context, calls.get(position).getPhoneNumber(), this);
        remarkDialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isHarassNumberFragment = false;
        Log.e("tester", "HarassNumberFragment onDestroy");

    }

    /**
     * Reloads every record from the DAL on the calling thread, and then has the handler build a
     * fresh adapter over the new list. It also notifies the adapter held by HarassCallFragment.
     */
    @Override
    public void onDataChanged() {
        calls = mNumberRemarkDal.getAll();

        mHandler.sendEmptyMessage(DATA_INIT_COMPLETE);
        HarassCallFragment.mAdapter.notifyDataSetChanged();
    }

    /**
     * Backs each row with a NumberRemarkEntity and looks up that number's stored remark again each
     * time a row is drawn.
     */
    static class CallAdapter extends ArrayAdapter {

        private final LayoutInflater inFlater;
        private NumberRemarkDal mNumberRemarkService;

        private List<NumberRemarkEntity> data;
        public List<NumberRemarkEntity> selected;

        public CallAdapter(Context context, int resource,
                           List<NumberRemarkEntity> data, boolean isRemarkView) {
            this(context, resource, data);
        }

        public CallAdapter(Context context, int resource,
                           List<NumberRemarkEntity> data) {
            super(context, resource, data);
            inFlater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.data = data;
            selected = new ArrayList<NumberRemarkEntity>();
            mNumberRemarkService = NumberRemarkDal.getInstance(context);
        }

        /**
         * Reuses convertView and its ViewHolder when given one. Every branch below writes all text
         * fields, because a recycled row still shows its previous record's values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view;
            try {
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    view = inFlater.inflate(R.layout.call_remark_apater, parent,
                            false);
                    viewHolder.from = (TextView) view
                            .findViewById(R.id.phone_number);

                    viewHolder.date = (TextView) view.findViewById(R.id.time);

                    viewHolder.region = (TextView) view.findViewById(R.id.reson);
                    viewHolder.region.setVisibility(View.VISIBLE);

                    viewHolder.remarked = (ImageView) view
                            .findViewById(R.id.flag_remarked);
                    viewHolder.local=(TextView)view.findViewById(R.id.location);

                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    viewHolder = (ViewHolder) view.getTag();
                }
                final NumberRemarkEntity info = data.get(position);
                final String number = info.getPhoneNumber();
                viewHolder.from.setText(number);
                // The lookup uses the number with every "+" removed. For example, "+123" is
                // searched as "123", while the row still shows "+123".
                NumberRemarkEntity records = mNumberRemarkService.getByNumber(info.getPhoneNumber().replace("+", ""));
                String reason = "";
                if (records != null) {
                    viewHolder.remarked.setVisibility(View.VISIBLE);

                    // Maps the stored remark code to a label: 1, 2, 3, 10, 13 and 14 each have a
                    // string. Any other code leaves reason empty, so the label is blank while the
                    // remarked flag is still shown.
                    switch (records.getRemark()) {
                        case 1:
                            reason = mResources.getString(R.string.reprot_call_rb4);
                            break;
                        case 2:
                            reason = mResources.getString(R.string.reprot_call_rb1);
                            break;
                        case 3:
                            reason = mResources.getString(R.string.reprot_call_rb2);
                            break;
                        case 10:
                            reason = mResources
                                    .getString(R.string.reprot_express_call_rb);
                            break;
                        case 13:
                            reason = mResources.getString(R.string.reprot_call_rb3);
                            break;
                        case 14:
                            reason = mResources.getString(R.string.reprot_call_rb5);
                            break;

                    }

                    viewHolder.from.setText(number);
                    viewHolder.region.setText(reason);
                    viewHolder.date.setText(mFormat.format(new Date(info.getData())));
                    // Attribution without country and carrier names, followed by the carrier unless unknown
                    viewHolder.local.setText(mRegionUtils.getAttribution(info.getPhoneNumber()).replace("中国", "").replace("移动", "").replace("联通", "").replace("电信", "")+mRegionUtils.getSupplier(info.getPhoneNumber()).replace("未知", ""));
                }else{
                    // With no stored remark, the flag is hidden and the label is cleared. The
                    // location shows the attribution only, without the supplier text added in the
                    // other branch.
                    viewHolder.from.setText(number);
                    viewHolder.remarked.setVisibility(View.INVISIBLE);
                    viewHolder.region.setText("");
                    viewHolder.date.setText(mFormat.format(new Date(info.getData())));
                    viewHolder.local.setText(mRegionUtils.getAttribution(info.getPhoneNumber()).replace("中国", "").replace("移动", "").replace("联通", "").replace("电信", ""));
                }
            } catch (Exception e) {
                // Any exception while building the row makes getView return null instead of a
                // view.
                view = null;
            }

            return view;
        }

        /**
         * Replaces only the list that getView reads. The row count still comes from the list given
         * to ArrayAdapter in the constructor.
         */
        public void setData(List<NumberRemarkEntity> data){
            this.data = data;
        }

        class ViewHolder {
            TextView from;
            TextView date;
            TextView region;
            ImageView remarked;
            TextView local;
        }
    }
}
