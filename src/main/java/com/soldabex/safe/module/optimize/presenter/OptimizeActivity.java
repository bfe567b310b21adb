/*
 * Runs the phone optimizer screen: a scan that lists findings, then a clean that removes them,
 * both reporting back through one handler as numbered messages. ScanHelper and CleanHelper share
 * the model's scanResult with the view delegate, and CleanTaskFactory wraps each helper in a task.
 * A scan starts on open unless the last clean finished under five minutes ago; in that case the
 * result view and clean button show at once. The finished flag, set by message 24, decides which
 * item and size updates still reach the view.
 */
package com.soldabex.safe.module.optimize.presenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.common.statistics.StatisticsType;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.home.score.ScoreType;

import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.CleanHelper;
import unnamed.CleanTask;
import unnamed.CleanTaskFactory;
import unnamed.EventDispatcher;
import unnamed.EventMessage;
import unnamed.OptimizeConfig;
import unnamed.OptimizeDataBinder;
import unnamed.OptimizeDataModel;
import unnamed.OptimizeViewDelegate;
import unnamed.ScanHelper;
import unnamed.ScoreManager;
import unnamed.ScoreTask;
import unnamed.SkinManager;
import unnamed.ToolbarClickListener;
import unnamed.WeakHandler;

/**
 * 手机优化
 */
public class OptimizeActivity extends BaseActivity
{
	CleanHelper cleanHelper;
	ScanHelper scanHelper;
	CleanTask cleanTask;
	/**
	 * Task started by a clean click, kept apart from cleanTask so onDestroy can cancel both.
	 */
	CleanTask pendingCleanTask;
	long cleanedSize;
	/**
	 * Running total captured when a clean is started and shown as the final size by message 24.
	 */
	long cleanedSizeSnapshot;
	private WeakHandler<OptimizeActivity> handler = new WeakHandler<OptimizeActivity>(OptimizeActivity.this)
	{
		@Override
		public void handleMessage(OptimizeActivity context, Message msg)
		{
			super.handleMessage(context, msg);
			// Messages that arrive while the delegate is null are dropped.
			if (mViewDelegate == null)
			{
				return;
			}
			switch (msg.what)
			{
				case 0:
				case 1:
				case 2:
				case 3:
				// Codes 0 to 4 pass the code itself as the scan stage and arg1 as its progress.
				case 4:
					((OptimizeViewDelegate) mViewDelegate).updateScanProgress(msg.what, msg.arg1);
					break;
				case 5:
					((OptimizeViewDelegate) mViewDelegate).showScanStart();
					break;
				case 6:
					((OptimizeViewDelegate) mViewDelegate).showCleanStart();
					break;
				case 7:
					// Before finish, only items whose arg1 is not 222 pass; afterwards only those
					// with 222. For example, while finished is false, arg1 111 updates its item
					// and shows scan done, but 222 is ignored.
					if (finished == (msg.arg1 == 222))
					{
						((OptimizeViewDelegate) mViewDelegate).updateItem(msg.arg1, msg.obj);
						if (msg.arg1 == 111)
						{
							((OptimizeViewDelegate) mViewDelegate).showScanDone();
						}
					}
					break;
				case 23:
					if (!finished)
					{
						// Adds each reported size to the running total, e.g. 1024 then 2048 shows
						// 3072; ignored once finished.
						cleanedSize += (Long) msg.obj;
						((OptimizeViewDelegate) mViewDelegate).updateCleanedSize(cleanedSize);
					}
					break;
				case 24:
					// Ends the clean: later 23 and non-222 item messages are ignored, the counter
					// resets, and the clean time is stored for the five-minute check in onCreate.
					finished = true;
					cleanedSize = 0;
					((OptimizeViewDelegate) mViewDelegate).updateCleanedSize(0L);
					((OptimizeViewDelegate) mViewDelegate).showFinalSize(cleanedSizeSnapshot);
					cleanedSizeSnapshot = 0;
					AppSettings.onOptimizeFinished();
					OptimizeConfig.lastCleanTime = System.currentTimeMillis();
					//通知积分
					ScoreTask scoreTask = ScoreManager.getInstance().getScoreTask(ScoreType.MobileOpt);
					if (scoreTask != null)
					{
						scoreTask.complete();
					}
					break;
				case 22:
					((OptimizeViewDelegate) mViewDelegate).animator.start();
			}
		}
	};
	boolean finished;
	OptimizeDataModel optimizeDataModel;

