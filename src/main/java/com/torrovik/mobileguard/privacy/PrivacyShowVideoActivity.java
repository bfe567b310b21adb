/*
 * Lists the user's protected videos and lets them add more. initViews binds the layout and wires a
 * VideoAdapter over the inherited fileItems, and loadItems asks vault to load with this activity
 * as the callback. onCountChanged then switches between the empty text and the list. The bottom
 * button opens PrivacyCatchVideoActivity for a result, and non-null result data starts a
 * VideoImportTask on a new thread while progressDialog is shown.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.ShowCallback;
import unnamed.ShowItemClickListener;
import unnamed.VideoAdapter;
import unnamed.VideoImportTask;
import unnamed.VideoTitleListener;

public class PrivacyShowVideoActivity extends BaseShowActivity  implements ShowCallback, View.OnClickListener{
	ListView videoList;
	private VideoAdapter adapter;
	private Button bottomButton;
	private TextView emptyView;
	@Override
	final int getItemType() {
		// Item type 1, the same value passed to ShowItemClickListener in initViews.
		return 1;
	}

	@Override
	public final void initViews(){
		setContentView(R.layout.activity_privacyshowvideo);
		
		emptyView = (TextView) findViewById(R.id.tv_no_content);
		videoList = (ListView) findViewById(R.id.video_gridView);
		// The empty text starts visible and the list hidden; only a positive count in
		// onCountChanged swaps them.
		emptyView.setVisibility(View.VISIBLE);
		videoList.setVisibility(View.GONE);
		
		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.setLeftButton("", new VideoTitleListener(PrivacyShowVideoActivity.this));
		bottomButton = (Button) findViewById(R.id.showvideo_bottom_btn);
		bottomButton.setOnClickListener(this);
		adapter = new VideoAdapter(fileItems, this);
		videoList.setAdapter(adapter);
		ShowItemClickListener itemListener = new ShowItemClickListener(this, 1);
		videoList.setOnItemClickListener(itemListener);
	}

	@Override
	final void loadItems() {
		vault.load(this);
	}

	@Override
	public final void onCountChanged(int count) {
		if (count > 0) {
			emptyView.setVisibility(View.GONE);
			videoList.setVisibility(View.VISIBLE);
			titleBar.reset();
			titleBar.setTitleText("已加密保护视频(" + fileItems.size() + ")个");
		} else {
			emptyView.setVisibility(View.VISIBLE);
			videoList.setVisibility(View.GONE);
			titleBar.reset();
		}
		// Runs in both branches so the list redraws from fileItems even when it has just become
		// empty.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			progressDialog.show();
			// The import runs off the main thread, so the dialog stays up while it works.
			new Thread(new VideoImportTask(PrivacyShowVideoActivity.this, data)).start();
		}else{
			progressDialog.dismiss();
		}
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this,PrivacyCatchVideoActivity.class);
		// onActivityResult checks neither this request code nor the result code; only whether data
		// is null decides if an import starts.
		startActivityForResult(intent, 1005);
	}
	
	@Override
	protected void onDestroy() {
		
		// Closing the dialog before super.onDestroy keeps it from outliving the activity's window.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
