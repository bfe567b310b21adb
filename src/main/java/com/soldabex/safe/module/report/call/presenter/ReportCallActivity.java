/*
 * Lets the user label one or several phone numbers with a call category and submit them. Entities
 * come from the launching intent, either a single parcelable one or a serializable list. One click
 * handler either stamps every entity with the chosen ReportType and the current time and sends
 * them with the user id through the data binder, or, for one number, opens a complaint dialog.
 * Each category button closes the screen after sending.
 */
package com.soldabex.safe.module.report.call.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.module.report.call.model.entity.ReportCallEntity;
import com.soldabex.safe.module.report.call.model.entity.ReportType;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.CollectionHelper;
import unnamed.ReportCallDataBinder;
import unnamed.ReportCallDelegate;
import unnamed.UserManager;

public class ReportCallActivity extends BaseActivity
{
	/**
	 * True only when the intent carried a single entity and no non-empty list; it decides whether
	 * the number is shown or the complaint button is hidden.
	 */
	private boolean hasSingleEntity;
	List<ReportCallEntity> entities = new ArrayList<>();



	@Override
	public DataBinder getDataBinder()
	{
		return new ReportCallDataBinder();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ReportCallEntity reportCallEntity = getIntent().getParcelableExtra(
				"entity");
		List<ReportCallEntity> list = (List<ReportCallEntity>) getIntent()
				.getSerializableExtra("entities");
		if (reportCallEntity != null)
		{
			entities.add(reportCallEntity);
			hasSingleEntity = true;
		}
		// A non-empty list is appended after the single entity and clears the flag, so when both
		// extras are present the list mode wins.
		if (!CollectionHelper.isEmpty(list))
		{
			entities.addAll(list);
			hasSingleEntity = false;
		}
		ReportCallDelegate viewDelegate = (ReportCallDelegate) mViewDelegate;
		List<ReportCallEntity> entities = this.entities;
		// With neither extra the flag stays false and the complaint button is hidden, so the
		// complaint handler, which reads entities.get(0), only runs with one entity.
		if (hasSingleEntity)
		{
			((TextView) viewDelegate.get(R.id.numberTV)).setText(entities.get(0).number);
		} else
		{
			viewDelegate.get(R.id.complaint_btn).setVisibility(
					View.GONE);
		}

	}

	@Override
	protected Class<ReportCallDelegate> getViewDelegateClass()
	{
		return ReportCallDelegate.class;
	}

	@Override
	protected void bindEventListener()
	{
		super.bindEventListener();
		mViewDelegate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int id = v.getId();
				if (id == R.id.harass_call_btn)
				{
					// Each category branch overwrites the type and time of all entities, so a
					// whole list is reported under one category.
					for (ReportCallEntity entity : entities)
					{
						entity.reportType = ReportType.Harass;
						entity.time = System.currentTimeMillis();
					}
					((ReportCallDataBinder) mBinder).reportEntities(
							entities, UserManager.getInstance().getUserId());
					finish();
				} else if (id == R.id.promote_call_btn)
				{
					for (ReportCallEntity entity : entities)
					{
						entity.reportType = ReportType.Promotion;
						entity.time = System.currentTimeMillis();
					}
					((ReportCallDataBinder) mBinder).reportEntities(
							entities, UserManager.getInstance().getUserId());
					finish();
				} else if (id == R.id.intermediary_call_btn)
				{
					for (ReportCallEntity entity : entities)
					{
						entity.reportType = ReportType.Intermediary;
						entity.time = System.currentTimeMillis();
					}
					((ReportCallDataBinder) mBinder).reportEntities(
							entities, UserManager.getInstance().getUserId());
					finish();
				} else if (id == R.id.express_call_btn)
				{
					for (ReportCallEntity entity : entities)
					{
						entity.reportType = ReportType.Express;
						entity.time = System.currentTimeMillis();
					}
					((ReportCallDataBinder) mBinder).reportEntities(
							entities, UserManager.getInstance().getUserId());
					finish();
				} else if (id == R.id.swindle_call_btn)
				{
					for (ReportCallEntity entity : entities)
					{
						entity.reportType = ReportType.Swindle;
						entity.time = System.currentTimeMillis();
					}
					((ReportCallDataBinder) mBinder).reportEntities(
							entities, UserManager.getInstance().getUserId());
					finish();
				} else if (id == R.id.complaint_btn)
				{
					ReportCallDataBinder binder = (ReportCallDataBinder) mBinder;
					Activity activity = ReportCallActivity.this;
					String number = entities.get(0).number;
					AlertDialogBuilder builder = new AlertDialogBuilder(activity);
					// The dialog's title, layout and two buttons come from raw resource ids; the
					// buttons get ComplaintSmsClickListener and ComplaintDialClickListener for
					// this number.
					builder.setTitle(activity.getString(2131690182));
					View contentView = ((LayoutInflater) activity.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE)).inflate(2131427566, null);
					Button firstButton = (Button) contentView.findViewById(2131296412);
					Button secondButton = (Button) contentView.findViewById(2131296418);
					firstButton.setOnClickListener(new ReportCallDataBinder.ComplaintSmsClickListener(binder, number, activity));
					secondButton.setOnClickListener(new ReportCallDataBinder.ComplaintDialClickListener(binder, number, activity));
					builder.setContentView(contentView);
					builder.setNegativeButton(activity.getString(2131689764),
							new ReportCallDataBinder.ComplaintCancelClickListener(binder, builder, activity));
					builder.show();
				} else if (id == R.id.back_to_main_iv)
				{
					finish();
				}
			}
		}, R.id.harass_call_btn, R.id.promote_call_btn, R.id.intermediary_call_btn, R.id.express_call_btn, R.id.swindle_call_btn, R.id.complaint_btn, R.id.back_to_main_iv);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The list is cleared and nulled only when non-empty; an empty list stays referenced.
		if (!CollectionHelper.isEmpty(entities))
		{
			entities.clear();
			entities = null;
		}
	}


}
