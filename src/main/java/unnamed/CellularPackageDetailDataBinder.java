package unnamed;

import android.content.Intent;

import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.module.cellular.CellularPackageRestInfoEntity;

/** Puts the plan's items that the screen is handed ("rest_info") into its list, grouped. */
public class CellularPackageDetailDataBinder implements DataBinder {
    public void loadData(CellularPackageDetailViewDelegate delegate, Intent intent) {
        CellularPackageRestInfoEntity info = (CellularPackageRestInfoEntity) intent.getSerializableExtra("rest_info");
        if (info == null) {
            return;
        }
        info.calcRest();
        delegate.adapter.data.addAll(info.detailList);
        delegate.adapter.notifyDataSetChanged();
    }
}
