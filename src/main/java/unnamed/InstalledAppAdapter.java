/*
 * Backs a grouped list of installed apps: rows whose group value is 0 go under the first header
 * title and all other rows under the second, each title followed by a count the caller stores in
 * sysAppCount or userAppCount. getView and getHeaderView inflate a view only when nothing can be
 * recycled, and cache the looked-up child views in a holder kept in the view's tag. The action
 * area of a row shows an add action in add mode. Otherwise it shows an info action for group 0,
 * and for any other group an uninstall action that also appends the entity to selectedEntities.
 * The section-index methods return fixed values.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.listview.StickyListHeadersAdapter;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.lang.ref.SoftReference;
import java.util.List;

public final class InstalledAppAdapter
    extends BaseAdapter
    implements SectionIndexer, StickyListHeadersAdapter
{
    /**
     * Set to true only by the byte-flag constructor and read in getView, where it takes precedence
     * over the app's group.
     */
    private boolean addMode = false;
	/**
	 * Never computed in this class, so the caller must assign both counts before headers are
	 * drawn, or the titles show 0.
	 */
	public int sysAppCount;
	public int userAppCount;
	
	private LayoutInflater inflater;
	private PackageManager packageManager;
	private SoftReference<Drawable> iconRef;
	/**
	 * The application context is kept. The inflater and package manager are still taken from the
	 * context passed to the constructor.
	 */
	final Context context;
	private List<SoftEntity> entities;
	
	/**
	 * Index 0 titles the group-0 header and index 1 the header for every other group value.
	 */
	private String headerTitles[] = { "系统预装", "用户安装" };
	
	
	private InstalledAppAdapter(Context context, List<SoftEntity> entity) {
		this.context = context.getApplicationContext();
		inflater = LayoutInflater.from(context);
		entities = entity;
		packageManager = context.getPackageManager();
		iconRef = new SoftReference<Drawable>(context.getResources()
	            .getDrawable(R.drawable.ic_launcher));
	}
	
	/**
	 * Only the parameter type selects this overload, and the byte value is ignored.
	 * selectedEntities stays null here, and the add-mode branch of getView never touches it.
	 */
	public InstalledAppAdapter(Context context, List<SoftEntity> entity, byte b) {
		this(context, entity);
		addMode = true;
	}
	
	/**
	 * appEntities is stored by reference, so uninstall clicks append to the caller's own list.
	 */
	public InstalledAppAdapter(Context context, List<SoftEntity> entity,
			List<SoftEntity> appEntities) {
		this(context, entity);
		selectedEntities = appEntities;
	}
	

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public long getHeaderId(int position) {
		// The group value doubles as the header id, so the ids are exactly the values held by the
		// entities.
		return entities.get(position).getSysOrUserApp();		//0为系统应用
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = null;
        // A recycled view is discarded at position 0, so the first header is always freshly
        // inflated and tagged.
        convertView = position == 0 ? null : convertView;
        if (convertView == null) {
            holder = new HeaderViewHolder(this);
            convertView = inflater.inflate(R.layout.install_app_header, parent, false);
            holder.headerText = (TextView) convertView.findViewById(R.id.tv_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
		// For example, with sysAppCount 12 a group-0 header reads as the first title plus "(12)".
		// Any nonzero group value selects the second title with userAppCount.
		String str = entities.get(position).getSysOrUserApp() == 0 ? headerTitles[0]
            + "(" + sysAppCount + ")"
            : headerTitles[1] + "(" + userAppCount + ")";
        holder.headerText.setText(str);
        return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position as an Integer, not the SoftEntity at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// All three section methods are fixed: there are no sections, and every lookup maps to 0.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SoftEntity entity = entities.get(position);
		InstalledAppViewHolder holder = null;
        if (convertView == null) {
            holder = new InstalledAppViewHolder(this);
            convertView = inflater.inflate(R.layout.adapter_softapp_listitem_with_margin_divider,
            		parent, false);
            holder.appNameView = (TextView) convertView.findViewById(R.id.soft_manager_app_name_tv);
            holder.installTimeView = (TextView) convertView.findViewById(R.id.soft_manager_app_install_time);
            holder.moreTextView = (TextView) convertView.findViewById(R.id.soft_manager_more_tv);
            holder.dividerView = convertView.findViewById(R.id.soft_manager_item_divider);
            holder.iconView = (ImageView) convertView.findViewById(R.id.soft_manager_app_icon_iv);
            holder.moreIconView = (ImageView) convertView.findViewById(R.id.soft_manager_more_icon_iv);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.soft_manager_more_llyt);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from the branch above, so only the
            // bindings below are redone.
            holder = (InstalledAppViewHolder) convertView.getTag();
        }
		// On a cache miss for iconKey, the launcher drawable is loaded from resources again for
		// each such row.
		Bitmap appIconBitmap = ImageCache.loadBitmap(entity.iconKey);
		if(appIconBitmap == null) {
			holder.iconView.setImageDrawable((context.getResources().getDrawable(R.drawable.ic_launcher)));
		}else {
			holder.iconView.setImageBitmap(appIconBitmap);
		}
        holder.appNameView.setText(entity.getAppName());
        holder.installTimeView.setText(entity.installTime);
        // Each branch sets the clickable state explicitly because rows are recycled. Without this,
        // a row reused from the uninstall state would stay clickable.
        if (addMode) {
        	holder.moreIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.pro_lock_add));
            holder.moreTextView.setText("添加");
            holder.moreLayout.setClickable(false);
        } else if (entity.sysOrUserApp == 0) {
        	holder.moreIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.soft_manager_info_icon));
        	holder.moreTextView.setText("应用信息");
            holder.moreLayout.setClickable(false);
        } else {
        	holder.moreIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.soft_manager_uninstall_icon));
        	holder.moreTextView.setText("卸载");
        	holder.moreLayout.setClickable(true);
        	// A new listener is made on each bind so that it captures this row's entity. It asks
        	// SoftUninstaller to uninstall the app, then records the entity in selectedEntities.
        	holder.moreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SoftUninstaller.uninstall(context, entity);
					selectedEntities.add(entity);
				}
			});
        }
        // Both visibilities are set so a recycled row cannot keep the previous entity's divider
        // state.
        if (entity.hideDivider) {
        	holder.dividerView.setVisibility(View.GONE);
        } else {
        	holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
	}
	
	
    /**
     * Stays null unless the three-argument constructor assigned it.
     */
    List<SoftEntity> selectedEntities;
}
