/*
 * Shows the installed apps in a sticky-header list that fills while a loader runs on a worker
 * thread. onCreateView creates the shared lists, the adapter and a main-looper handler, starts
 * SoftwareManagerApi.loadAllSoftInfo, and registers a package-removed receiver. show2 adds each
 * reported entity to the list, the package map and the user or system count. clear sends message 0
 * so InstallAppHandler sorts and reveals the list. onDestroyView unregisters the receiver and sets
 * the loader's stopped flag, and onDetach hands the fields to FieldClearer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.listview.ExpandableStickyHeaderListView;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.controller.AppInfoActivity;
import com.torrovik.mobileguard.module.softwaremanager.model.SoftwareManagerApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstallAppFragment extends Fragment implements SoftEntityCallback {


	public InstallAppFragment() {
	}

	/**
	 * Static, so it outlives any one fragment; onCreateView sets it to true and nothing here sets
	 * it back.
	 */
	public static boolean initialized;

	private View rootView;
	Activity activity;

	ExpandableStickyHeaderListView listView;
	List<SoftEntity> entities;
	private List<SoftEntity> pendingEntities;
	/**
	 * show2 raises these counts and the package-removed receiver lowers them; InstallAppHandler
	 * copies them into the adapter and uses userAppCount to pick the row that hides its divider.
	 */
	int userAppCount, systemAppCount;
	InstalledAppAdapter adapter;
	HashMap<String, SoftEntity> entityByPackage;
	private ReceiverHandler packageReceiver;
	private SoftEntityDao appCache;
	private String ownPackageName;
	SoftwareManagerApi softwareApi;
	LinearLayout progressBar;

	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.avtivity_install_app_view, container, false);

		activity = getActivity();
		listView = (ExpandableStickyHeaderListView) rootView.findViewById(R.id.list_show_install);
		progressBar = (LinearLayout) rootView.findViewById(R.id.soft_manager_app_progress_bar);

		// Bound to the main looper, so message 0 sent from clear is always handled on the UI
		// thread, whatever thread clear runs on.
		handler = new InstallAppHandler(InstallAppFragment.this, Looper.getMainLooper());
		initialized = true;
		entities = new ArrayList<SoftEntity>();
		pendingEntities = new ArrayList<SoftEntity>();
		entityByPackage = new HashMap<String, SoftEntity>();

		appCache = SoftEntityDao.getInstance(activity);
		ownPackageName = activity.getPackageName();

		// The adapter is given the same entities list, so what show2 adds and what the handler
		// sorts is what the list shows after notifyDataSetChanged.
		adapter = new InstalledAppAdapter(activity, entities, pendingEntities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(activity, AppInfoActivity.class);
				// The click position is used directly as an index into entities, so the adapter's
				// rows must stay in the same order as that list.
				intent.putExtra("app", (Serializable) entities.get(position));
				startActivity(intent);

			}
		});

		// Built before the loader starts, so onDestroyView always finds it and can stop the loop.
		softwareApi = new SoftwareManagerApi(InstallAppFragment.this, activity);
		final SoftwareManagerApi api = softwareApi;
		ThreadPoolManager.getInstance().runInNewThread(new Runnable() {
			@Override
			public final void run() {
				api.loadAllSoftInfo();
			}
		});

		packageReceiver = new InstallAppPackageRemovedReceiver(InstallAppFragment.this);
		// Registered through addPending; the matching removePending call is made in onDestroyView.
		ReceiverManagerHolder.getInstance().addPending(packageReceiver);

		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ReceiverManagerHolder.getInstance().removePending(packageReceiver);
		softwareApi.stopped = true;
	}

	@Override
	public void onDetach() {
		FieldClearer.clearFields(InstallAppFragment.class, this);
		super.onDetach();
	}

	@Override
	public final void show2(SoftEntity entity) {
		// Reports with a null entity, or arriving once entities is null, are ignored; the app's
		// own package is skipped so it never lists itself.
		if (entity != null && entities != null) {
			String packageName = entity.getPackageName();
			if (!ownPackageName.equals(packageName)) {
				entities.add(entity);
				entityByPackage.put(packageName, entity);

				// Each kept entity counts once, e.g. three user apps and two system apps leave
				// userAppCount at 3 and systemAppCount at 2.
				if (entity.isUserFlag) {
					userAppCount += 1;
				} else {
					systemAppCount += 1;
				}

				// Only entities flagged needInsert are written to the SoftEntityDao cache.
				if (entity.needInsert) {
					appCache.insert(entity);
				}
			}
		}
	}

	@Override
	public final void clear() {
		handler.sendEmptyMessage(0);

		// 下次扫描时间：一周之后
		if (System.currentTimeMillis() > ProLockPrefs.getScanInstallAppTime()) {
			ProLockPrefs.setScanInstallAppTime(System.currentTimeMillis() + 604800000L);
		}

	}
}
