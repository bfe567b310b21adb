/*
 * Lets the user pick contacts from an alphabetically indexed list and add them to the call-and-SMS
 * black list. Contacts load on a worker thread behind a progress dialog, and a letter sidebar
 * scrolls the list and briefly shows the touched letter's section in an overlay. On commit, if any
 * selected number is already in the white list, a warning dialog appears; confirming it removes
 * those numbers from the white list. A second dialog then offers two ways to black-list the
 * selection: with import of each number's existing SMS and call history, or on its own. Both ways
 * write on an AsyncTask and close the activity when done.
 */
package com.torrovik.mobileguard.harass;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.ContactsEntry;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.support.MyLetterListView;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallHistoryUtils;
import unnamed.ContactNameHelper;
import unnamed.ContactsAdapter;
import unnamed.CustomDialog;
import unnamed.NumberAttributionQuery;
import unnamed.LetterListener;
import unnamed.SmsHelper;

/**
 * Handles the commit button click itself, while the two dialog listener fields handle the dialog
 * buttons.
 */
public class HarassConstantBlackListActivity extends BaseActivity implements View.OnClickListener
{
    private TitleBar                                    tb;
    private SmsHistoryDal							    mHistoryDal;
    private CallHistoryDal						        mCallHistoryDal;
    ListView				                            mContactList;
    /**
     * Holds all loaded contacts until commit, when it is replaced by the adapter's selection; both
     * write paths iterate this field, so they only ever see the selected contacts.
     */
    List<ContactsEntry>		                            contacts  = new ArrayList<ContactsEntry>();

    ContactsAdapter			                            mAdapter;
    ProgressDialog			                            mPd;
    BlackHistoryDal								        mBlackHistoryDal;
    NumberAttributionQuery								mRegionUtils;
    private WhiteHistoryDal                             mWhiteListService;
    /**
     * The last dialog built by onCreateDialog; the dialog button listeners dismiss through this
     * field.
     */
    CustomDialog dialog                                         = null;
    TextView									        overlay;
    private MyLetterListView							letterListView;
    Handler									            handler;
    HarassConstantBlackListActivity.OverlayThread	    overlayThread;
    private Button										btn;
    /**
     * Selected contacts whose numbers were found in the white list, rebuilt on each commit.
     */
    private List<ContactsEntry>                         alreadyExsit;

    /**
     * Removes each number gathered in alreadyExsit from the white list; both alreadyExsit and
     * mWhiteListService are only assigned in onClick, so this must not run before a commit.
     */
    final void deleteFromWhite()
    {
        for (ContactsEntry m : alreadyExsit)
        {
            mWhiteListService.delebyNumber(m.getCode());
        }
    }

    // Hides the letter overlay after a letter was touched
    private class OverlayThread implements Runnable {
        public void run() {
            overlay.setVisibility(View.GONE);
            }

    }

