package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torrovik.mobileguard.privacy.PrivacyCatchPhotoActivity;

import java.util.List;

/** The picture folders, each with its count; a tap opens one (the picker's mode 1). */
public class PhotoFolderAdapter extends BaseAdapter {
    private final List<FileItem> folders;
    private final Context context;

    public PhotoFolderAdapter(List<FileItem> folders, Context context) {
        this.folders = folders;
        this.context = context;
        PrivacyCatchPhotoActivity.pickMode = 1;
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
        PhotoItemHolder holder = new PhotoItemHolder();
        holder.checkBox = new CheckBox(context);
        holder.checkBox.setFocusable(false);
        holder.checkBox.setClickable(false);
        holder.checkBox.setButtonDrawable(null);
        FileItem folder = folders.get(position);
        holder.checkBox.setText(folder.text + " (" + folder.level + ")");
        holder.checkBox.setTag(holder);
        return holder.checkBox;
    }
}
