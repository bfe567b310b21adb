/*
 * Shows the data package detail list. onCreate hooks the toolbar to the delegate's listener and
 * sets up the RecyclerView with a linear layout and dividers. It then attaches an empty adapter,
 * stored on the delegate, and asks the data binder to load data from the launching Intent. The
 * adapter must be on the delegate before loadData runs, because loadData receives that delegate.
 */
package com.soldabex.safe.module.cellular.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.cellular.CellularPackageDetailEntity;

import java.util.ArrayList;

import unnamed.CellularPackageDetailAdapter;
import unnamed.CellularPackageDetailDataBinder;
import unnamed.CellularPackageDetailViewDelegate;
import unnamed.ListDividerDecoration;

/**
 * 流量统计-详情展示
 */
public class CellularPackageDetailActivity extends BaseActivity {

    @Override
    public DataBinder getDataBinder() {
        return new CellularPackageDetailDataBinder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CellularPackageDetailViewDelegate delegate =
                (CellularPackageDetailViewDelegate) mViewDelegate;
        ToolBar toolBar = (ToolBar) (delegate).get(R.id.toolbar);
        // The delegate's listener receives both the delegate and this activity, so toolbar actions
        // can act on the screen.
        toolBar.setOnToolbarClickListener(new CellularPackageDetailViewDelegate.TitleClickListener(delegate, this));

        RecyclerView recyclerView = (RecyclerView) delegate.get(R.id.detail_list);
        // Tells RecyclerView that item changes do not change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, true));
        // The adapter starts empty, and the binder's loadData call on the next statement fills it
        // through the delegate.
        delegate.adapter = new CellularPackageDetailAdapter(new ArrayList<CellularPackageDetailEntity>());
        recyclerView.setAdapter(delegate.adapter);

        ((CellularPackageDetailDataBinder) mBinder).loadData((CellularPackageDetailViewDelegate) mViewDelegate, getIntent());
    }

    @Override
    protected Class<CellularPackageDetailViewDelegate> getViewDelegateClass() {
        return CellularPackageDetailViewDelegate.class;
    }
}