    private void initUI(){
        tb = (TitleBar) findViewById(R.id.tb);
        btn = (Button)findViewById(R.id.btn_contact_black_commit);
        mContactList = (ListView)findViewById(R.id.contact_list);
        overlay = (TextView)findViewById(R.id.tv_overlay);
        letterListView = (MyLetterListView)findViewById(R.id.MyLetterListView01);
        tb.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        tb.init();

        mPd = new ProgressDialog(HarassConstantBlackListActivity.this);
        mPd.setMessage(getString(R.string.waiting));
        mPd.setCancelable(false);

        if (mPd != null && !mPd.isShowing()) {
            mPd.show();
        }

        // Contacts are read off the UI thread; the result replaces contacts, and back on the UI
        // thread the adapter is rebuilt and the progress dialog closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                contacts = ContactNameHelper.getContacts(HarassConstantBlackListActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter = new ContactsAdapter(HarassConstantBlackListActivity.this, contacts);
                        mContactList.setAdapter(mAdapter);
                        // Skips the dismiss once the activity is finishing, for example when the
                        // user left before loading ended.
                        if (!isFinishing() && mPd != null && mPd.isShowing()) {
                            mPd.dismiss();
                        }
                    }
                });
            }
        }).start();


        // Gives the list an adapter right away over whatever contacts holds at this moment; the
        // worker thread replaces it once loading ends.
        mAdapter = new ContactsAdapter(HarassConstantBlackListActivity.this, contacts);
        mContactList.setAdapter(mAdapter);

        letterListView.setLetterListener(new LetterListener() {

            @Override
            public void onTouchingLetterChanged(String letter) {
                Integer position;
                // A letter with no entry in the index yields null and is ignored; otherwise the
                // same position scrolls the list and picks the section text for the overlay.
                if ((position = ContactsAdapter.letterIndex.get(letter)) != null) {
                    mContactList.setSelection(position);
                    overlay.setText(ContactsAdapter.sections[position]);
                    overlay.setVisibility(View.VISIBLE);
                    // Dropping the pending hide restarts the 1500 ms timer, so the overlay stays
                    // visible until 1.5 letter after the last letter change.
                    handler.removeCallbacks(overlayThread);
                    handler.postDelayed(overlayThread, 1500);
                }
            }
        });
        // The overlay starts hidden and only appears after a letter is touched.
        overlay.setVisibility(View.INVISIBLE);
        btn.setOnClickListener(this);
    }

    /**
     * Runs on the AsyncTask worker thread. For each selected contact it stores a black-list record
     * that blocks both calls and SMS, stamped with the current time and the number's attribution.
     * add2Block must run before the two deletions, because it copies the SMS and call history that
     * deleteSms and removeCalls then remove.
     */
    public void add2Black()
    {
        for (ContactsEntry entry : contacts)
        {
            BlackListEntity blackEntity = new BlackListEntity();

            blackEntity.setDisplayName(entry.getName());
            blackEntity.setPhoneNumber(entry.getCode());
            blackEntity.setBlockedType(BlockEntries.Calls_Sms);
            blackEntity.setAttribution(mRegionUtils.getAttribution(entry.getCode()));
            blackEntity.setDateTime(System.currentTimeMillis());

            mBlackHistoryDal.insert(blackEntity);

            add2Block(entry.getCode());
            SmsHelper.deleteSms(HarassConstantBlackListActivity.this, entry.getCode());
            CallHistoryUtils.removeCalls(HarassConstantBlackListActivity.this, entry.getCode());
        }
    }

    /**
     * Copies the number's existing SMS and call history into the app's own blocked-history tables,
     * marked read and tagged as blocked for being a black number; a number with no history inserts
     * nothing.
     */
    public void add2Block(String number)
    {
        List<CallHistoryEntity> query_calls = CallHistoryUtils.getCallHistory(this,
                number);
        List<SmsHistoryEntity> query_sms = SmsHelper.getSmsHistory(this, number);
        for (SmsHistoryEntity q : query_sms)
        {
            q.setReadState(ReadStatus.Read);
            q.setBlockReason(BlockReason.BlackNumber);
            mHistoryDal.insert(q);
        }

        for (CallHistoryEntity q : query_calls)
        {
            q.setReadState(ReadStatus.Read);
            q.setBlockReason(BlockReason.BlackNumber);
            mCallHistoryDal.insert(q);
        }
    }

    /**
     * Buttons of dialog 0, the white-list warning. Left removes the white-listed numbers and moves
     * on to dialog 1; middle only closes the warning, leaving the activity open with nothing
     * written.
     */
    public View.OnClickListener onDialogClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_left:
                deleteFromWhite();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                onCreateDialog(1).show();

                break;
            // This case has no break and falls into default, which only breaks.
            case R.id.btn_middle: {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
            default:
                break;
            }
        }
        };

        /**
         * Buttons of dialog 1. Left black-lists the selection and imports, then deletes, its
         * message and call history through add2Black; middle only inserts the black-list records.
         * Both run on an AsyncTask behind a non-cancelable progress dialog, then show the success
         * toast and finish.
         */
        public View.OnClickListener onDialogClicklistener2 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                case R.id.btn_left: {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    new AsyncTask<String, String, String>() {
                        ProgressDialog pd = new ProgressDialog(HarassConstantBlackListActivity.this);

                        private void dismissProgressDialog() {
                            // Same guard as the contact loader: no dismiss while the activity is
                            // finishing.
                            if (!HarassConstantBlackListActivity.this.isFinishing() && pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }

                        @Override
                        protected String doInBackground(String... params) {
                            add2Black();

                            return null;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), R.string.add_2_black_success, Toast.LENGTH_SHORT).show();
                            finish();

                            super.onPostExecute(result);
                        }

                        @Override
                        protected void onPreExecute() {
                            // Runs on the UI thread before doInBackground starts; being
                            // non-cancelable, the back key cannot close it while records are
                            // written.
                            pd.setCancelable(false);
                            pd.show();
                            super.onPreExecute();
                        }

                    }.execute("");

                }
                    break;
                case R.id.btn_middle: {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    new AsyncTask<String, String, String>() {
                        ProgressDialog pd = new ProgressDialog(HarassConstantBlackListActivity.this);

                        @Override
                        protected String doInBackground(String... params) {

                            // Builds the same record as add2Black, but the number's history is
                            // neither copied nor deleted.
                            for (ContactsEntry entry : contacts)
                            {
                                BlackListEntity bean = new BlackListEntity();

                                bean.setPhoneNumber(entry.getCode());
                                bean.setDisplayName(entry.getName());
                                bean.setBlockedType(BlockEntries.Calls_Sms);
                                bean.setAttribution(mRegionUtils.getAttribution(entry.getCode()));
                                bean.setDateTime(System.currentTimeMillis());

                                mBlackHistoryDal.insert(bean);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            if (!HarassConstantBlackListActivity.this.isFinishing() && pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }


                            Toast.makeText(getApplicationContext(), R.string.add_2_black_success, Toast.LENGTH_SHORT).show();
                            finish();
                            super.onPostExecute(result);
                        }

                        @Override
                        protected void onPreExecute() {
                            pd.setCancelable(false);
                            pd.show();
                            super.onPreExecute();
                        }

                    }.execute("");
                }
                default:
                    break;
                }
            }
        };

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_contact_black_commit:
                // From here on contacts holds only the selection, which both write paths iterate.
                contacts = mAdapter.selectedContacts;
                // An empty selection shows the failure toast and closes the activity without
                // showing any dialog.
                if (contacts.size() == 0)
                {
                    Toast.makeText(getApplicationContext(), R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
                    finish();
                }
                else
                {
                    mWhiteListService = WhiteHistoryDal.getInstance(HarassConstantBlackListActivity.this);
                    alreadyExsit = new ArrayList<ContactsEntry>();
                    int flag = 0;
                    //判断联系人列表中是否存在已存在于白名单中的号码


                    for (ContactsEntry cnt : contacts)
                    {
                        // A non-null lookup means the number is already white-listed. Example:
                        // three contacts selected, one of them white-listed, gives flag 1 and one
                        // entry in alreadyExsit, so dialog 0 is shown.
                        if (!(mWhiteListService.getByNumber(cnt.getCode()) == null)) {
                            flag++;
                            alreadyExsit.add(cnt);
                        }
                    }

                    if (flag == 0) {
                        onCreateDialog(1).show();
                    }
                    else {
                        // Only the white-list warning is shown here; dialog 1 follows once it is
                        // confirmed, so the dialog field always refers to the dialog on screen.
                        onCreateDialog(0).show();
                    }
                }
                break;

            default:
                break;
            }
        }

        /**
         * The data-access singletons, handler and overlay runnable are set up before initUI, which
         * registers the letter listener that posts overlayThread through handler.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_contact_black);
            mBlackHistoryDal = BlackHistoryDal.getInstance(HarassConstantBlackListActivity.this);
            mRegionUtils = NumberAttributionQuery.getInstance(HarassConstantBlackListActivity.this);

            mCallHistoryDal = CallHistoryDal.getInstance(HarassConstantBlackListActivity.this);
            mHistoryDal = SmsHistoryDal.getInstance(HarassConstantBlackListActivity.this);
            handler = new Handler();
            overlayThread = new HarassConstantBlackListActivity.OverlayThread();

            initUI();


        }

        /**
         * Called directly rather than through showDialog, so each call builds a fresh dialog and
         * stores it in dialog. Id 0 is the white-list warning and id 1 the history-import choice;
         * any other id returns whatever dialog already held.
         */
        @Override
        protected CustomDialog onCreateDialog(int id) {
            switch (id) {
            case 0:
            {
                dialog = new CustomDialog(this, getString(R.string.cmcc_warm),
                        getString(R.string.add_besides_white));
                dialog.setButtonOnClickListener(R.id.btn_left, onDialogClicklistener);
                dialog.setButtonOnClickListener(R.id.btn_middle, onDialogClicklistener);
                break;
            }
            case 1:
            {
                dialog = new CustomDialog(this, getString(R.string.cmcc_warm),
                        getString(R.string.auto_import_all_record_old));
                dialog.setButtonOnClickListener(R.id.btn_left, onDialogClicklistener2);
                dialog.setButtonOnClickListener(R.id.btn_middle, onDialogClicklistener2);
                break;
            }
            default:
                break;
            }
            return dialog;
        }

    }
