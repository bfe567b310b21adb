/*
 * Posted to the fragment's root view from onCreateView, this task runs once the view is attached
 * and fills the fragment's data fields. It takes the singleton DAOs and the contact map, loads the
 * SMS report and remark lists, builds both adapters and swipe-menu listeners, and then shows the
 * SMS tab. The lists must exist before loadSmsList and loadRemarkList run, because those methods
 * only fill existing lists. Setting loaded last lets onResume start refreshing only once every
 * field it touches exists.
 */
package unnamed;

import com.torrovik.mobileguard.module.harass.entity.NumberRemarkEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsReportEntity;

import java.util.ArrayList;

final class LoadDataTask implements Runnable {
    final QuickReportFragment fragment;

    LoadDataTask(QuickReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.blackListManager = BlackListDao.getInstance(AppManager.getInstance().context);
        fragment.displayNames = ContactsManager.getInstance(AppManager.getInstance().context).getContactMap();
        fragment.smsReportManager = SmsReportManager.getInstance(AppManager.getInstance().context);
        fragment.smsProvider = SmsDataManager.getInstance(AppManager.getInstance().context);
        // load sms report list
        fragment.smsList = new ArrayList<SmsReportEntity>();
        fragment.loadSmsList();

        // init sms report list adapter
        fragment.smsAdapter = new SmsReportAdapter(fragment, fragment.getActivity(), fragment.smsList);
        // The menu listeners get this task rather than the fragment, and reach the fragment
        // through its fragment field.
        fragment.smsMenuListener = new SmsMenuItemClickListener(this);

        fragment.numberRemarkManager = NumberRemarkDao.getInstance(AppManager.getInstance().context);
        fragment.reportDao = CallLogManager.getInstance(AppManager.getInstance().context);
        // load remark list
        fragment.remarkList = new ArrayList<NumberRemarkEntity>();
        fragment.loadRemarkList();

        // init remark list adapter
        fragment.remarkAdapter = new RemarkListAdapter(fragment, fragment.getActivity(), fragment.remarkList);
        fragment.remarkMenuListener = new RemarkMenuItemClickListener(this);

        fragment.showSmsTab();

        fragment.loaded = true;
    }
}
