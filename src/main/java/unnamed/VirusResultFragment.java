/*
 * Shows one list of scan results, or whitelisted apps under the "whitelist" title, with swipe
 * menus and a bottom button. The title and the list come from the arguments in onCreate, or from
 * saved state in onCreateView, and feed one VirusResultAdapter. Ignoring or deleting an entry
 * posts an "antivirus_data_notify" event, and an uninstall leads to the same event through the
 * package-removed broadcast. The handler is on the bus from onAttach to onDetach; it removes the
 * matching row, adjusts header counts, drops empty headers and refreshes the view. Header rows are
 * mixed among entries in the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuCreator;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuItem;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView.OnMenuItemClickListener;
import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;
import com.torrovik.mobileguard.module.antivirus.entity.VirusIgnoreEntity;
import com.torrovik.mobileguard.module.softwaremanager.controller.AppInfoActivity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public final class VirusResultFragment extends Fragment {
    /**
     * "whitelist" selects the detail-only menu and hides the bottom button; any other title gives
     * the full result menu.
     */
    private String title;
    /**
     * Header rows and entry rows in display order; the event handler edits it in place and then
     * calls notifyDataSetChanged on the adapter.
     */
    List<VirusAppEntity> entities;
    VirusResultAdapter adapter;
    private SwipeMenuListView listView;
    private View notifyLayout;
    private Button bottomButton;
    /**
     * Handles the three swipe items by index, in the order menuCreator adds them: 0 ignores, 1
     * opens details, 2 deletes the file or uninstalls the app.
     */
    private SwipeMenuListView.OnMenuItemClickListener menuItemListener = new SwipeMenuListView.OnMenuItemClickListener(){
        // 忽略，详情，清除
        @Override
        public final void onMenuItemClick(int pos, SwipeMenu menu, int index){
            VirusAppEntity entity = adapter.getEntity(pos);
            // A null entity from the adapter ends the click with no action.
            if (entity == null) {
                return;
            }else {
                switch (index) {
                    case 0:
//                        忽略
                        VirusIgnoreEntity ve = new VirusIgnoreEntity();
                        ve.appName = entity.appName;
                        ve.apkPath = entity.apkPath;
                        ve.isFile = entity.isApkFile;
                        ve.pkgName = entity.pkgName;
                        ve.time = System.currentTimeMillis();
                        // Saves the ignore record first, then posts the removal event so this list
                        // drops the row at once.
                        VirusIgnoreManager.getInstance().saveIgnore(ve);
                        // The data is (isApkFile, then the path for a file or the package name for
                        // an app), the pair the data handler matches on.
                        Event event = new Event("antivirus_data_notify", entity.isApkFile, entity.isApkFile ? entity.apkPath : entity.pkgName);
                        EventBus.getInstance().post(event);
                        break;
                    case 1:
//                        查看详情
                        Intent intent = new Intent(getActivity(), AppInfoActivity.class);
                        boolean isApp;
                        // Tells AppInfoActivity whether to look up an installed app by package
                        // name or an APK file by path.
                        isApp = !entity.isApkFile;
                        intent.putExtra("isApp", isApp);
                        intent.putExtra("pkgNameOrPath", entity.isApkFile ? entity.apkPath : entity.pkgName);
                        getActivity().startActivity(intent);
                        break;
                    case 2:
//                        删除
                        if (entity.isApkFile) {
                            boolean result = FileUtil.deleteFile(new File(entity.apkPath));
                            // The event is posted only when the file was really deleted, so a
                            // failed delete leaves the row listed.
                            if (result) {
                                Event deleteEvent = new Event("antivirus_data_notify", entity.isApkFile, entity.isApkFile ? entity.apkPath : entity.pkgName);
                                EventBus.getInstance().post(deleteEvent);
                            }
                        } else {
                            // Only starts the system uninstall; the row is removed later, when the
                            // package-removed broadcast leads AntivirusPackageChangeReceiver to
                            // post the same event.
                            PackageUtils.launchUninstall(getActivity(), entity.pkgName);
                        }
                        break;

                }
            }

        }
    };
    /**
     * The whitelist menu has a single detail item, so every index opens details.
     */
    private SwipeMenuListView.OnMenuItemClickListener whitelistMenuItemListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public final void onMenuItemClick(int pos, SwipeMenu menu, int index) {
            VirusAppEntity entity = adapter.getEntity(pos);
            if (entity == null) {
                return;
            }else {
//                查看详情
                Intent intent = new Intent(getActivity(), AppInfoActivity.class);
                boolean isApp ;
                isApp = !entity.isApkFile;
                intent.putExtra("isApp", isApp);
                intent.putExtra("pkgNameOrPath", entity.isApkFile ? entity.apkPath : entity.pkgName);
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * The order in which items are added fixes the indexes menuItemListener switches on; adding or
     * moving an item here needs the same change there.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem item = new SwipeMenuItem(AppManager.getInstance().context);
            item.setIcon(R.mipmap.av_result_ignore);
            item.setBackground(new ColorDrawable(-286287298));
            item.setTitle("忽略");
            menu.addMenuItem(item); // 忽略按钮
            SwipeMenuItem detailItem = new SwipeMenuItem(AppManager.getInstance().context);
            detailItem.setIcon(R.mipmap.av_result_detail);
            detailItem.setBackground(new ColorDrawable(-292571297));
            detailItem.setTitle("详情");
            menu.addMenuItem(detailItem); // 详情
            SwipeMenuItem deleteItem = new SwipeMenuItem(AppManager.getInstance().context);
            deleteItem.setIcon(R.mipmap.av_result_delete);
            deleteItem.setBackground(new ColorDrawable(-286244282));
            deleteItem.setTitle("清除");
            menu.addMenuItem(deleteItem); // 清除按钮
        }
    }; // swipmenu

    /**
     * One detail item, which matches whitelistMenuItemListener's ignoring the index.
     */
    private SwipeMenuCreator whitelistMenuCreator= new SwipeMenuCreator(){
        @Override
        public void create(SwipeMenu menu){
            SwipeMenuItem item = new SwipeMenuItem(AppManager.getInstance().context);
            item.setIcon(R.mipmap.av_result_detail);
            item.setBackground(new ColorDrawable(-292571297));
            item.setTitle("详情");
            menu.addMenuItem(item); // 白名单
        }
    };

    /**
     * Deletes or uninstalls every entry in the current list that is not a header.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            if (entities != null && !entities.isEmpty()) {
                // Iterates over a copy from toArray because a posted event may lead the data
                // handler to remove rows from entities while the loop runs.
                for(Object entity:entities.toArray()) {
                    VirusAppEntity virusEntity = (VirusAppEntity) entity;
                    if (!virusEntity.isHeader) {
                        if (virusEntity.isApkFile) {
                            boolean result = FileUtil.deleteFile(new File(virusEntity.apkPath));
                            if (result) {
                                Event event = new Event("antivirus_data_notify", virusEntity.isApkFile, virusEntity.isApkFile ? virusEntity.apkPath : virusEntity.pkgName);
                                EventBus.getInstance().post(event);
                            }
                        } else {
                            // Starts one system uninstall per installed app in the list; each row
                            // leaves only when its removal is reported.
                            PackageUtils.launchUninstall(getActivity(), virusEntity.pkgName);
                        }
                    }
                }
            }
        }
    }; // 底部button事件

    /**
     * Removes the row named by an "antivirus_data_notify" event and keeps the header counts in
     * step.
     */
    private EventHandler dataNotifyHandler = new EventHandler() {
        @Override
        public final String getName() {
            return "antivirus_data_notify";
        }

        @Override
        public final void handleEvent(Event event) {
            // args must hold a boolean file flag, then a String path or package name, as every
            // poster here and in AntivirusPackageChangeReceiver supplies.
            Object[] data = event.data;
            if(data != null) {
                boolean inFile = (boolean) data[0];
                String fileOrPkgName = (String) data[1];
                VirusAppEntity entity = null;
                if (entities != null){
                    for (VirusAppEntity virusAppEntity:entities) {
                        // A row matches when its kind equals the flag and its path (for files) or
                        // package name (for apps) equals the string; the first match wins.
                        // Example: (false, "x.y") matches an app row with pkgName "x.y", but never
                        // a file row whose path is "x.y".
                        boolean find = inFile == virusAppEntity.isApkFile && ((inFile && fileOrPkgName.equals(virusAppEntity.apkPath)) || (!inFile && fileOrPkgName.equals(virusAppEntity.pkgName)));
                        if (find) {
                            entity = virusAppEntity;
                            break;
                        }

                    }
                }
                if (entity != null) {
                    // The header chosen ties flag 4 entries to the last group and all other
                    // entries to the row at index 0.
                    if (entity.flag == 4) { // flag 为 4 时减少最后一个分组头的计数，否则减少第一个分组头的计数
                        // Scans backward and stops at the first header found, which is the last
                        // header in the list.
                        for (int i = entities.size() - 1; i >= 0; i--) {
                            VirusAppEntity header = entities.get(i);
                            if (header.isHeader) {
                                header.headerFormatCount--;
                                break;
                            }
                        }

                    } else {
                        VirusAppEntity ve = entities.get(0);
                        ve.headerFormatCount--;
                    }
                    // remove(Object) uses equals and drops only the first equal element.
                    entities.remove(entity);
                    // 移除没有子项的分组头
                    if (entities != null) {
                        // Walking from the end, h is true while no entry has been passed since the
                        // list end or the last header. A header met while h is true therefore has
                        // no entries in its group and is removed. Example: [H1, A, H2]: j=2
                        // removes H2, j=1 sets h false at A, and j=0 keeps H1. Removing index j
                        // going backward leaves the indexes still to visit unchanged.
                        boolean h = true;
                        for (int j = entities.size() - 1; j >= 0; --j) {
                            VirusAppEntity row = entities.get(j);
                            if (h) {
                                if (row.isHeader) {
                                    entities.remove(j);
                                } else {
                                    h = false;
                                }
                            }

                            if (row.isHeader) {
                                h = true;
                            }
                        }
                    }

                    // Refreshes the rows, then switches to the empty notice when no rows are left.
                    adapter.notifyDataSetChanged();
                    updateVisibility();
                }
            }
        }
    };

    /**
     * Passes the list through the arguments Bundle as Serializable, so its runtime type must
     * implement Serializable or the cast throws.
     */
    public static VirusResultFragment newInstance(String title, List<VirusAppEntity> virusAppEntityList) {
        VirusResultFragment vr = new VirusResultFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putSerializable("entities", (Serializable) virusAppEntityList);
        vr.setArguments(b);
        return vr;
    }

    /**
     * Shows the list when it has rows and the empty notice otherwise; the bottom button appears
     * only for a non-whitelist list with rows. It uses the views set in onCreateView, so it must
     * run after them.
     */
    final void updateVisibility(){
        if(entities != null && !entities.isEmpty()){
            notifyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if(!"whitelist".equals(this.title)){
                bottomButton.setVisibility(View.VISIBLE);
            }
        }else {
            notifyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
        }
    }

    /**
     * A missing key leaves the field null, which updateVisibility treats as an empty list.
     */
    private void restoreState(Bundle bundle) {
        this.title = bundle.getString("title");
        this.entities = (List) bundle.getSerializable("entities");
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach, so the handler stays on the bus for the whole
        // time the fragment is attached.
        EventBus.getInstance().register(dataNotifyHandler);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loads the title and the list from the arguments set by newInstance.
        restoreState(getArguments());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state, when present, replaces what onCreate read from the arguments.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        View view = View.inflate(getActivity(), R.layout.antivirus_result_fragment_main, null);
        this.listView = (SwipeMenuListView)view.findViewById(R.id.virus_list_view);
        // An adapter that is kept when the view is rebuilt gets the current list and is refreshed
        // rather than recreated.
        if (this.adapter == null) {
            this.adapter = new VirusResultAdapter(getActivity(), this.entities);
        } else {
            this.adapter.entities = this.entities;
            this.adapter.notifyDataSetChanged();
        }
        this.listView.setAdapter(this.adapter);
        this.bottomButton = (Button)view.findViewById(R.id.virus_bottom_btn);
        this.bottomButton.setOnClickListener(this.bottomClickListener);
        if("whitelist".equals(this.title)){
            this.bottomButton.setVisibility(View.GONE);
            this.listView.setMenuCreator(this.whitelistMenuCreator);
            // The list view is its own item click listener in both modes.
            this.listView.setOnItemClickListener(this.listView);
            this.listView.setOnMenuItemClickListener(this.whitelistMenuItemListener);
        }else {
            this.bottomButton.setVisibility(View.VISIBLE);
            this.listView.setMenuCreator(this.menuCreator);
            this.listView.setOnItemClickListener(this.listView);
            this.listView.setOnMenuItemClickListener(this.menuItemListener);
        }
        this.notifyLayout = view.findViewById(R.id.notify_layout);
        // Runs last, once notifyLayout, listView and bottomButton are all set, since it uses all
        // three.
        this.updateVisibility();
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister(this.dataNotifyHandler);
        // Only the reference is dropped: the arguments and the saved state hold the same list
        // object, which a re-created fragment reads again.
        if(this.entities != null){
            this.entities = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("title", title);
        // Saves the current list, so a re-created view shows it with any rows already removed left
        // out.
        bundle.putSerializable("entities", (Serializable) entities);
    }

}
