/*
 * Caches a traffic row's child views so AppTrafficAdapter.getView can rebind recycled rows without
 * repeating findViewById lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 流量列表封装
 */
public final class ItemHolder {
    final AppTrafficAdapter adapter;
    ImageView icon;
    /**
     * 名称及流量
     */
    TextView nameText, valueText;
    /**
     * 流量情况
     */
    ProgressBar progressBar;
    /**
     * GPRS及WiFi使用状态
     */
    CheckBox gprsBox, wifiBox;

    protected ItemHolder(AppTrafficAdapter adapter) {
        this.adapter = adapter;
    }
}
