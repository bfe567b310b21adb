/*
 * Lists blocked SMS records in a swipe-menu list and runs the actions offered on each row.
 * reloadData purges expired records, reads the rest from SmsSpamManager into spamList, and maps
 * each one to an SmsListItem in items, which HarassSmsAdapter displays. It runs on view creation,
 * on resume, on the "harass_sms_list_update" event and after most dialog actions. Swipe-button
 * taps in onItemClick2 record selectedPosition and selectedPhone and open showActionDialog, whose
 * numbered cases confirm adding to the white or black list, deleting, moving, restoring or
 * clearing all; the list cases chain into a follow-up dialog. onCreateView has to run first
 * because it creates the lists, managers and progress dialog the other methods use.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView;
import com.torrovik.mobileguard.components.notification.NotificationManager;
import com.torrovik.mobileguard.module.harass.aidl.SmmsMessage;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;
import com.torrovik.mobileguard.module.harass.entity.WhiteListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class SpamSmsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {
    /**
     * Formats row times as two-digit month-day and 24-hour hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private View rootView;
    private SwipeMenuListView listView;
    private TextView statisticText;
    private RelativeLayout emptyView;
    private View clearButton;
    private String statisticFormat;
    /**
     * Index-aligned with items, because reloadData builds both from the same findAll result, so
     * adapter position n refers to spamList.get(n).
     */
    List<SmsSpamEntity> spamList;
    /**
     * reloadData clears and refills this same list object instead of assigning a new one; it is
     * the list the adapter is given in onCreateView.
     */
    private ArrayList<SmsListItem> items;
    /**
     * Records that the restore and delete dialogs act on. onItemClick2 sets it to one entity
     * before a restore, case 5 fills it with every record, case 0 replaces it with the number's
     * records, and most cancel paths clear it.
     */
    List<SmsSpamEntity> selectedList;
    /**
     * Number of the record last picked from a swipe menu, with a leading +86 removed; the case 8
     * restore uses it rather than the record's stored number.
     */
    String selectedPhone;
    /**
     * Holds the index passed to onItemClick2, which the white and black list dialogs use as a
     * record id for findById.
     */
    int selectedPosition;
    private Map<String, String> contactNames;
    //短信黑白名单的数据层处理的DAO
    private BlackListDao blackListManager;
    private WhiteListManager whiteListManager;
    /**
     * Shown around the synchronous move and restore work in cases 6 and 8.
     */
    ProgressDialog progressDialog;
    private HarassSmsAdapter adapter;
    SmsSpamManager dataManager;
    /**
     * Starts at construction time, so a click within 500 ms of the fragment being created is
     * dropped as well.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Listeners read this field at click time instead of a captured value, so they dismiss
     * whichever dialog showActionDialog built last.
     */
    DialogFactory dialog;

    //500毫秒内的重复点击不处理
    @Override
    public final void onClick(final View v) {
        // The click is accepted when at least 500 ms have passed or when the clock reads at or
        // before the last click, as after the time is set back. For example, a last click at 1000
        // and now 1300 gives 300 and is dropped, while 1600 gives 600 and is handled.
        if (System.currentTimeMillis() - lastClickTime >= 500 || System.currentTimeMillis() - lastClickTime <= 0) {
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.btn_harass_clear_sms_list:
                    // The clear-all dialog (case 5) opens only when records are loaded; that case
                    // ignores the position argument.
                    if (spamList.size() > 0) {
                        //全部删除的确认对话框
                        showActionDialog(5, 0).show();
                    } else {
                        Toast.makeText(this.getActivity(), R.string.no_date_to_delete_toast, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //点击ListView里的Item的View,即其子View，显示相关操作
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //将该短信的已读未读状态改变（0 未读，1 已读）
        if (items.get(position).readState == 0) {
            // The row and its entity at the same position are both marked read and the entity is
            // saved. The unread set is then queried again so the notification can be cancelled
            // against what is still unread.
            items.get(position).readState = 1;
            SmsSpamEntity spamEntity = spamList.get(position);
            spamEntity.setReadState(1);
            dataManager.update(spamEntity);
            // This local hides the spamList field and holds only the unread records.
            List<SmsSpamEntity> spamList = dataManager.findByReadState(ReadState.UnRead);
            NotificationManager.getInstance(getActivity()).cancelNotifitionSmsMessage(spamList);
        }

        // reloadData sets every row's checked flag to true, so loaded rows never carry null here.
        if (items.get(position).checked) {
            // 更新状态，取消勾选
            items.get(position).checked = false;
            // Tapping a checked row unchecks only that row and rechecks all others. For example,
            // tapping row 1 of 3 leaves rows 0 and 2 checked. Tapping an unchecked row rechecks
            // every row.
            for (int i = 0; i < items.size(); i++) {
                if (i != position) {
                    items.get(i).checked = true;
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = true;
            }
        }

        adapter.notifyDataSetChanged();
    }

    //显示不同的对话框
    protected final Dialog showActionDialog(final int type, int position) {
        // type selects the dialog: 0 white list, 1 black list, 4 delete one, 5 clear all, 6
        // confirm move to blocked, 7 restore to inbox, 8 confirm restore. Any other type builds
        // nothing and returns the previous value of the dialog field. position is read only by
        // cases 4 and 6, through spamList.get.
        switch (type) {
            //加入白名单对话框
            case 0:
                dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                        getString(R.string.add_white_name_list));
                OnClickListener whiteLis = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                dialog.dismiss();
                                // The record is looked up again by selectedPosition when the
                                // button is pressed, not captured when the dialog is built.
                                SmsSpamEntity entity = dataManager
                                        .findById(selectedPosition);
                                Context activity = getActivity();
                                String phoneNumber = entity.getPhoneNumber();
                                // The number is saved only if it is in neither list. Either way,
                                // selectedList is replaced with that number's records, the list
                                // reloads and the case 8 restore prompt follows.
                                if (!SpamListManager.isInAnyList(activity, phoneNumber)) {
                                    final WhiteListEntity white = new WhiteListEntity();
                                    white.setPhoneNumber(phoneNumber);
                                    // The white-list display name comes from contacts, while the
                                    // black-list path copies the one stored on the spam record.
                                    white.setDisplayName(ContactsManager
                                            .getInstance(activity).getContactName(phoneNumber));
                                    white.setDateTime(System.currentTimeMillis());
                                    WhiteListManager.getInstance(activity).save(white);
                                    Toast toast =
                                            Toast.makeText(activity, phoneNumber + activity.getString(R.string.harass_add_white_success_toast),
                                                    Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                selectedList = dataManager.findByPhone(selectedPhone);
                                reloadData();
                                // The returned dialog is not needed here because case 8 already
                                // shows itself.
                                showActionDialog(8, position);
                                break;
                            case R.id.btn_middle:
                                dialog.dismiss();
                                // Cancel empties selectedList so a later restore does not pick up
                                // these records.
                                selectedList.clear();
                                reloadData();
                                break;
                            default:
                                break;
                        }
                    }
                };
                dialog.setButtonOnClickListener(R.id.btn_left, whiteLis);
                dialog.setButtonOnClickListener(R.id.btn_middle, whiteLis);
                dialog.show();
                break;

            //拉到黑名单对话框
            case 1:
                // 拉入黑名单
                dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                        getString(R.string.add_black_name_list));
                OnClickListener blackLis = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                dialog.dismiss();
                                SmsSpamEntity spamEntity = dataManager.findById(selectedPosition);
                                Context activity = getActivity();
                                final String phoneNumber = spamEntity.getPhoneNumber();
                                // Whether or not the number was newly saved, case 6 then asks to
                                // move this number's existing calls and SMS into the blocked
                                // records.
                                if (!SpamListManager.isInAnyList(activity, phoneNumber)) {
                                    final BlackListEntity black = new BlackListEntity();
                                    black.setPhoneNumber(spamEntity.getPhoneNumber());
                                    black.setDisplayName(spamEntity.getDisplayName());
                                    black.setDateTime(System.currentTimeMillis());
                                    BlackListDao.getInstance(activity).save(black);
                                    Toast toast =
                                            Toast.makeText(activity, phoneNumber + activity.getString(R.string.harass_add_black_success_toast),
                                                    Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                showActionDialog(6, position);
                                break;
                            case R.id.btn_middle:
                                // 取消
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };
                dialog.setButtonOnClickListener(R.id.btn_left, blackLis);
                dialog.setButtonOnClickListener(R.id.btn_middle, blackLis);
                dialog.show();
                break;

            //单条删除到回收站对话框
            case 4:
                // The entity is captured when the dialog is built, so the delete acts on that
                // record even if spamList is reloaded before the button is pressed.
                final SmsSpamEntity spamEntity = spamList.get(position);
                dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                        getString(R.string.confirm_delete));
                OnClickListener delLis = new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                // 确定删除
                                dialog.dismiss();
                                selectedList.clear();
                                selectedList.add(spamEntity);
                                // The record is removed from the store first and then from the
                                // in-memory list, and reloadData rereads the store, so the rows
                                // match what is stored.
                                dataManager.delete(spamEntity);
                                spamList.remove(spamEntity);
                                reloadData();
                                break;
                            case R.id.btn_middle:
                                // 取消
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };
                dialog.setButtonOnClickListener(R.id.btn_left, delLis);
                dialog.setButtonOnClickListener(R.id.btn_middle, delLis);
                dialog.show();
                break;
            //确定移到黑名单对话框
            case 6:
                // 移到黑名单
                final SmsSpamEntity updateEntity = spamList
                        .get(position);
                dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                        getString(R.string.confirm_move_to_black));
                OnClickListener confirmLis = new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The number comes from the entity captured through spamList.get(position)
                        // when the dialog was built.
                        final String phoneNumber = updateEntity.getPhoneNumber();
                        switch (v.getId()) {
                            case R.id.btn_left:
                                // 确定
                                dialog.dismiss();
                                // The moves and the reload run synchronously inside this click
                                // handler, between show and dismiss of the non-cancelable progress
                                // dialog.
                                progressDialog.show();
                                //将该号码的短信和电话移到拦截记录中
                            {
                                SpamListManager.moveCallsToSpam(getActivity(), phoneNumber);
                                SpamListManager.moveSmsToSpam(getActivity(), phoneNumber);
                                reloadData();
                                progressDialog.dismiss();
                                //发送电话记录刷新的事件
                                Event event = new Event("harass_call_list_update");
                                // Handlers registered under "harass_call_list_update" are
                                // notified, in the same way smsUpdateListener reacts to its own
                                // name.
                                EventBus.getInstance().post(event);
                            }
                            break;
                            case R.id.btn_middle:
                                // Cancel here also reloads before dismissing.
                                reloadData();
                                // 取消
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };
                dialog.setButtonOnClickListener(R.id.btn_left, confirmLis);
                dialog.setButtonOnClickListener(R.id.btn_middle, confirmLis);
                dialog.show();
                break;
            case 8:
                // 移到白名单
                dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                        getString(R.string.harass_add_white_follow_alert));
                OnClickListener whiteConfirmLis = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                // 确定
                                dialog.dismiss();
                                // 将该号码的拦截记录恢复
                                progressDialog.show();
                                // The restore is keyed by selectedPhone, which has any +86 prefix
                                // stripped.
                                SpamListManager.restoreCallsFromSpam(getActivity(), selectedPhone);
                                SpamListManager.restoreSmsFromSpam(getActivity(), selectedPhone);
                                reloadData();
                                progressDialog.dismiss();
                                //发送电话记录刷新的事件
                                Event event = new Event("harass_call_list_update");
                                EventBus.getInstance().post(event);
                                break;
                            case R.id.btn_middle:
                                // 取消
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };
                dialog.setButtonOnClickListener(R.id.btn_left, whiteConfirmLis);
                dialog.setButtonOnClickListener(R.id.btn_middle, whiteConfirmLis);
                dialog.show();
                break;
            case 7:
                // 恢复到收件箱
                dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                        getString(R.string.harass_toast_restore_sms));
                OnClickListener recoveryLis = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                dialog.dismiss();
                                // Work is queued only when records are selected; deleteAll and the
                                // reload below run either way.
                                if (selectedList != null && selectedList.size() > 0) {
                                    // The pools exist once the manager is made, as its other callers do first.
                                    ThreadPoolManager.getInstance();
                                    for (final SmsSpamEntity entity : selectedList) {
                                        if (entity != null) {
                                            // API 19 及以上交由短信服务恢复，以下直接写入短信数据库
                                            if (Build.VERSION.SDK_INT >= 19) {
                                                ThreadPoolManager.executeDefault(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SmmsMessage smsMessage = new SmmsMessage();
                                                        smsMessage.phoneNumber = entity.getPhoneNumber();
                                                        smsMessage.body = entity.getBody();
                                                        smsMessage.dateTime = entity.getDateTime();
                                                        smsMessage.displayName = entity.getDisplayName();
                                                        // The SMS app writes it back for this app, so the
                                                        // observer lets that change pass, as below API 19.
                                                        SmsChangeFlags.skipNextChange = true;
                                                        SmsServiceConnector resService = SmsServiceConnector.getInstance(getActivity());
                                                        // When no SMS service is bound yet, the message is
                                                        // handed to a RevertSmsConnection that binds first;
                                                        // otherwise revertSms is called at once.
                                                        if (resService.smsService == null) {
                                                            // 服务未连接时先绑定
                                                            resService.connection = new RevertSmsConnection(resService, smsMessage);
                                                            resService.bindService(resService.connection);
                                                        } else {
                                                            resService.revertSms(smsMessage);
                                                        }
                                                    }
                                                });
                                            } else {
                                                ThreadPoolManager.executeDefault(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SmsDataManager smsDataManager = SmsDataManager.getInstance(getActivity());
                                                        // The flag is set before the insert, as on the API
                                                        // 19 path.
                                                        SmsChangeFlags.skipNextChange = true;
                                                        ContentResolver contentResolver = smsDataManager.context.getContentResolver();
                                                        ContentValues values = new ContentValues();
                                                        // Uses the platform SMS provider's columns, with
                                                        // date in epoch milliseconds and read set to "1" so
                                                        // the restored message shows as read.
                                                        values.put("address", entity.getPhoneNumber());
                                                        values.put("person", entity.getDisplayName());
                                                        values.put("body", entity.getBody());
                                                        values.put("date", Long.valueOf(entity.getDateTime()));
                                                        values.put("read", "1");
                                                        contentResolver.insert(SmsDataManager.smsUri, values);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                                // Runs on the click thread right after the tasks are queued,
                                // whatever the SDK branch.
                                dataManager.deleteAll(selectedList);
                                selectedList.clear();
                                reloadData();
                                break;
                            case R.id.btn_middle:  // 取消
                                selectedList.clear();
                                reloadData();
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };
                dialog.setButtonOnClickListener(R.id.btn_left, recoveryLis);
                dialog.setButtonOnClickListener(R.id.btn_middle, recoveryLis);
                dialog.show();
                break;
            case 5:
                dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
                        getString(R.string.confirm_delete));
                OnClickListener clearDeleteLis = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                // 确认
                                dialog.dismiss();
                                selectedList.clear();
                                // selectedList keeps the full set of records that existed before
                                // the store is cleared.
                                selectedList.addAll(spamList);
                                // 删除该数据库中的数据，所以需要取消通知信息栏的通知
                                dataManager.clear();
                                spamList.clear();
                                reloadData();
                                NotificationManager.getInstance(getActivity())
                                        .cancelNotifitionSmsMessage(null);
                                break;
                            case R.id.btn_middle:
                                dialog.dismiss();
                                break;
                            default:
                                break;

                        }
                    }
                };
                dialog.setButtonOnClickListener(R.id.btn_left, clearDeleteLis);
                dialog.setButtonOnClickListener(R.id.btn_middle, clearDeleteLis);
                dialog.show();
                break;
            default:
                break;

        }
        return dialog;
    }

    public final void reloadData() {
        // The old list is emptied before being replaced by findAll's result, so code still holding
        // the old reference sees it empty.
        spamList.clear();
        // Expired records are purged before reading, so neither the count nor the rows include
        // them.
        dataManager.deleteExpired();
        spamList = dataManager.findAll();
        LogUtil.debug("Harass", "getData  mSmsSpamList size= " + spamList.size());
        // The format receives the record count, e.g. 12 records put 12 into statisticFormat.
        statisticText.setText(String.format(statisticFormat, spamList.size()));
        items.clear();
        for (SmsSpamEntity entity : spamList) {
            SmsListItem item = new SmsListItem();
            item.id = entity.getId();
            item.phoneNumber = entity.getPhoneNumber();
            item.displayName = entity.getDisplayName();
            // The body is prefixed with the bold block-reason label in HTML. For example, label L
            // and body B give the font tag wrapping "[L]" followed by B, while blockReason keeps
            // the plain label.
            item.body = "<font color='#4e4e4e'><b>["
                    + entity.getBlockReason().label + "]"
                    + "</b></font>"
                    + entity.getBody();
            // Every row is checked again after a reload, so toggles made in onItemClick do not
            // survive it.
            item.checked = true;
            item.blockReason = entity.getBlockReason().label;
            item.dateText = dateFormat.format(new Date(entity.getDateTime()));
            // Stores the read state's code; onItemClick treats 0 as unread.
            item.readState = entity.getReadState().code;
            items.add(item);
        }
        // adapter is still null during the first call from onCreateView, which loads data before
        // the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /***
     * 侧滑菜单按钮的点击处理
     *
     * @param index 作为下标在短信拦截数据库中查找对应记录
     */
    @Override
    public final void onItemClick2(View view, int buttonPosition, int index) {
        // The same 500 ms guard as onClick shares lastClickTime, so a swipe tap right after a
        // clear-button tap is dropped as well.
        if (System.currentTimeMillis() - lastClickTime >= 500 || System.currentTimeMillis() - lastClickTime <= 0) {
            lastClickTime = System.currentTimeMillis();
            selectedPosition = index;
            int viewId = view.getId();
            // index is used as a record id, while buttonPosition goes on as the list position that
            // cases 4 and 6 read from spamList.
            final SmsSpamEntity spamEntity = dataManager
                    .findById(selectedPosition);
            selectedPhone = spamEntity.getPhoneNumber();
            // Strips the country prefix, e.g. "+86" followed by 11 digits becomes just those 11
            // digits.
            if (selectedPhone.startsWith("+86")) {
                selectedPhone = selectedPhone.substring(3);
            }

            switch (viewId) {
                case R.id.ll_whitelist:
                    //来将电话加入到白名单中,先判断是否已经存在于黑白名单中
                    if (!SpamListManager.isInAnyList(getActivity(), selectedPhone)) {
                        showActionDialog(0, buttonPosition);
                    }
                    break;
                case R.id.ll_blacklist:
                    //来将电话加入到黑名单中
                    if (!SpamListManager.isInAnyList(getActivity(), selectedPhone)) {
                        showActionDialog(1, buttonPosition);
                    }
                    break;
                case R.id.ll_call:
                    //拨打电话
                    Uri uri = Uri.parse("tel:" + selectedPhone);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    break;
                case R.id.ll_reply:
                    //编辑短信
                    Uri smsToUri = Uri.parse("smsto:" + selectedPhone);
                    // SENDTO with an smsto: URI opens an SMS composer addressed to the number.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    startActivity(sendIntent);
                    break;
                case R.id.ll_delete:
                    //删除并存入到回收站
                    showActionDialog(4, buttonPosition);
                    break;
                case R.id.ll_recovery:
                    //恢复到收信箱
                    LogUtil.debug("Harass", "Id" + spamEntity.getId() + "number= " + selectedPhone + "body" + spamEntity.getBody());
                    // selectedList is reset to this entity here, and both buttons of dialog 7 clear it.
                    selectedList.clear();
                    selectedList.add(spamEntity);
                    showActionDialog(7, buttonPosition);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_harass_sms, container, false);
        listView = (SwipeMenuListView) rootView.findViewById(R.id.harass_sms_list);
        statisticText = (TextView) rootView.findViewById(R.id.tv_harass_sms_statistic);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_harass_sms_empty);
        // The list shows emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        clearButton = rootView.findViewById(R.id.btn_harass_clear_sms_list);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.harass_data_conversion_loading));
        // Not cancelable, so it stays up while a move or restore runs.
        progressDialog.setCancelable(false);

        clearButton.setOnClickListener(this);
        // statisticFormat has to be set before reloadData passes it to String.format below.
        statisticFormat = getResources().getText(R.string.harass_block_sms_statistic).toString();

        // The lists are created before reloadData, which clears them and reads from them.
        selectedList = new ArrayList<>();
        spamList = new ArrayList<>();
        items = new ArrayList<>();
        dataManager = SmsSpamManager.getInstance(getActivity());
        blackListManager = BlackListDao.getInstance(getActivity());
        contactNames = ContactsManager.getInstance(getActivity()).getContactMap();
        whiteListManager = WhiteListManager.getInstance(getActivity());
        // Registered here and unregistered in onDestroyView, so the event reloads data only while
        // the view exists.
        EventBus.getInstance().register(smsUpdateListener);
        reloadData();
        adapter = new HarassSmsAdapter(getActivity(), items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    //在短信记录发生变化的时候的监听
    EventHandler smsUpdateListener = new EventHandler() {

        @Override
        public String getName() {
            return "harass_sms_list_update";
        }

        @Override
        public void handleEvent(Event event) {
            // Any event delivered under this handler's name rebuilds spamList and items.
            reloadData();
        }
    };

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * 取消事件分发的注册，通知栏取消等操作
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView.
        EventBus.getInstance().unregister(smsUpdateListener);
        // 短信扰电进入之后应该将通知栏的通知取消
        NotificationManager.getInstance(getActivity()).clearUnReadSms();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On first display this follows the load in onCreateView, so the store is read twice.
        reloadData();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