	@Override
	public DataBinder getDataBinder()
	{
		return new OptimizeDataBinder();
	}
	@Override
	protected Class<OptimizeViewDelegate> getViewDelegateClass()
	{
		return OptimizeViewDelegate.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((OptimizeViewDelegate) mViewDelegate).initView();
		mViewDelegate.get(mViewDelegate.getProxy().getId("toolbar")).setVisibility(View.VISIBLE);
		optimizeDataModel = new OptimizeDataModel();
		((OptimizeViewDelegate) mViewDelegate).bindData(handler, optimizeDataModel.scanResult);
		scanHelper = new ScanHelper(handler, optimizeDataModel.scanResult);
		cleanHelper = new CleanHelper(handler, optimizeDataModel.scanResult);
		// Math.abs also treats a stored time ahead of the clock as recent. Example: a clean 120000
		// ms ago is below 300000, so no scan runs and the result view shows.
		if (Math.abs(System.currentTimeMillis() - OptimizeConfig.lastCleanTime) >= 300000L)
		{
			cleanTask = CleanTaskFactory.instance.create(scanHelper);
		}else
		{
			((OptimizeViewDelegate) mViewDelegate).showResultView();
			((OptimizeViewDelegate) mViewDelegate).showCleanButton();
			mViewDelegate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A click while cleaning is ignored, so a second clean task is not started.
					if (((OptimizeViewDelegate) mViewDelegate).isCleaning())
					{
						return;
					}
					cleanedSizeSnapshot = cleanedSize;
					pendingCleanTask = CleanTaskFactory.instance.create(cleanHelper);
					((OptimizeViewDelegate) mViewDelegate).showCleaning();
					((OptimizeViewDelegate) mViewDelegate).showCleanResult();
					EventDispatcher.getInstance().post(new EventMessage("physical_clean_result", 1));
				}
			}, SkinManager.getInstance(AppContext.instance.context).getId("op_clean_one_click_btn"));

		}
	}

	@Override
	public void onDestroy()
	{
		// Cancels both tasks before the views and model are released; super.onDestroy runs last.
		if (cleanTask != null)
		{
			cleanTask.cancel();
			cleanTask = null;
		}
		scanHelper = null;
		cleanHelper = null;
		if (pendingCleanTask != null)
		{
			pendingCleanTask.cancel();
			pendingCleanTask = null;
		}
		((OptimizeViewDelegate) mViewDelegate).releaseViews();
		optimizeDataModel.release();
		optimizeDataModel = null;
		super.onDestroy();
	}

	@Override
	protected void bindEventListener()
	{
		super.bindEventListener();
		ToolBar toolbar = (ToolBar) mViewDelegate.get(SkinManager.getInstance(AppContext.instance.context).getId("toolbar"));
		toolbar.setTitle(SkinManager.getInstance(AppContext.instance.context).getStringById("op_module_name2"));
		toolbar.setOnToolbarClickListener(new ToolbarClickListener()
		{
			@Override
			public void onBackClick()
			{
				finish();
			}
		});
		mViewDelegate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The same button acts by progress. With no scan results it counts as a cancel,
				// stops the scan and leaves. After a finished clean it just closes. With an empty
				// result list it shows a hint. Otherwise it starts a clean the same way as the
				// onCreate handler.
				if (!scanHelper.hasResults())
				{
					StatisticsType.OptimizeCancel.hit();
					if (cleanTask != null)
					{
						cleanTask.cancel();
					}
					finish();
				}else
				{
					if (cleanHelper.isFinished())
					{
						finish();
					}else
					{
						if (optimizeDataModel.scanResult.isEmpty())
						{
							mViewDelegate.toast(SkinManager.getInstance(AppContext.instance.context).getStringById("op_clean_empty_tips"));
						}else
						{
							if (((OptimizeViewDelegate) mViewDelegate).isCleaning())
							{
								return;
							}
							StatisticsType.OptimizeClean.hit();
							cleanedSizeSnapshot = cleanedSize;
							pendingCleanTask = CleanTaskFactory.instance.create(cleanHelper);
							((OptimizeViewDelegate) mViewDelegate).showCleaning();
							((OptimizeViewDelegate) mViewDelegate).showCleanResult();
							EventDispatcher.getInstance().post(new EventMessage("physical_clean_result", 1));
						}
					}
				}
			}
		}, SkinManager.getInstance(AppContext.instance.context).getId("op_clean_one_click_btn"));
	}
}
