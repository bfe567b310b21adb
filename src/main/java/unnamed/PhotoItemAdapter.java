package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torrovik.mobileguard.privacy.PrivacyCatchPhotoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A folder's pictures, each with a box to pick it (the picker's mode 2). */
public class PhotoItemAdapter extends BaseAdapter {
    private static final Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    private final List<FileItem> photos;
    private final Context context;

    public PhotoItemAdapter(List<FileItem> photos, Context context) {
        this.photos = photos;
        this.context = context;
        checkedStates.clear();
        PrivacyCatchPhotoActivity.pickMode = 2;
    }

    public static Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoItemHolder holder = new PhotoItemHolder();
        holder.checkBox = new CheckBox(context);
        holder.checkBox.setFocusable(false);
        holder.checkBox.setText(photos.get(position).text);
        holder.checkBox.setChecked(Boolean.TRUE.equals(checkedStates.get(position)));
        holder.checkBox.setOnClickListener(v -> checkedStates.put(position, ((CheckBox) v).isChecked()));
        holder.checkBox.setTag(holder);
        return holder.checkBox;
    }
}
