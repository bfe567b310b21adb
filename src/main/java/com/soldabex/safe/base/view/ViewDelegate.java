package com.soldabex.safe.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldabex.safe.theme.skin.ResourceSkinProxy;

/**
 * A screen's views: inflates the layout that getRootLayoutId names and finds its views, which
 * it keeps by id.
 */
public abstract class ViewDelegate {
    private View rootView;
    private final android.util.SparseArray<View> views = new android.util.SparseArray<View>();
    private ResourceSkinProxy proxy;

    public abstract int getRootLayoutId();

    public void create(LayoutInflater inflater, ViewGroup container) {
        proxy = new ResourceSkinProxy(inflater.getContext());
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    /** Called once the root view is on the screen. */
    public void initWidget() {
    }

    public View getRootView() {
        return rootView;
    }

    public Context getAttachedContext() {
        return rootView.getContext();
    }

    public ResourceSkinProxy getProxy() {
        return proxy;
    }

    public <V extends View> V get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void toast(String text) {
        android.widget.Toast.makeText(getAttachedContext(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            get(id).setOnClickListener(listener);
        }
    }
}
