/*
 * Shows the list of encrypted documents as item type 2 of BaseShowActivity, over the inherited
 * fileItems. loadItems binds the list, the adapter and the click listener and starts with the
 * empty-state text visible. initViews registers the activity as the messageHandler callback, and
 * onItemCountChanged switches between the list and the empty text and sets the title count. The
 * bottom button opens PrivacyCatchDocumentActivity for a result; a returned intent starts
 * DocumentImportRunnable on a new thread behind the progress dialog.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.DocumentAdapter;
import unnamed.DocumentImportRunnable;
import unnamed.DocumentTitleBackListener;
import unnamed.ShowCallback;
import unnamed.ShowItemClickListener;

// 已加密文档
public class PrivacyShowDocumentActivity extends BaseShowActivity implements ShowCallback, View.OnClickListener {
	TitleBar titleBar2;
	Button bottomButton;
	ListView documentList;

	// 列表适配器
	private DocumentAdapter documentAdapter;

	/** 没有内容界面 **/
	private TextView emptyText;

	@Override
	public final void loadItems() {
		// The empty text starts visible until onItemCountChanged reports at least one item.
		bottomButton = (Button) findViewById(R.id.showdocument_bottom_btn);
		documentList = (ListView) findViewById(R.id.showdocument_listview);
		titleBar2 = (TitleBar) findViewById(R.id.tb);
		
		emptyText = (TextView) findViewById(R.id.tv_no_content);

		documentList.setVisibility(View.GONE);
		emptyText.setVisibility(View.VISIBLE);

		titleBar2.setLeftButton("", new DocumentTitleBackListener(this));

		bottomButton.setOnClickListener(this);
		documentAdapter = new DocumentAdapter(fileItems, this);
		documentList.setAdapter(documentAdapter);

		// 列表item的点击监听，详细逻辑见ShowItemClickListener类
		ShowItemClickListener itemClickListener = new ShowItemClickListener(
				this, 2);
		documentList.setOnItemClickListener(itemClickListener);
	}

	// 刷新UI
	@Override
	public final void onItemCountChanged(int itemNum) {
		if (itemNum > 0) {

			emptyText.setVisibility(View.GONE);
			documentList.setVisibility(View.VISIBLE);
			titleBar2.reset();
			// Example: itemNum 3 gives the title "已加密保护文件(3)个". A count of zero only resets the
			// title.
			titleBar2.setTitleText("已加密保护文件(" + itemNum + ")个");
		} else {

			emptyText.setVisibility(View.VISIBLE);
			documentList.setVisibility(View.GONE);
			titleBar2.reset();
		}
		
		documentAdapter.notifyDataSetChanged();
	}

	@Override
	final int getItemType() {
		return 2;
	}

	@Override
	final void initViews() {
		messageHandler.setCallback(this); // 设置界面刷新的回调
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, such as after a cancelled pick, only dismisses the dialog. requestCode
		// and resultCode are not checked.
		if (data != null) {
			progressDialog.show();
			new Thread(new DocumentImportRunnable(this, data)).start();
			// Message 0 is sent right after the import thread starts, without waiting for it to
			// finish.
			messageHandler.sendEmptyMessage(0);
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showdocument_bottom_btn:
			startActivityForResult(new Intent(
					PrivacyShowDocumentActivity.this,
					PrivacyCatchDocumentActivity.class), 101);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list each time the screen returns to the foreground.
		documentAdapter.notifyDataSetChanged();
	}
}
