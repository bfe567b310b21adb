package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.module.cellular.CellularPackageDetailEntity;
import com.soldabex.safe.module.cellular.CellularPackageRestInfoEntity;
import com.soldabex.safe.module.cellular.view.CellularPackageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The com.soldabex.safe version's data plan detail: each item with what is left of it, grouped by the carrier's note. */
@RunWith(SafeRunner.class)
public class SafeCellularDetailTest {
    private static CellularPackageDetailEntity item(String name, long total, long used, String note) {
        CellularPackageDetailEntity item = new CellularPackageDetailEntity();
        item.name = name;
        item.total = total;
        item.used = used;
        item.additionInfo = note;
        return item;
    }

    @Test
    public void theDetailShowsWhatIsLeftOfEachItemGrouped() {
        CellularPackageRestInfoEntity info = new CellularPackageRestInfoEntity();
        info.detailList.add(item("国内流量", 1000000000L, 300000000L, "本月套餐"));
        info.detailList.add(item("年包流量", 500000000L, 500000000L, "2026年包"));
        info.detailList.add(item("闲时流量", 200000000L, 50000000L, "本月闲时"));
        info.detailList.add(item("结转流量", 100000000L, 20000000L, "上月结转"));
        CellularPackageDetailActivity screen = Robolectric.buildActivity(CellularPackageDetailActivity.class,
                new Intent().putExtra("rest_info", info)).setup().get();

        RecyclerView list = screen.findViewById(R.id.detail_list);
        String[] shown = new String[list.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) list.getChildAt(i)).getText().toString();
        }
        assertEquals(4, shown.length);
        assertEquals("上月转结\n结转流量  剩余80.00 MB  已用20.00 MB / 共100 MB", shown[0]);
        assertEquals("本月套餐\n国内流量  剩余700 MB  已用300 MB / 共1.00 GB", shown[1]);
        assertEquals("闲时流量  剩余150 MB  已用50.00 MB / 共200 MB", shown[2]);
        assertEquals("其他\n年包流量  剩余0 B  已用500 MB / 共500 MB", shown[3]);
    }
}
