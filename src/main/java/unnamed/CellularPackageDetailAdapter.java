package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldabex.safe.module.cellular.CellularPackageDetailEntity;

import java.util.List;

/** The plan's items as rows: the group's title over its first item, the name, what is left, used and in all. */
public class CellularPackageDetailAdapter extends RecyclerView.Adapter<CellularPackageDetailAdapter.Holder> {
    public final List<CellularPackageDetailEntity> data;

    public CellularPackageDetailAdapter(List<CellularPackageDetailEntity> data) {
        this.data = data;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView row) {
            super(row);
            text = row;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CellularPackageDetailEntity item = data.get(position);
        android.content.Context context = holder.text.getContext();
        String rest = Formatter.formatFileSize(context, Math.max(item.total - item.used, 0));
        holder.text.setText((item.additionInfo != null ? item.additionInfo + "\n" : "") + item.name + "  剩余" + rest
                + "  已用" + Formatter.formatFileSize(context, item.used) + " / 共" + Formatter.formatFileSize(context, item.total));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
