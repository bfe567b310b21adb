package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.privacy.PrivacyCatchVideoActivity;

import java.util.List;

/** The video folders, each with its count; a tap opens one (the picker's mode 1). */
public class VideoFolderAdapter extends BaseAdapter {
    private final List<MediaFileInfo> folders;
    private final Context context;

    public VideoFolderAdapter(List<MediaFileInfo> folders, Context context) {
        this.folders = folders;
        this.context = context;
        PrivacyCatchVideoActivity.mode = 1;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setPadding(16, 24, 16, 24);
        view.setText(folders.get(position).name + " (" + folders.get(position).count + ")");
        return view;
    }
}
