/*
 * Shows a grid of encrypted photos as item type 0 of BaseShowActivity, with the inherited
 * fileItems as the adapter's data. loadItems sets the layout itself, creates the loading dialog
 * and binds the grid, and onItemCountChanged shows the count and starts PhotoLoadRunnable on a new
 * thread. Picking photos returns to onActivityResult, which runs PhotoEncryptRunnable in the
 * background. getAllPiciure, reached through reloadPictures, passes items whose source file exists
 * to vault.processFile, then rebuilds selectedItems and posts PhotoRefreshRunnable to the UI
 * thread. onDestroy dismisses the progress dialog and starts PhotoDestroyRunnable.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.io.File;

import unnamed.FileItem;
import unnamed.LoadingDialog;
import unnamed.PhotoAdapter;
import unnamed.PhotoDestroyRunnable;
import unnamed.PhotoEncryptRunnable;
import unnamed.PhotoLoadRunnable;
import unnamed.PhotoRefreshRunnable;
import unnamed.PhotoTitleBackListener;
import unnamed.ShowCallback;
import unnamed.ShowItemClickListener;

public class PrivacyShowPhotoActivity extends BaseShowActivity implements ShowCallback, View.OnClickListener {
	private GridView photoGrid;
	private PhotoAdapter photoAdapter;
	private Button bottomButton;
	public boolean encrypting = false;
	
	private TextView emptyText;
	private LoadingDialog loadingDialog;

	/**
	 * These static accessors expose the private adapter and loading dialog, and a private method,
	 * to code outside the class.
	 */
	public static PhotoAdapter getPhotoAdapter(
			PrivacyShowPhotoActivity activity) {
		return activity.photoAdapter;
	}

	public static LoadingDialog getLoadingDialog(
			PrivacyShowPhotoActivity activity) {
		return activity.loadingDialog;
	}

	public static void reloadPictures(PrivacyShowPhotoActivity activity) {
		activity.getAllPiciure();
	}

	/**
	 * 重新加载所有加密图片
	 */
	private void getAllPiciure() {
		// 清除已选的文件
		selectedItems.clear();

		// The two existence checks are independent: an item whose source and encrypted files both
		// exist is processed and also selected. The file checks run on the calling thread, and
		// only the refresh is posted to the UI thread.
		for (FileItem item : fileItems) {
			if (new File(item.sourcePath).exists()) {
				vault.processFile(item);
			}

			if (new File(item.encryptedPath).exists()) {
				selectedItems.add(item);
			}
		}

		runOnUiThread(new PhotoRefreshRunnable(this));
	}

	@Override
	public final void loadItems() {
		loadingDialog = new LoadingDialog(this);
		// Unlike the document screen, this activity sets its own layout inside loadItems.
		setContentView(R.layout.activity_privacyshowphoto);
		titleBar = (TitleBar) findViewById(R.id.tb); // 初始化TITLEBAR
		titleBar.setLeftButton("", new PhotoTitleBackListener(this));
		emptyText = (TextView) findViewById(R.id.tv_no_content);
		
		bottomButton = (Button) findViewById(R.id.showphoto_bottom_btn);
		bottomButton.setOnClickListener(this);
		photoGrid = (GridView) findViewById(R.id.gv_showphoto);
		
		emptyText.setVisibility(View.VISIBLE);
		photoGrid.setVisibility(View.GONE);
		
		photoAdapter = new PhotoAdapter(fileItems, PrivacyShowPhotoActivity.this); 
		photoGrid.setAdapter(photoAdapter);
		ShowItemClickListener itemClickListener = new ShowItemClickListener(this, 0); 
		photoGrid.setOnItemClickListener(itemClickListener);
	}

	@Override
	public final void onItemCountChanged(int itemNum) {
		if (itemNum > 0) {
			emptyText.setVisibility(View.GONE);
			photoGrid.setVisibility(View.VISIBLE);
			titleBar.reset();
			// The count comes from fileItems.size(), not from the itemNum argument.
			titleBar.setTitleText("已加密保护图片(" + fileItems.size() + ")张");
			
			// Each positive update starts a new PhotoLoadRunnable thread.
			new Thread(new PhotoLoadRunnable(this)).start(); 
		} else {
			emptyText.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.GONE);
			titleBar.reset();
		}
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	final int getItemType() {
		return 0;
	}

	@Override
	final void initViews() {
		messageHandler.setCallback(this); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent only dismisses the progress dialog; requestCode and resultCode are not
		// checked.
		if (data != null) {
			progressDialog.setMessage("正在加密");
			progressDialog.show();
			new Thread(new PhotoEncryptRunnable(this, data)).start();		
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Any click opens the photo picker with request code 1005; only the bottom button is
		// registered with this listener.
		startActivityForResult(new Intent(this, PrivacyCatchPhotoActivity.class), 1005);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed so it is not left showing on a destroyed window.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// PhotoDestroyRunnable runs on its own thread after the activity is destroyed.
		new Thread(new PhotoDestroyRunnable(this)).start();
	}
}
