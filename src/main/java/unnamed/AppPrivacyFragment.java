/*
 * Lists the privacy-related permissions that the shown app requests. Those requested permissions
 * are read from the package manager, filtered down to SMS, contacts, call log and location, and
 * handed to PrivacyDetailAdapter. It runs in AppInfoActivity. When the activity was opened from a
 * notification, the fragment switches the pager to this page if it found something, and it
 * broadcasts a request to cancel that notification. Its fields are cleared reflectively on detach.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.controller.AppInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class AppPrivacyFragment extends Fragment {
    private List<String> permissionList;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private AppInfoActivity activity;

    // 用来保存APP自身所申请的隐私相关权限的HashSet
   public HashSet<String> permissions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater
                .inflate(R.layout.fragment_app_privacy_detail, container,
                        false);
        listView = (ListView) view.findViewById(R.id.app_detail_privacy_lv);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.app_privacy_empty_bg);

        activity = (AppInfoActivity) getActivity();

        PackageInfo packageInfo = PackageUtils.getPackageInfo2(
                activity.getApplicationContext(), activity.softEntity.packageName,
                PackageManager.GET_PERMISSIONS);
        // Stays null when the package is not found or requests no permissions; only then is the
        // filtering below skipped.
        HashSet<String> appPrivacyPermission = null;
        if (packageInfo != null) {
            String[] requestedPermission = packageInfo.requestedPermissions;
            if (requestedPermission != null && requestedPermission.length != 0) {
                appPrivacyPermission = new HashSet<String>();
                appPrivacyPermission.addAll(Arrays.asList(requestedPermission));
            }
        }
        // Only these categories are kept. Coarse and fine location are merged into the one name
        // "android.permission.ACCESS_LOCATION", so an app that asks for both shows a single entry.
        permissions = new HashSet<String>();
        if(appPrivacyPermission != null) {
          if (appPrivacyPermission.contains(android.Manifest.permission.SEND_SMS)) {
          permissions.add(android.Manifest.permission.SEND_SMS); }
          if (appPrivacyPermission.contains(android.Manifest.permission.READ_CONTACTS)) {
          permissions.add(android.Manifest.permission.READ_CONTACTS); }
          if (appPrivacyPermission.contains(android.Manifest.permission.READ_SMS)) {
          permissions.add(android.Manifest.permission.READ_SMS); }
          if (appPrivacyPermission.contains(android.Manifest.permission.READ_CALL_LOG)) {
          permissions.add(android.Manifest.permission.READ_CALL_LOG); }
          if (appPrivacyPermission.contains(android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
          appPrivacyPermission.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
          permissions.add("android.permission.ACCESS_LOCATION"); }
         
        }
        // The list's order follows HashSet iteration order, which is not defined.
        permissionList = new ArrayList<String>(permissions.size());
        permissionList.addAll(permissions);
        listView.setAdapter(new PrivacyDetailAdapter(activity
                .getApplicationContext(), permissionList));
        
        // With no matches the list is left as laid out and the empty background is not hidden
        // here.
        if (permissions.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Page 1 is the privacy tab; it is only switched to when there is something to show. The
        // cancel broadcast is sent either way and carries the notification's tag and id from the
        // activity.
        if (activity.fromNotification) {
            if (permissions.size() > 0) {
                activity.viewPager.setCurrentItem(1);
            }
            
            // 用完之后立即取消掉
            Intent intent = new Intent("notification_cancel");
            intent.putExtra("tag", activity.tag);
            intent.putExtra("id", activity.itemId);
            activity.sendBroadcast(intent);
        }

        return view;
    }

    @Override
    public void onDetach() {
        // Clears this fragment's fields when it detaches from the activity.
        FieldClearer.clearFields(AppPrivacyFragment.class, this);
        super.onDetach();
    }
}
