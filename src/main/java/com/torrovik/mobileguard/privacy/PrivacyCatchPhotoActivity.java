/*
 * Photo picker that shows a progress dialog while PhotoLoadTask runs on a background thread. The
 * loader and PhotoLoadHandler reach the lists, adapters, dialog and handler through the static
 * accessors. Behaviour depends on the static pickMode. In mode 1, tapping a row scans that entry's
 * path with FileTypeFilter(0) and shows the result through PhotoItemAdapter. In mode 2, the bottom
 * button collects the paths whose state in PhotoItemAdapter's static checked map is true and
 * returns them under "PhotoRESULT".
 */
package com.torrovik.mobileguard.privacy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileScanner;
import unnamed.FileItem;
import unnamed.FileTypeFilter;
import unnamed.PhotoLoadHandler;
import unnamed.CatchPhotoTitleListener;
import unnamed.PhotoLoadTask;
import unnamed.PhotoItemAdapter;
import unnamed.PhotoFolderAdapter;
import unnamed.PhotoItemHolder;

public class PrivacyCatchPhotoActivity extends Activity
		implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView photoListView;
	private TitleBar titleBar;
	Button bottomButton;
	/**
	 * First backs the PhotoFolderAdapter; in mode 1 it is replaced by the scanned contents of a
	 * tapped entry. The bottom button indexes this list.
	 */
	private List<FileItem> photoList;

	private PhotoFolderAdapter photoAdapter;
	private PhotoItemAdapter folderAdapter;
	
	private ProgressDialog progressDialog; 
	/**
	 * Assigned only through setAllPhotos. Mode 1 taps and the mode 2 back key read it, so both
	 * expect it to be set by then.
	 */
	private List<FileItem> allPhotos;
	//存储选中的文件路径
	ArrayList<String> selectedPhotos;
	private List<FileItem> loadedItems;
	/**
	 * Static, so its value is shared by every instance and is read here for clicks and back
	 * handling.
	 */
	public static int pickMode;
	
	private LinearLayout buttonLayout;
	
	private Handler handler = new PhotoLoadHandler(this);

	public static List getPhotoList(PrivacyCatchPhotoActivity activity) {
		return activity.photoList;
	}

	public static void setPhotoAdapter(PrivacyCatchPhotoActivity activity, PhotoFolderAdapter photoAdapter) {
		activity.photoAdapter = photoAdapter;
	}

	public static void setAllPhotos(PrivacyCatchPhotoActivity activity, List allPhotos) {
		activity.allPhotos = allPhotos;
	}

	public static ListView getPhotoListView(PrivacyCatchPhotoActivity activity) {
		return activity.photoListView;
	}

	public static PhotoFolderAdapter getPhotoAdapter(PrivacyCatchPhotoActivity activity) {
		return activity.photoAdapter;
	}

	public static ProgressDialog getProgressDialog(PrivacyCatchPhotoActivity activity) {
		return activity.progressDialog;
	}

	public static List getAllPhotos(PrivacyCatchPhotoActivity activity) {
		return activity.allPhotos;
	}

	public static List getLoadedItems(PrivacyCatchPhotoActivity activity) {
		return activity.loadedItems;
	}

	public static Handler getHandler(PrivacyCatchPhotoActivity activity) {
		return activity.handler;
	}

	private void initUI() {
		loadedItems = new ArrayList<FileItem>();
		buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.setLeftButton("", new CatchPhotoTitleListener(this));
		bottomButton = (Button) findViewById(R.id.cathphoto_bottom_btn);
		bottomButton.setOnClickListener(this);
		selectedPhotos = new ArrayList<String>();
		photoList = new ArrayList<FileItem>();
		photoAdapter = new PhotoFolderAdapter(photoList, this);
		photoListView = (ListView) findViewById(R.id.photo_lv);
		photoListView.setOnItemClickListener(this);
		photoListView.setAdapter(photoAdapter);
		new Thread(new PhotoLoadTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_privacycatchphoto);
		// The back key can cancel the dialog, but a touch outside it cannot. onDestroy dismisses
		// the dialog if it is still showing.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在加载图片");
		progressDialog.show();
		loadedItems = new ArrayList<FileItem>();
		buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
		titleBar = (TitleBar)this.findViewById(R.id.tb);
		titleBar.setLeftButton("", new CatchPhotoTitleListener(this));
		bottomButton = (Button)findViewById(R.id.cathphoto_bottom_btn);
		bottomButton.setOnClickListener(this);
		
		selectedPhotos = new ArrayList<String>();
		photoList = new ArrayList<FileItem>();
		photoAdapter = new PhotoFolderAdapter(photoList,this);
		photoListView = (ListView)findViewById(R.id.photo_lv);
		photoListView.setOnItemClickListener(this);
		photoListView.setAdapter(photoAdapter);
	    
		// The loader starts after the list view and adapter are bound, so the accessors it can use
		// return bound objects.
		new Thread(
				new PhotoLoadTask(this)
			).start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cathphoto_bottom_btn:
			Log.e("photopicker", "添加"+pickMode);
			if(photoList!=null){
				if (pickMode == 2) {
					for(int i=0; i<photoList.size(); i++){
						// Rows that were never toggled have no map entry and count as unchecked.
						// For a map of {0: true, 2: false} with three photos, only photoList[0] is
						// added.
						if (!PhotoItemAdapter.getCheckedStates().isEmpty() && PhotoItemAdapter.getCheckedStates().get(i) != null) {
							if(PhotoItemAdapter.getCheckedStates().get(i)){
								selectedPhotos.add(photoList.get(i).path);
							}
						}
					}
				}
			}
			// selectedPhotos is not cleared between presses, so paths added by an earlier press
			// stay in it.
			if (selectedPhotos.size() == 0) {
				Toast.makeText(PrivacyCatchPhotoActivity.this, R.string.privacy_catchphoto_choose, Toast.LENGTH_SHORT).show();
			}
			else {
				Intent intent = new Intent();
				intent.putExtra("PhotoRESULT", selectedPhotos);
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
			break;
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Only mode 1 reacts to taps. Position indexes allPhotos, so the list on screen has to be
		// the folder list built from it.
		switch (pickMode) {
		case 1:
			buttonLayout.setVisibility(View.VISIBLE);
			photoList = FileScanner.scanWithFilter(allPhotos.get(position).path, new FileTypeFilter(0));
			folderAdapter = new PhotoItemAdapter(photoList, this);
			photoListView.setAdapter(folderAdapter);
			folderAdapter.notifyDataSetChanged();
			PhotoItemHolder tag = (PhotoItemHolder) view.getTag();
			// The tapped row's checkbox state is stored in PhotoItemAdapter's static map under the
			// same position.
			PhotoItemAdapter.getCheckedStates().put(position, tag.checkBox.isChecked());
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键被按下
		if(keyCode == KeyEvent.KEYCODE_BACK){	
			// In mode 2, back rebuilds the folder list from allPhotos and consumes the key. In
			// mode 1, it finishes without setting a result. Other modes cancel and fall through to
			// default handling.
			if (pickMode == 2) {
				photoAdapter = new PhotoFolderAdapter(allPhotos, this);
				photoListView.setAdapter(photoAdapter);
			}
			else if (pickMode == 1) {
				finish();
			}
			else {
				this.setResult(Activity.RESULT_CANCELED);
				return super.onKeyDown(keyCode, event);
			}
		}
		else {
			// Any other key also sets RESULT_CANCELED before default handling.
			this.setResult(Activity.RESULT_CANCELED);
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so that its window does not outlive the
		// activity.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
