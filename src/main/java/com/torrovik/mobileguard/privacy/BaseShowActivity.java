/*
 * Base for screens that list files in the privacy vault. onCreate creates the shared
 * PrivacyFileUtil singleton on first use and stores the storage roots and a record directory under
 * the first root in static fields. It then prepares a non-cancelable progress dialog and calls the
 * subclass hooks in the order getItemType, loadItems, initViews, before sending message 1 to
 * MessageHandler. On resume, for any item type other than 0, each item left in selectedItems is
 * passed to PrivacyFileUtil.restoreItem and the selection is cleared.
 */
package com.torrovik.mobileguard.privacy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.MessageHandler;
import unnamed.StorageRootLoader;
import unnamed.FileItem;
import unnamed.FileInfoUtils;
import unnamed.PrivacyFileUtil;

public abstract class BaseShowActivity extends BaseActivity {
	
	TitleBar titleBar;
	
	public PrivacyFileUtil vault;
	
	public List<FileItem> fileItems;
	
	public List<FileItem> selectedItems = new ArrayList<FileItem>();
	
	public MessageHandler messageHandler;
	
	public ProgressDialog progressDialog;
	
	public int itemType;
	public boolean selectMode = false;
	
	abstract int getItemType();
	
	abstract void initViews();
	
	abstract void loadItems();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacyshowdocument);
		
		Context context = this.getApplicationContext();
		// The singleton is created only when absent, so every subclass instance shares one vault
		// helper.
		if (PrivacyFileUtil.instance == null) {
			PrivacyFileUtil.instance = new PrivacyFileUtil(context);
		}
		List<String> roots = StorageRootLoader.getStorageRoots(context);
		
		PrivacyFileUtil.storageRoots = roots;
		
		// Needs at least one storage root; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		String recordPath = FileInfoUtils.buildPath(roots.get(0), "ext_record");
		if (!TextUtils.isEmpty(recordPath)) {
			// recordDir is assigned only for a non-empty path; otherwise any earlier value is
			// kept.
			PrivacyFileUtil.recordDir = new File(recordPath);
		}
		
		vault = PrivacyFileUtil.instance;
		
		messageHandler = new MessageHandler(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在加密");
		
		fileItems = new ArrayList<FileItem>();
		// itemType is set before the hooks run, so loadItems and initViews can already read it.
		itemType = getItemType();
		// Items are loaded into the fresh list before initViews, so the views are built over a
		// populated list.
		loadItems();
		
		initViews();
		
		// Message 1 is sent only after both hooks finish, so its handling sees loaded items and
		// built views.
		messageHandler.sendEmptyMessage(1);
		
	}

	@Override
	protected void onResume() {
		// For type 0 the selection is left untouched; for other types, items still selected when
		// the screen comes back are restored and the selection emptied.
		if(itemType!=0){
			for(FileItem item:selectedItems){
				PrivacyFileUtil.restoreItem(item);
			}
			selectedItems.clear();			
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity is destroyed if it is still showing.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
			
		super.onDestroy();
	}
}
