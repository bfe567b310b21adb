package com.torrovik.mobileguard.components.listview.swipelistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.components.listview.WrapperAdapter;

/**
 * A ListView whose rows slide left to reveal the menu built by the SwipeMenuCreator. A tap on a
 * menu item is reported with the row position and the item index, and closes the menu. Set as
 * its own OnItemClickListener, a tap on a row opens or closes that row's menu too.
 */
public class SwipeMenuListView extends ListView implements AdapterView.OnItemClickListener {

    /** Receives taps on swipe menu items. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean swiping;
    private Row touchRow;
    private Row openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** Slides the row whose menu is open, if any, back over its menu. */
    protected void closeOpenMenu() {
        if (openRow != null) {
            openRow.moveTo(0);
            openRow = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(view instanceof Row) || ((Row) view).menuWidth() == 0) {
            return;
        }
        Row row = (Row) view;
        boolean open = row != openRow;
        closeOpenMenu();
        if (open) {
            row.menuView.setVisibility(VISIBLE);
            row.moveTo(-row.menuWidth());
            openRow = row;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = getChildAt(position - getFirstVisiblePosition());
                touchRow = child instanceof Row && ((Row) child).menuWidth() > 0 ? (Row) child : null;
                if (openRow != null && openRow != touchRow) {
                    openRow.moveTo(0);
                    openRow = null;
                }
                startOffset = touchRow == null ? 0 : touchRow.content.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touchRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    touchRow.menuView.setVisibility(VISIBLE);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    float offset = startOffset + ev.getX() - downX;
                    touchRow.content.setTranslationX(Math.max(-touchRow.menuWidth(), Math.min(0, offset)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    boolean open = -touchRow.content.getTranslationX() > touchRow.menuWidth() / 2f;
                    touchRow.moveTo(open ? -touchRow.menuWidth() : 0);
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A list row: the adapter's view drawn over the menu, slid left to reveal it. */
    private final class Row extends FrameLayout {
        final LinearLayout menuView;
        final int viewType;
        SwipeMenu menu;
        SwipeMenuCreator creator;
        View content;
        int position;

        Row(Context context, int viewType) {
            super(context);
            this.viewType = viewType;
            menuView = new LinearLayout(context);
            menuView.setVisibility(INVISIBLE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }

        int menuWidth() {
            return menuView.getWidth();
        }

        /** Slides the content; the menu stays hidden while the row is closed. */
        void moveTo(final float offset) {
            content.animate().translationX(offset).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {
                    menuView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
                }
            }).start();
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            content.animate().cancel();
            content.setTranslationX(0);
            menuView.setVisibility(INVISIBLE);
            if (creator != menuCreator) {
                creator = menuCreator;
                menuView.removeAllViews();
                menu = new SwipeMenu();
                if (creator != null) {
                    creator.create(menu);
                }
                for (int i = 0; i < menu.items.size(); i++) {
                    menuView.addView(itemView(menu.items.get(i), i));
                }
            }
        }

        private View itemView(SwipeMenuItem item, final int index) {
            Context context = getContext();
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setBackground(item.background);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    context.getResources().getDisplayMetrics());
            view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            if (item.icon != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.icon);
                view.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(context);
                title.setText(item.title);
                title.setTextColor(Color.WHITE);
                view.addView(title);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveTo(0);
                    if (openRow == Row.this) {
                        openRow = null;
                    }
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            return view;
        }
    }

    /** Puts every view of the wrapped adapter into a Row. */
    private final class MenuAdapter extends WrapperAdapter<ListAdapter> {

        MenuAdapter(ListAdapter adapter) {
            super(adapter);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = adapter.getItemViewType(position);
            Row row = convertView instanceof Row && ((Row) convertView).viewType == type
                    ? (Row) convertView : new Row(parent.getContext(), type);
            if (row == openRow) {
                openRow = null;
            }
            row.position = position;
            row.setContent(adapter.getView(position, row.content, row));
            return row;
        }
    }
}
