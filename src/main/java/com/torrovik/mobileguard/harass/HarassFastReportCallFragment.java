/*
 * Lists call-history entries that have no remark yet, and lets the user attach a remark to one by
 * tapping it. It leaves out numbers that PrivateNumberChecker flags and numbers containing the
 * symbols isNetPhone tests. onCreateView shows a non-cancellable progress dialog, and
 * onActivityCreated starts initData on a background thread that fills calls. When that thread
 * finishes, it posts DATA_INIT_COMPLETE to mHandler, which closes the dialog and only then builds
 * CallAdapter over that same list. A tap opens a RemarkDialog for the row's number, and the
 * dialog's onDataChanged callback redraws the list so the new remark label appears.
 */
package com.torrovik.mobileguard.harass;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.NumberRemarkDal;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.NumberRemarkEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import unnamed.BaseFragment;
import unnamed.PrivateNumberChecker;

public class HarassFastReportCallFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RemarkDialog.DataChangedListener {
    ListView mListView;
    CallAdapter mAdapter;

    Context context;

    private RemarkDialog remarkDialog;
    List<CallHistoryEntity> allCalls;
    List<CallHistoryEntity> calls = new ArrayList<CallHistoryEntity>();
    NumberRemarkDal mNumberRemarkService;
    /**
     * Static so the static CallAdapter can read label strings; assigned in onActivityCreated
     * before initData starts, and so before any adapter exists.
     */
    static Resources mResources;
    private ProgressDialog mProgressDialog;
    private static final int MSG_REPORT_CALL_SUCCESS = 1;
    private static final int DATA_INIT_COMPLETE = 2;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REPORT_CALL_SUCCESS:
                dismissprogressDialog();
                Toast.makeText(context, R.string.market_call_success, Toast.LENGTH_SHORT).show();
                break;
            case DATA_INIT_COMPLETE:
                dismissprogressDialog();
                // The adapter exists only from here on, so rows, item taps and onDataChanged
                // refreshes all come after loading has finished.
                mAdapter = new CallAdapter(context, R.layout.call_report_list_item, calls, true);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    };

    final void dismissprogressDialog() {
        // A message can arrive after the user has left the screen, so the dialog is dismissed only
        // while the host activity exists, is not finishing and the dialog is still showing.
        if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog != null
                && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void initData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                allCalls = CallHistoryDal.getInstance(context).getAll();
                for (int i = 0; i < allCalls.size(); i++) {

                    CallHistoryEntity call = allCalls.get(i);
                    // Numbers that already have a remark are left out. The lookup uses the raw
                    // number, as RemarkDialog stores it.
                    if (mNumberRemarkService.getByNumber(call.getPhoneNumber()) == null) {

                        // A call is kept only if it has no remark and passes both number checks;
                        // for example "*123#" is dropped by isNetPhone.
                        if (!PrivateNumberChecker.isPrivateNumber(call.getPhoneNumber())
                                && !isNetPhone(call.getPhoneNumber())) {
                            calls.add(call);
                        }
                    }

                }

                // Sent once, after the whole loop, so the UI sees the list only when it is
                // complete.
                mHandler.sendEmptyMessage(DATA_INIT_COMPLETE);
            }
        }.start();
    }

    public boolean isNetPhone(String number) {
        Log.d("zhangsan", "number:" + number);
        if (number == null) {
            return false;
        }

        // True when the number contains any of these ten symbols anywhere; null and a plain digit
        // string such as "13800" both return false.
        if (number.contains("!") || number.contains("@") || number.contains("*") || number.contains("#")
                || number.contains("$") || number.contains("%") || number.contains("^") || number.contains("&")
                || number.contains("(") || number.contains(")")) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mResources = getResources();
        // Set before initData starts, since the loader thread queries it for every call.
        mNumberRemarkService = NumberRemarkDal.getInstance(context);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity, captured here and later used by the loader thread, the handler and
        // the adapter.
        context = getActivity();
        View view = inflater.inflate(R.layout.activity_harass_fast_report_call, container, false);

        mListView = (ListView) view.findViewById(R.id.lv_call_list);
        mListView.setOnItemClickListener(this);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(getResources().getString(R.string.waiting));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog if the view goes away before loading finishes, so it is not left
        // attached to the window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One RemarkDialog is created on first use and reused; each tap only sets its number
        // before showing it.
        if (remarkDialog == null) {
            remarkDialog = new RemarkDialog(context, this);
        }
        // Positions index calls directly because the adapter was built on this same list.
        remarkDialog.setRemarkNumber(calls.get(position).getPhoneNumber());

        remarkDialog.show();
    }

    static class CallAdapter extends ArrayAdapter<CallHistoryEntity> {
        public List<CallHistoryEntity> selected;
        private List<CallHistoryEntity> data;
        private final LayoutInflater inFlater;

        private NumberRemarkDal mNumberRemarkService;

        public CallAdapter(Context context, int textViewResourceId, List<CallHistoryEntity> calls) {
            super(context, textViewResourceId, calls);
            inFlater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.data = calls;
            mNumberRemarkService = NumberRemarkDal.getInstance(context);
        }

        public CallAdapter(Context context, int textViewResourceId, List<CallHistoryEntity> calls, boolean flag) {
            this(context, textViewResourceId, calls);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder reuse: a fresh row is inflated and its child views cached in the tag,
            // while a recycled row reuses the cached views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inFlater.inflate(R.layout.call_report_list_item, parent, false);
                viewHolder.from = (TextView) convertView.findViewById(R.id.phone_number);
                viewHolder.date = (TextView) convertView.findViewById(R.id.time);
                viewHolder.remarked = (ImageView) convertView.findViewById(R.id.iv_remarked_flag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CallHistoryEntity m = data.get(position);
            viewHolder.from.setText(m.getPhoneNumber());

            Date date = new Date(m.getDateTime());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String formattedDate = format.format(date);
            viewHolder.date.setText(formattedDate);

            // Here '+' is removed before the lookup, so a call stored as "+8613" is matched
            // against a remark saved as "8613".
            NumberRemarkEntity remarkEntity = mNumberRemarkService.getByNumber(m.getPhoneNumber().replace("+", ""));
            if (remarkEntity != null) {
                viewHolder.remarked.setVisibility(View.VISIBLE);
                String remarkStr = "";
                // Map the stored remark type to its label
                switch (remarkEntity.getRemark()) {
                case 1:
                    remarkStr = mResources.getString(R.string.reprot_call_rb4);
                    break;

                case 2:
                    remarkStr = mResources.getString(R.string.reprot_call_rb1);
                    break;

                case 3:
                    remarkStr = mResources.getString(R.string.reprot_call_rb2);
                    break;

                case 10:
                    remarkStr = mResources.getString(R.string.reprot_express_call_rb);
                    break;
                case 13:
                    remarkStr = mResources.getString(R.string.reprot_call_rb3);
                    break;

                case 14:
                    remarkStr = mResources.getString(R.string.reprot_call_rb5);
                    break;
                default:
                    break;
                }

                viewHolder.from.setText(m.getPhoneNumber() + "[" + remarkStr + "]");
            } else {
                viewHolder.from.setText(m.getPhoneNumber());
                // INVISIBLE rather than GONE keeps the flag's space reserved, so rows line up
                // whether or not they show it.
                viewHolder.remarked.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public void setData(List<CallHistoryEntity> data) {
            this.data = data;
        }

        class ViewHolder {
            TextView from;
            TextView date;
            ImageView remarked;
        }

    }
}
