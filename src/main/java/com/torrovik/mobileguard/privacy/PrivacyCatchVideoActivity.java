/*
 * Lets the user pick video files and returns their paths to the caller. initUI shows a loading
 * dialog, binds an initially empty list to a folder adapter and starts a background thread with
 * VideoLoadRunnable. The static accessors expose private fields to code outside the class, and
 * CatchVideoHandler, VideoLoadRunnable and the title-bar listener are each given this activity. In
 * mode 1, a tap on a folder row scans that folder and swaps in a checkable VideoSelectAdapter. The
 * bottom button then gathers the checked paths into the result intent.
 */
package com.torrovik.mobileguard.privacy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import unnamed.CatchVideoHandler;
import unnamed.CatchVideoLeftClickListener;
import unnamed.MediaFileFilter;
import unnamed.MediaFileInfo;
import unnamed.MediaFileScanner;
import unnamed.VideoFolderAdapter;
import unnamed.VideoLoadRunnable;
import unnamed.VideoSelectAdapter;

public class PrivacyCatchVideoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ProgressDialog loadingDialog;
	private TitleBar titleBar;
	private ListView videoListView;
	
	Button bottomButton;
	LinearLayout buttonLayout;
	
	private VideoFolderAdapter adapter;
	private VideoSelectAdapter resultAdapter;
	
	private List<MediaFileInfo> videos;
	private List<MediaFileInfo> cachedVideos;
	private MediaFileFilter videoFilter;
	
	ArrayList<String> selectedVideos;
	
	/**
	 * Static, so every instance shares one value; onItemClick acts only on 1, and onKeyDown treats
	 * back differently for 1 and 2.
	 */
	public static int mode;
	
	/**
	 * These getters and setters take the instance explicitly, so classes outside this one can read
	 * or replace its private fields.
	 */
	public static VideoFolderAdapter getAdapter(PrivacyCatchVideoActivity self) {
		return self.adapter;
	}

	/**
	 * Built during construction, before onCreate runs, and handed this activity.
	 */
	private Handler handler = new CatchVideoHandler(this);
	
	public static void setAdapter(PrivacyCatchVideoActivity self, VideoFolderAdapter adapter) {
		self.adapter = adapter;
	}
	public static void setCachedVideos(PrivacyCatchVideoActivity self, List<MediaFileInfo> cachedVideos){
		self.cachedVideos=cachedVideos;
	}
	public static ProgressDialog getLoadingDialog(PrivacyCatchVideoActivity self){
		return self.loadingDialog;
	}
	public static List<MediaFileInfo> getCachedVideos(PrivacyCatchVideoActivity self){
		return self.cachedVideos;
	}
	public static ListView getVideoListView(PrivacyCatchVideoActivity self){
		return self.videoListView;
	}
	public static MediaFileFilter getVideoFilter(PrivacyCatchVideoActivity self){
		return self.videoFilter;
	}
	public static List<MediaFileInfo> getVideos(PrivacyCatchVideoActivity self){
		return self.videos;
	}
	public static Handler getHandler(PrivacyCatchVideoActivity self){
		return self.handler;
	}
	private void initUI() {
		this.loadingDialog = new ProgressDialog(this);
	    // Back can cancel the dialog, but a touch outside it cannot; onDestroy dismisses it if it
	    // is still showing.
	    this.loadingDialog.setCancelable(true);
	    this.loadingDialog.setCanceledOnTouchOutside(false);
	    this.loadingDialog.setMessage("正在加载视频");
	    this.loadingDialog.show();

	    this.videoFilter = new MediaFileFilter(1);
	    
	    this.buttonLayout=((LinearLayout)findViewById(R.id.ll_btn));

	    this.titleBar = ((TitleBar)findViewById(R.id.tb));
	    this.titleBar.setLeftButton("", new CatchVideoLeftClickListener(this));

	    this.bottomButton = (Button)findViewById(R.id.catchvideo_bottom_btn);
	    this.bottomButton.setOnClickListener(this);

	    this.selectedVideos=new ArrayList<String>();
	    this.videos=new ArrayList<MediaFileInfo>();
	    this.adapter=new VideoFolderAdapter(this.videos, this);
	    this.videoListView = ((ListView)findViewById(R.id.video_lv));
	    this.videoListView.setOnItemClickListener(this);
	    // The folder adapter and list view are bound before the loader thread starts, so by then
	    // every field behind the static accessors except cachedVideos is assigned.
	    this.videoListView.setAdapter(this.adapter);

	    // loads the video list in the background
	    new Thread(new VideoLoadRunnable(this)).start();
	}

	public void onClick(View v){
		switch(v.getId()){
			case R.id.catchvideo_bottom_btn:

				// Index i in videos is paired with checkedStates at the same index. While
				// resultAdapter is null, which holds until onItemClick has opened a folder,
				// nothing is added and the toast below appears.
				for (int i=0;this.videos!=null&&i<this.videos.size();i++){

					if(this.resultAdapter!=null 
							&& this.resultAdapter.checkedStates.get(i).booleanValue()){
						selectedVideos.add(this.videos.get(i).path);
					}
				}

				if (selectedVideos.size()==0){
					Toast.makeText(this, R.string.privacy_catchvideo_choose, Toast.LENGTH_SHORT).show();
				} else {
					Intent result=new Intent();
					// The paths go back under the key VideoRESULT as an ArrayList<String> extra,
					// together with RESULT_OK.
					result.putExtra("VideoRESULT", selectedVideos);
					setResult(RESULT_OK, result);
					finish();
				}
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacycatchvideo);
		
		initUI();

	}
	protected void onDestroy(){
		// Dismissing here keeps a dialog that is still showing from outliving the activity's
		// window.
		if (this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
	    }
	    super.onDestroy();
	  }
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		switch (mode){
			case 1:
				this.buttonLayout.setVisibility(View.VISIBLE);
				// position indexes cachedVideos, so it only matches while the list shows the
				// folder adapter built from that list. The folder path is scanned with
				// videoFilter, and the result replaces videos, which onClick reads later.
				this.videos = MediaFileScanner.scan(this.cachedVideos.get(position).path,this.videoFilter);
				this.resultAdapter =new VideoSelectAdapter(this.videos, this);
				this.videoListView.setAdapter(this.resultAdapter);
				break;
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back in mode 2 rebuilds the folder view from cachedVideos and stays on this screen. Back
		// in mode 1 finishes. Any other key sets RESULT_CANCELED and falls through to the default
		// handling. The first two branches return true, which consumes the key.
		if(keyCode==KeyEvent.KEYCODE_BACK&&mode ==2){
			this.adapter = new VideoFolderAdapter(this.cachedVideos,this);
			this.videoListView.setAdapter(this.adapter);
		}else if (keyCode==KeyEvent.KEYCODE_BACK&&mode==1){
			finish();
		}else{
			setResult(RESULT_CANCELED);
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
