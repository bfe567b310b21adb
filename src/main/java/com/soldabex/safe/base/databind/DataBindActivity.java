package com.soldabex.safe.base.databind;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.soldabex.safe.base.view.ViewDelegate;

/**
 * A screen made of a view delegate (its views, of the class that getViewDelegateClass names) and
 * a data binder (getDataBinder): the delegate's layout becomes the content, then
 * bindEventListener wires its clicks.
 */
public abstract class DataBindActivity<T extends ViewDelegate, D extends DataBinder> extends FragmentActivity {
    protected T mViewDelegate;
    protected D mBinder;

    protected abstract Class<T> getViewDelegateClass();

    public abstract D getDataBinder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<T> delegateClass = getViewDelegateClass();
        if (delegateClass != null) {
            try {
                mViewDelegate = delegateClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            mViewDelegate.create(getLayoutInflater(), null);
            setContentView(mViewDelegate.getRootView());
            mViewDelegate.initWidget();
            bindEventListener();
        }
        mBinder = getDataBinder();
    }

    protected void bindEventListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewDelegate = null;
        mBinder = null;
    }
}
