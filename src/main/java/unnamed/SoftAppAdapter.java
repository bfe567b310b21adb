package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists SoftEntity rows with icon, name, version, size plus installed state, and a checkbox.
 */
public final class SoftAppAdapter extends BaseAdapter {
	private int viewMode;
	private Button button;
	private SoftReference<Drawable> iconRef;
	private Context context;
	private PackageManager packageManager;
	public boolean allSelected = false;
	public List<SoftEntity> entities;
	public List<SoftEntity> selectedEntities;
	private LayoutInflater inflater;

	public SoftAppAdapter(Context paramContext, List<SoftEntity> paramList,
			Button paramButton) {
		this.entities = paramList;
		this.button = paramButton;
		// viewMode and button are stored here but not read in the methods of this class.
		this.viewMode = 2;
		// The application context is used only for size formatting. The inflater uses the given
		// context.
		this.context = paramContext.getApplicationContext();
		this.packageManager = paramContext.getPackageManager();
		this.inflater = LayoutInflater.from(paramContext);
		this.selectedEntities = new ArrayList<>();
		// Keeps the default launcher icon behind a soft reference, so the system may reclaim it
		// under memory pressure.
		this.iconRef = new SoftReference<>(paramContext.getResources().getDrawable(
				R.drawable.ic_launcher));
	}

	@Override
	public final int getCount() {
		return this.entities.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.entities.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		SoftAppHolder localSoftAppHolder;
		if (paramView == null) {
			localSoftAppHolder = new SoftAppHolder();
			paramView = this.inflater.inflate(
					R.layout.adapter_softapp_listitem, null);
			localSoftAppHolder.name = ((TextView) paramView
					.findViewById(R.id.soft_app_listitem_appname));
			localSoftAppHolder.version = ((TextView) paramView
					.findViewById(R.id.soft_app_listitem_versionname));
			localSoftAppHolder.size = ((TextView) paramView
					.findViewById(R.id.soft_app_listitem_appsize));
			localSoftAppHolder.icon = ((ImageView) paramView
					.findViewById(R.id.soft_app_listitem_icon));
			localSoftAppHolder.checkBox = ((CheckBox) paramView
					.findViewById(R.id.soft_app_listitem_check));
			paramView.setTag(localSoftAppHolder);
		} else {
			localSoftAppHolder = (SoftAppHolder) paramView.getTag();
		}
		SoftEntity localSoftEntity = this.entities.get(paramInt);
		// The icon comes from ImageCache by iconKey, not from the PackageManager.
		localSoftAppHolder.icon.setImageBitmap(ImageCache
				.loadBitmap(localSoftEntity.iconKey));
		localSoftAppHolder.version.setText(new StringBuilder("版本:")
				.append(localSoftEntity.getVersionName()).toString());
		localSoftAppHolder.name.setText(localSoftEntity.appName);
		String str = localSoftEntity.hadApkInstall ? "(已安装)" : "(未安装)";
		// For example, a size that formats to "1.2 MB" displays as "1.2 MB(已安装)".
		localSoftAppHolder.size.setText(Formatter.formatFileSize(
				this.context, localSoftEntity.getSoftSize())
				+ str);
		// Set from the entity on every bind, so a recycled row does not keep the previous row's
		// checked state.
		localSoftAppHolder.checkBox.setChecked(localSoftEntity
				.getAppSelected());
		return paramView;
	}
}
