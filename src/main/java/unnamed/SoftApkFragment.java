/*
 * Lists APK files found on the device and lets the user select, delete or install them.
 * onCreateView starts the file scan on a worker thread; ApkFileScanner posts each found entity
 * into softEntities and entityByPackage on the main thread and sends message 0 at the end, and
 * SoftApkHandler then shows the list or the empty view. The selection lives in the adapter's
 * selectedEntities and allSelected, kept in step by item clicks and the check-all button. Deletion
 * runs on a worker, applies its removals on the main thread and sends message 1. onResume drops
 * entries whose files are gone, and a package receiver updates each entry's installed flag.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoftApkFragment extends Fragment implements View.OnClickListener{


  private LinearLayout listLayout;
  private ListView appListView;
  /**
   * The adapter is built on this list, and only the main thread changes it, including the
   * scanner's posted adds.
   */
  ArrayList<SoftEntity> softEntities;
  /**
   * Points at the adapter's own selectedEntities once either action button is pressed; it is not a
   * separate copy.
   */
  List<SoftEntity> selectedEntities;
  /**
   * The delete worker fills this list, and the posted runnable on the main thread applies it to
   * the lists and then empties it.
   */
  ArrayList<SoftEntity> pendingRemoval;


  SoftAppAdapter adapter;
  LinearLayout progressBar;
  HashMap<String, SoftEntity> entityByPackage;

  private View rootView;

  /**
   * 显示空View
   */
  private RelativeLayout emptyView;

  private Button uninstallButton;
  private Button installButton;
  Button checkAllButton;

  Activity activity;
  private SoftApkPackageChangeReceiver packageReceiver;
  Handler handler;
  private ReceiverManager broadcastManager;

  ProgressDialog progressDialog;
  /**
   * Written by the progress dialog's cancel listener on the main thread and read by the delete
   * worker's loop; volatile makes the write visible to that thread.
   */
  volatile boolean cancelled;

  // 删除确认对话框是否正在显示
  boolean busy = false;

  /**
   * Rebuilt on each install press; collects the selected entries whose file no longer exists,
   * which are then dropped from the list.
   */
  private List<SoftEntity> toInstall;

  /**
   * Assigned on the scan thread, not the main thread; onDestroy sets its cancelled flag to stop
   * the scan.
   */
  ApkFileScanner scanTask;


  /**
   * Both labels are formatted with the same selection size, e.g. 3 selected entries put 3 into
   * both the delete_apk and install_apk strings.
   */
  void refreshButtonLabels() {
    uninstallButton.setText(String.format(getString(R.string.delete_apk), adapter.selectedEntities.size()));
    installButton.setText(String.format(getString(R.string.install_apk), adapter.selectedEntities.size()));
  }

  /**
   * 判断文件是否存在
   */
  private static boolean fileExists(String strFile) {
    // A missing file or any exception while checking counts as absent; a null path makes the File
    // constructor throw, which is caught and gives false.
    boolean flag = false;
    try {
      File f = new File(strFile);
      if (f.exists()) {
        flag = true;
      } else {
        flag = false;
      }
    } catch (Exception e) {
      flag = false;
    }
    return flag;
  }

  /**
   * 根据列表数量来控制列表的显示或emptyView的显示
   */
  final void updateEmptyView() {

    // Does nothing while softEntities is null; otherwise either the empty view or both list views
    // are visible, never both.
    if (softEntities != null) {
      if (softEntities.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
        appListView.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
      } else {
        emptyView.setVisibility(View.GONE);
        appListView.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 绑定ListView条目点击事件
   */
  protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      // The position indexes softEntities directly; each click flips that entry and adds it to or
      // removes it from the adapter's selection.
      SoftEntity entity = softEntities.get(position);
      entity.setAppSelected(!entity.getAppSelected());

      if (entity.getAppSelected()) {
        adapter.selectedEntities.add(entity);
      } else {
        adapter.selectedEntities.remove(entity);
      }

      // All are selected only when the selection size equals the list size, e.g. 4 of 4 switches
      // the button to un_select_all and 3 of 4 back to select_all.
      if (adapter.selectedEntities.size() == softEntities.size()) {
        checkAllButton.setText(activity.getResources().getString(R.string.un_select_all));
        adapter.allSelected = true;
      } else {
        checkAllButton.setText(activity.getResources().getString(R.string.select_all));
        adapter.allSelected = false;
      }

      refreshButtonLabels();
      adapter.notifyDataSetChanged();
    }
  };

  @Override
  public void onClick(View v) {

    int id = v.getId();
    switch (id) {
      case R.id.check_all:

        // Clearing first keeps addAll from putting an entry in the selection twice when part of
        // the list was already selected.
        if (!adapter.allSelected) {
          adapter.selectedEntities.clear();
          for (SoftEntity entity : softEntities) {
            entity.setAppSelected(true);
          }
          adapter.selectedEntities.addAll(softEntities);
          checkAllButton.setText(activity.getResources().getString(R.string.un_select_all));
          adapter.allSelected = true;
        } else {
          for (SoftEntity entity : softEntities) {
            entity.setAppSelected(false);
          }
          adapter.selectedEntities.removeAll(softEntities);
          adapter.selectedEntities.clear();
          checkAllButton.setText(activity.getResources().getString(R.string.select_all));
          adapter.allSelected = false;
        }
        adapter.notifyDataSetChanged();
        refreshButtonLabels();
        break;

      case R.id.unbtn:

        // This is the adapter's own list, not a copy, so removing deleted entries from it also
        // updates the adapter's selection.
        selectedEntities = adapter.selectedEntities;

        // An empty selection only shows a toast; busy keeps a second confirmation dialog from
        // opening while one is shown and is reset by the dismiss listener.
        if (selectedEntities.size() == 0) {
          Toast.makeText(getActivity(), "没有要删除的应用", Toast.LENGTH_SHORT).show();
        } else if (!busy) {
          busy = true;

          final DialogFactory factory = new DialogFactory(getActivity());
          factory.setTitle(R.string.cmcc_warm);
          factory.setMsg("确认要删除这" + selectedEntities.size() + "个安装包么？");
          factory.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

              // Reset here so that a cancel from an earlier run does not stop this one.
              cancelled = false;
              // A snapshot, so the worker walks a fixed list while the selection may still change
              // on the main thread.
              final List<SoftEntity> toDelete = new ArrayList<>(selectedEntities);
              progressDialog.show();
              ThreadPoolManager.getInstance().runInNewThread(new Runnable() {
                @Override
                public final void run() {

                  // Cancelling the progress dialog stops the loop before the next file, and files
                  // already deleted stay deleted.
                  for (SoftEntity entity : toDelete) {

                    if (cancelled) {
                      break;
                    }

                    try {
                      // A failed delete is only logged, and the entry is still queued below, so it
                      // leaves the list either way.
                      FileUtil.deleteFile(new File(entity.getAppPath()));
                    } catch (Exception e) {
                      e.printStackTrace();
                    }

                    // Queued here and removed from softEntities and the selection only inside the
                    // posted runnable, so the worker never touches the adapter's lists.
                    pendingRemoval.add(entity);
                  }
                  // The lists are the adapter's, so they change on the main thread, where message 1
                  // then makes SoftApkHandler refresh the list and labels and dismiss the progress
                  // dialog.
                  handler.post(new Runnable() {
                    @Override
                    public final void run() {
                      softEntities.removeAll(pendingRemoval);
                      selectedEntities.removeAll(pendingRemoval);
                      pendingRemoval.clear();
                      handler.sendEmptyMessage(1);
                    }
                  });
                }
              });
              // The confirmation dialog closes straight away while the deletion carries on behind
              // the progress dialog.
              factory.dismiss();
            }
          });

          factory.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
              factory.dismiss();
            }
          });

          factory.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
              // Runs however the dialog closes, so the delete button can open a new confirmation
              // afterwards.
              busy = false;
            }
          });

          factory.show();

        }



        break;

      case R.id.inbtn:

        // Points the adapter back at softEntities before the selection is read.
        adapter.entities = softEntities;
        adapter.notifyDataSetChanged();

        selectedEntities = adapter.selectedEntities;
        toInstall = new ArrayList<>();

        if (selectedEntities.size() > 0) {

          for (SoftEntity entity : selectedEntities) {

            String appPath = entity.getAppPath();
            // Each selected file that still exists gets its own installer intent; each missing one
            // goes to toInstall.
            if (SoftApkFragment.fileExists(appPath)) {

              Context context = getActivity();
              Intent intent = new Intent();
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.setAction("android.intent.action.VIEW");
              intent.setDataAndType(Uri.fromFile(new File(entity.appPath)), "application/vnd.android.package-archive");
              // Asks for the package installer app first; if no activity resolves for that
              // package, the package is cleared so any app that handles the APK view intent can
              // take it.
              intent.setPackage("com.android.packageinstaller");
              if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
              }
              context.startActivity(intent);
            } else {
              toInstall.add(entity);
            }
          }
        } else {
          Toast.makeText(getActivity(), "没有要安装的应用", Toast.LENGTH_LONG).show();
          adapter.notifyDataSetChanged();
        }

        // Entries whose file is gone leave the list and the selection together, so the two stay in
        // step.
        softEntities.removeAll(toInstall);
        selectedEntities.removeAll(toInstall);
        for (SoftEntity entity : toInstall) {
          // A map entry is removed only if it still points at this same entity, since another APK
          // with the same package name may have replaced it through put.
          if (entityByPackage.get(entity.packageName) == entity) {
            entityByPackage.remove(entity.packageName);
          }
        }
        refreshButtonLabels();
        adapter.entities = softEntities;
        adapter.notifyDataSetChanged();
        break;

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.activity_soft_apk_activity_fragment, container, false);

    activity = getActivity();
    // Created before the scan starts, since the delete worker adds to it.
    pendingRemoval = new ArrayList<>();
    checkAllButton = (Button) rootView.findViewById(R.id.check_all);
    appListView = (ListView) rootView.findViewById(R.id.applist);
    uninstallButton = (Button) rootView.findViewById(R.id.unbtn);
    installButton = (Button) rootView.findViewById(R.id.inbtn);
    progressBar = (LinearLayout) rootView.findViewById(R.id.soft_manager_apk_progress_bar);
    listLayout = (LinearLayout) rootView.findViewById(R.id.soft_manager_apk_list_llyt);
    emptyView = (RelativeLayout) rootView.findViewById(R.id.soft_manager_apk_empty_bg);

    // 扫描完之后存放到这里，用于刷新
    softEntities = new ArrayList<>();
    entityByPackage = new HashMap<>();

    adapter = new SoftAppAdapter(getActivity(), softEntities, checkAllButton);
    appListView.setAdapter(adapter);

    // The scanner reads fragment.activity in its constructor, which is why activity is set above
    // before this thread starts.
    ThreadPoolManager.getInstance().runInNewThread(new Runnable() {
      @Override
      public final void run() {
        scanTask = new ApkFileScanner(SoftApkFragment.this);
        FileScanner.scan(FileType.APK, scanTask);
      }
    });


    uninstallButton.setOnClickListener(this);
    installButton.setOnClickListener(this);
    SoftApkFragment.this.refreshButtonLabels();
    checkAllButton.setOnClickListener(this);
    appListView.setOnItemClickListener(itemClickListener);

    handler = new SoftApkHandler(SoftApkFragment.this, Looper.getMainLooper());

    //创建广播接收器
    broadcastManager = ReceiverManagerHolder.getInstance();
    packageReceiver = new SoftApkPackageChangeReceiver(SoftApkFragment.this);
    broadcastManager.addPending(packageReceiver);

    //创建删除安装包对话框
    progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage(getString(R.string.soft_manager_delete_apk_waiting));
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public final void onCancel(DialogInterface dialog) {
        cancelled = true;
      }
    });

    LogUtil.debug("devlog", SoftApkFragment.class.getSimpleName() + ":oncreatView");
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the file scan once the fragment is destroyed.
    scanTask.cancelled = true;
    broadcastManager.removePending(packageReceiver);

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LogUtil.info("devlog", SoftApkFragment.class.getSimpleName() + ":onDestroyView");
  }

  @Override
  public void onDetach() {
    FieldClearer.clearFields(SoftApkFragment.class, this);
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Walks the list backwards so removing an entry does not shift the ones still to be checked;
    // each entry whose file is gone leaves the selection, the list and the map.
    int size = softEntities.size();
    for (int i = size - 1; i >= 0; i--) {
      SoftEntity entity = softEntities.get(i);
      File file = new SoftReference<>(new File(entity.appPath)).get();
      if (!file.exists()) {
        adapter.selectedEntities.remove(entity);
        softEntities.remove(entity);
        entityByPackage.remove(entity.packageName);
      }
    }
    refreshButtonLabels();
    adapter.notifyDataSetChanged();

    // Uses the size from before pruning, e.g. 3 entries all gone shows the empty view, while a
    // list that was already empty keeps the views message 0 set.
    if (size != 0) {
      SoftApkFragment.this.updateEmptyView();
    }
  }
}
