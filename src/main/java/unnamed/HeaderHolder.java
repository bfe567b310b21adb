/*
 * Holds the title view of a recycled sticky header for AppTrafficAdapter.
 */
package unnamed;

import android.widget.TextView;

/**
 * 标题文字自定义封装
 */
public final class HeaderHolder {
    final AppTrafficAdapter adapter;
    TextView headerText;

    protected HeaderHolder(AppTrafficAdapter adapter) {
        this.adapter = adapter;
    }
}
