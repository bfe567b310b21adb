package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.privacy.BaseShowActivity;

import java.io.File;

/**
 * A tapped vault file offers: open it (decrypted where it was, until the screen shows again),
 * release it from the vault, or nothing.
 */
public class ShowItemClickListener implements AdapterView.OnItemClickListener {
    private static final String[] TYPES = {"image/*", "video/*", "*/*"};
    private final BaseShowActivity activity;
    private final int type;

    public ShowItemClickListener(BaseShowActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final FileItem item = activity.fileItems.get(position);
        final CustomDialog dialog = new CustomDialog(activity, item.text, item.sourcePath);
        dialog.setButtonText(R.id.btn_left, "打开");
        dialog.setButtonText(R.id.btn_middle, "解除加密");
        dialog.setButtonText(R.id.btn_right, "取消");
        dialog.setButtonVisibility(R.id.btn_right, true);
        dialog.setButtonOnClickListener(R.id.btn_left, v -> {
            dialog.dismiss();
            if (activity.vault.open(item)) {
                activity.selectedItems.add(item);
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(new File(item.sourcePath)), TYPES[type]));
                } catch (RuntimeException e) {
                    Toast.makeText(activity, "没有可以打开此文件的程序", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setButtonOnClickListener(R.id.btn_middle, v -> {
            dialog.dismiss();
            if (activity.vault.release(item)) {
                Toast.makeText(activity, "已解除加密：" + item.sourcePath, Toast.LENGTH_SHORT).show();
            }
            activity.messageHandler.sendEmptyMessage(1);
        });
        dialog.setButtonOnClickListener(R.id.btn_right, v -> dialog.dismiss());
        dialog.show();
    }
}
