package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldabex.safe.R;

import java.util.ArrayList;
import java.util.List;

/** The one-key check's steps as rows: name, progress bar (tagged with the step's type) and result. */
public class PhysicalItemAdapter extends RecyclerView.Adapter<PhysicalItemAdapter.Holder> {
    private static final String[] NAMES = {"安全风险", "垃圾文件", "内存占用", "本月流量"};
    public final List<PhysicalItemModel> data;
    public final List<ProgressBar> progressBars = new ArrayList<ProgressBar>();
    public int currentType;
    public boolean paused;

    /** The junk and memory rows open the phone optimize, whose clean the check then shows. */
    private static final View.OnClickListener OPEN_OPTIMIZE = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ModuleManager.getInstance().open("optimizer", 0);
        }
    };

    public PhysicalItemAdapter(List<PhysicalItemModel> data) {
        this.data = data;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ProgressBar progress;
        final TextView result;

        Holder(View row) {
            super(row);
            name = row.findViewById(R.id.tv_physical_name);
            progress = row.findViewById(R.id.pb_physical);
            result = row.findViewById(R.id.tv_physical_result);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_physical, parent, false));
        progressBars.add(holder.progress);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PhysicalItemModel model = data.get(position);
        holder.name.setText(NAMES[model.type]);
        holder.progress.setTag(model.type);
        holder.progress.setProgress(model.progress);
        holder.result.setText(model.result != null ? model.result : model.type == currentType ? "检查中…" : "等待检查");
        holder.itemView.setOnClickListener(model.type == 1 || model.type == 2 ? OPEN_OPTIMIZE : null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
