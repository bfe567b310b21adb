/*
 * Shows two tabs that share one swipe-menu list: reported spam SMS and remarked numbers, with a
 * floating menu to add entries to either. onCreateView wires the views, registers a list-update
 * handler on the event bus and posts LoadDataTask, which fills the data fields and adapters; until
 * that task sets loaded, onResume does nothing. Adding runs as a chain of activity results and
 * dialogs: picked SMS ids lead to the report dialog, picked call numbers lead to the mark screen,
 * and the mark result can lead to the blacklist dialog. The listener classes share state through
 * package fields.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.FloatingActionButton;
import com.torrovik.mobileguard.components.FloatingActionsMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuCreator;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView.OnMenuItemClickListener;
import com.torrovik.mobileguard.module.common.view.AddFromSysCallActivity;
import com.torrovik.mobileguard.module.common.view.AddFromSysSmsActivity;
import com.torrovik.mobileguard.module.harass.entity.NumberRemarkEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsReportEntity;
import com.torrovik.mobileguard.module.harass.view.HarassMarkActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class QuickReportFragment extends Fragment implements OnClickListener {

    /**
     * Tracks which tab is shown so that onResume reloads only that tab's list; it holds one of the
     * two tab view ids.
     */
    private int activeTab = R.id.fast_report_tv_report_sms;
    private View rootView;
    private FloatingActionsMenu actionsMenu;
    private FloatingActionButton reportSmsButton;
    private FloatingActionButton remarkNumberButton;

    private TextView reportSmsTab;
    private TextView remarkNumberTab;

    private SwipeMenuListView listView;
    private SwipeMenuCreator menuCreator;

    // data
    SmsReportManager smsReportManager;
    /**
     * Used by SmsReportConfirmListener to query the system SMS inbox for the picked ids.
     */
    SmsDataManager smsProvider;
    List<SmsReportEntity> smsList;
    SmsReportAdapter smsAdapter;
    OnMenuItemClickListener smsMenuListener;

    CallLogManager reportDao;
    NumberRemarkDao numberRemarkManager;
    OnMenuItemClickListener remarkMenuListener;
    /**
     * Created once by LoadDataTask and afterwards only cleared and refilled in place, because
     * RemarkListAdapter holds this same list object.
     */
    List<NumberRemarkEntity> remarkList;
    RemarkListAdapter remarkAdapter;

    BlackListDao blackListManager;

    /**
     * Numbers waiting for the blacklist dialog. They are filled from the call picker or from the
     * senders of reported SMS, and cleared by that dialog's non-left buttons or by cancelling the
     * report dialog.
     */
    ArrayList<String> selectedNumbers;
    Map<String, String> displayNames;
    /**
     * SMS ids returned by the SMS picker; SmsReportConfirmListener reads them and sets this field
     * to null once they are handled.
     */
    List<Integer> selectedSmsIds;

    private RelativeLayout emptyView;

    /**
     * Created together with the fragment so that the same handler object can be unregistered in
     * onDestroy.
     */
    EventHandler updateListener = new ReportListUpdateListener(this);
    boolean loaded;

    /**
     * Points the shared list view at the SMS adapter and its delete-menu listener and highlights
     * the SMS tab; the adapter and listener exist only after LoadDataTask has run.
     */
    final void showSmsTab() {
        actionsMenu.collapse();
        listView.setAdapter(smsAdapter);
        listView.setOnMenuItemClickListener(smsMenuListener);
        reportSmsTab.setTextColor(getResources().getColor(R.color.text_focused_color));
        remarkNumberTab.setTextColor(getResources().getColor(R.color.text_unfocused_color));
    }

    private void showRemarkTab() {
        actionsMenu.collapse();
        listView.setAdapter(remarkAdapter);
        listView.setOnMenuItemClickListener(remarkMenuListener);
        reportSmsTab.setTextColor(getResources().getColor(R.color.text_unfocused_color));
        remarkNumberTab.setTextColor(getResources().getColor(R.color.text_focused_color));
    }

    /**
     * Refills the shared list in place. A null or empty result from findAll leaves the current
     * contents as they are.
     */
    final void loadRemarkList() {
        List<NumberRemarkEntity> tempRemarkList = numberRemarkManager.findAll();
        if ((tempRemarkList != null) && (tempRemarkList.size() > 0)) {
            remarkList.clear();
            remarkList.addAll(tempRemarkList);
        }
    }

    final void loadSmsList() {
        List<SmsReportEntity> tempSmsList = smsReportManager.findAll();
        if ((tempSmsList != null) && (tempSmsList.size() > 0)) {
            smsList.clear();
            smsList.addAll(tempSmsList);
        }
    }

    /**
     * Each confirm listener is created once with the fragment and reused by every dialog of its
     * kind.
     */
    public OnClickListener garbageClickListener = new SmsReportConfirmListener(this);
    private OnClickListener blackListClickListener = new BlackListConfirmListener(this);
    /**
     * Holds only the most recent dialog. Each createDialog call replaces it, and the listeners
     * dismiss whatever this field holds when they are clicked.
     */
    DialogFactory dialogFactory;

    /**
     * Builds and stores the dialog for an id: 0 asks to report the picked SMS, 2 asks to blacklist
     * the picked numbers, and 3 confirms a delete using the caller's listener. The left and middle
     * buttons share one listener, which tells them apart by view id. Any other id builds nothing
     * and returns the previous dialog, or null if none was ever built.
     */
    protected final Dialog createDialog(int dialogId, OnClickListener extraButtonOnClickListener) {
        switch (dialogId) {
        case 0:
            dialogFactory = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                    getString(R.string.confirm_report_garbage_sms));
            dialogFactory.setButtonOnClickListener(R.id.btn_left, garbageClickListener);
            dialogFactory.setButtonOnClickListener(R.id.btn_middle, garbageClickListener);
            break;
        case 2:
            dialogFactory = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                    getString(R.string.add_number_to_black_list));
            dialogFactory.setButtonOnClickListener(R.id.btn_left, blackListClickListener);
            dialogFactory.setButtonOnClickListener(R.id.btn_middle, blackListClickListener);
            break;
        case 3:
            dialogFactory = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                    getString(R.string.confirm_delete));
            dialogFactory.setButtonOnClickListener(R.id.btn_left, extraButtonOnClickListener);
            dialogFactory.setButtonOnClickListener(R.id.btn_middle, extraButtonOnClickListener);
            break;
        default:
            break;
        }
        return dialogFactory;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by mapping the result code, not the request code, to a CallType.
        switch (CallType.fromCode(resultCode)) {
        case AddFromSysSms:
            selectedSmsIds = data.getIntegerArrayListExtra("ids");
            // Id 0 opens the report-SMS dialog; its listener reads the selectedSmsIds set just
            // above.
            createDialog(0, null).show();
            break;
        case AddFromSysCall:
            selectedNumbers = data.getStringArrayListExtra("numbers");
            // Picked call numbers are kept in selectedNumbers for a possible blacklist dialog and
            // are also passed on to the mark screen.
            Intent intent = new Intent(getActivity(), HarassMarkActivity.class);
            intent.putExtra("from", CallType.QuickReport.code);
            intent.putStringArrayListExtra("number", selectedNumbers);
            startActivityForResult(intent, CallType.QuickReport.code);
            break;
        case HarassMarkStranger:
            this.onResume();
            showRemarkTab();
            activeTab = R.id.fast_report_tv_remark_number;
            // An action value of 1 in the result opens the blacklist dialog for selectedNumbers; a
            // missing extra defaults to 0 and opens nothing.
            int action = data.getIntExtra("action", 0);
            if (action == 1) {
                createDialog(2, null).show();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onClick(View clicked) {
        switch (clicked.getId()) {
        // Counts the tap in StatsReporter's store, after getInstance has run, and then opens the
        // SMS picker. There is no break, so control falls through and also switches to the SMS
        // tab.
        case R.id.action_report_sms:
            StatsReporter.getInstance(getActivity());
            StatsReporter.store.putInt("rubbish_sms_report",
                    StatsReporter.store.getInt("rubbish_sms_report", 0) + 1);
            Intent intent = new Intent(getActivity(), AddFromSysSmsActivity.class);
            intent.putExtra("from", CallType.FastReportSms.code);
            startActivityForResult(intent, CallType.FastReportSms.code);
        case R.id.fast_report_tv_report_sms:
            showSmsTab();
            activeTab = R.id.fast_report_tv_report_sms;
            break;
        // Same pattern for call marking: it counts the tap, opens the call picker and falls
        // through to show the remark tab.
        case R.id.action_remark_number:
            StatsReporter.getInstance(getActivity());
            StatsReporter.store.putInt("harass_call_mark",
                    StatsReporter.store.getInt("harass_call_mark", 0) + 1);
            Intent markIntent = new Intent(getActivity(), AddFromSysCallActivity.class);
            markIntent.putExtra("from", CallType.FastReportCall.code);
            startActivityForResult(markIntent, CallType.FastReportCall.code);
        case R.id.fast_report_tv_remark_number:
            showRemarkTab();
            activeTab = R.id.fast_report_tv_remark_number;
            break;
        default:
            break;
        }
    }

    /**
     * Wires the tab labels and both floating buttons to this fragment's onClick, gives the list
     * its empty view and swipe menu, and registers updateListener. Loading the data is deferred to
     * the LoadDataTask posted on the root view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quick_report, container, false);

        actionsMenu = (FloatingActionsMenu) rootView.findViewById(R.id.fast_report_actions);
        reportSmsButton = (FloatingActionButton) rootView.findViewById(R.id.action_report_sms);
        remarkNumberButton = (FloatingActionButton) rootView.findViewById(R.id.action_remark_number);
        reportSmsButton.setOnClickListener(this);
        remarkNumberButton.setOnClickListener(this);

        reportSmsTab = (TextView) rootView.findViewById(R.id.fast_report_tv_report_sms);
        remarkNumberTab = (TextView) rootView.findViewById(R.id.fast_report_tv_remark_number);
        reportSmsTab.setOnClickListener(this);
        remarkNumberTab.setOnClickListener(this);

        emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_fast_report_empty);
        listView = (SwipeMenuListView) rootView.findViewById(R.id.lv_report_all);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(listView);
        EventBus.getInstance().register(updateListener);
        // One menu creator serves both tabs, so every row of either list gets the same single
        // delete item.
        menuCreator = new SmsMenuCreator(this);
        listView.setMenuCreator(menuCreator);

        actionsMenu.attachToListView(listView, null, null);

        rootView.post(new LoadDataTask(this));

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(updateListener);
    }

    /**
     * Reloads only the visible tab's list from storage and refreshes that tab's adapter; this is
     * how returning from a picker or the mark screen shows new entries. Before LoadDataTask sets
     * loaded, the adapters are still null, so nothing is done.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (loaded) {
            switch (activeTab) {
            case R.id.fast_report_tv_report_sms:
                loadSmsList();
                smsAdapter.notifyDataSetChanged();
                break;
            case R.id.fast_report_tv_remark_number:
                loadRemarkList();
                remarkAdapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    }
}
