/*
 * Backs a list of SoftEntity rows. Each row shows an icon, app name, version, and formatted size
 * followed by an installed or not-installed label, plus a checkbox. getView binds rows from the
 * entities list by position. The public entities, selectedEntities and allSelected fields are left
 * for other code to read and change.
 */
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

	public SoftAppAdapter(Context context, List<SoftEntity> entities,
			Button button) {
		this.entities = entities;
		this.button = button;
		this.viewMode = 2;
		// Size formatting uses the application context, so this field does not hold the caller's
		// context. The inflater below is still built from the passed context.
		this.context = context.getApplicationContext();
		this.packageManager = context.getPackageManager();
		this.inflater = LayoutInflater.from(context);
		this.selectedEntities = new ArrayList<>();
		// The default launcher drawable is held through a SoftReference, so the garbage collector
		// may clear it under memory pressure.
		this.iconRef = new SoftReference<>(context.getResources().getDrawable(
				R.drawable.ic_launcher));
	}

	@Override
	public final int getCount() {
		return this.entities.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.entities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		SoftAppHolder holder;
		if (convertView == null) {
			holder = new SoftAppHolder();
			convertView = this.inflater.inflate(
					R.layout.adapter_softapp_listitem, null);
			holder.name = ((TextView) convertView
					.findViewById(R.id.soft_app_listitem_appname));
			holder.version = ((TextView) convertView
					.findViewById(R.id.soft_app_listitem_versionname));
			holder.size = ((TextView) convertView
					.findViewById(R.id.soft_app_listitem_appsize));
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.soft_app_listitem_icon));
			holder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.soft_app_listitem_check));
			convertView.setTag(holder);
		} else {
			holder = (SoftAppHolder) convertView.getTag();
		}
		SoftEntity entity = this.entities.get(position);
		// On every bind the icon bitmap is looked up in ImageCache by the entity's iconKey.
		holder.icon.setImageBitmap(ImageCache
				.loadBitmap(entity.iconKey));
		holder.version.setText(new StringBuilder("版本:")
				.append(entity.getVersionName()).toString());
		holder.name.setText(entity.appName);
		String installState = entity.hadApkInstall ? "(已安装)" : "(未安装)";
		// formatFileSize turns the byte count into a short human-readable size, and the
		// install-state label is appended directly after it.
		holder.size.setText(Formatter.formatFileSize(
				this.context, entity.getSoftSize())
				+ installState);
		// The checkbox is set from the entity on every bind, so a recycled row never keeps the
		// check state of the entity it showed before.
		holder.checkBox.setChecked(entity
				.getAppSelected());
		return convertView;
	}
}
