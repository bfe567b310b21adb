package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torrovik.mobileguard.privacy.PrivacyCatchVideoActivity;

import java.util.ArrayList;
import java.util.List;

/** A folder's videos, each with a box to pick it (the picker's mode 2). */
public class VideoSelectAdapter extends BaseAdapter {
    public final List<Boolean> checkedStates = new ArrayList<Boolean>();
    private final List<MediaFileInfo> videos;
    private final Context context;

    public VideoSelectAdapter(List<MediaFileInfo> videos, Context context) {
        this.videos = videos;
        this.context = context;
        for (int i = 0; i < videos.size(); i++) {
            checkedStates.add(false);
        }
        PrivacyCatchVideoActivity.mode = 2;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox box = new CheckBox(context);
        box.setFocusable(false);
        box.setText(videos.get(position).name);
        box.setChecked(checkedStates.get(position));
        box.setOnClickListener(v -> checkedStates.set(position, ((CheckBox) v).isChecked()));
        return box;
    }
}
