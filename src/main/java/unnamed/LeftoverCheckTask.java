/*
 * Checks, after an app is removed, whether a folder recorded for its package in the _software
 * table still exists on external storage, and if so asks the user on the main thread whether to
 * delete it. run finds the package row, and hasLeftover scans all rows to spare a folder that
 * another installed package also claims.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;

import java.io.File;

final class LeftoverCheckTask implements Runnable {

	private String packageName;

	public LeftoverCheckTask(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Returns true unless a row whose decrypted _path equals path, ignoring case, points to an
	 * existing folder and names an installed package other than packageName; such a row returns
	 * false at once.
	 */
	private static boolean hasLeftover(SQLiteDatabase database, String packageName, String path) {
		boolean ret = true;
		Cursor cursor = database.rawQuery("select * from _software", null);
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						String tmp = StringCipher.decryptString(cursor.getString(cursor.getColumnIndex("_path")), "CIPHER_SEED_PLACEHOLDER");
						if (tmp != null && tmp.equalsIgnoreCase(path)) {
							File file = Environment.getExternalStorageDirectory();
							File fullPath = new File(file, tmp);
							if (fullPath.exists()) {
								//得到此文件夹对应的包名
								String pkgName = StringCipher.decryptString(cursor.getString(cursor.getColumnIndex("_package")), "CIPHER_SEED_PLACEHOLDER");
								// The test groups as (pkgName equals packageName) or (pkgName not
								// installed); either case moves on to the next row.
								if (pkgName != null && pkgName.equals(packageName) || !PackageUtils.isPackageInstalled(AppManager.getInstance().context, pkgName)) {
									//如果是指定应用或者此应用未安装
									continue;
								} else {//此文件夹仍属于另一个已安装的应用，不删除
									ret = false;
									return ret;
								}
							}
						}
					}
				}
			} finally {
				cursor.close();
			}
		}
		return ret;
	}

	@Override
	public final void run() {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = DatabaseHolder.database.openDatabase();
			String p = packageName;
			if (p != null && p.length() != 0) {
				// The _package column is compared with this transformed name; a null or empty name
				// is queried unchanged.
				p = StringCipher.unpackString(p.getBytes(), "CIPHER_SEED_PLACEHOLDER");
			}
			cursor = database.rawQuery("select * from _software where _package=?", new String[]{p});
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// With several rows for the package, only the last one is used.
					cursor.moveToLast();
					String appName = StringCipher.decryptString(cursor.getString(cursor.getColumnIndex("_name")), "CIPHER_SEED_PLACEHOLDER");
					String path = StringCipher.decryptString(cursor.getString(cursor.getColumnIndex("_path")), "CIPHER_SEED_PLACEHOLDER");
					File file = Environment.getExternalStorageDirectory();
					File fullPath = new File(file, path);
					if (fullPath.exists()) {
						// No dialog when another installed app still claims the folder; the
						// finally block still closes cursor and database.
						if (!hasLeftover(database, p, path)) {
							return;
						}
						// 在主线程弹出系统对话框，询问是否删除残留文件夹
						AppManager.getInstance().handler.post(new Runnable() {
							@Override
							public final void run() {
								DialogFactory factory = new DialogFactory(AppManager.getInstance().context, "卸载残留");
								// The system alert window type lets the dialog appear outside any
								// activity.
								factory.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
								factory.setMsg(String.format("应用\"%s\"卸载后存在残留文件夹%s，是否删除此文件夹？", appName, path));
								// The left button dismisses and then deletes the folder; the
								// middle one only dismisses.
								factory.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
									@Override
									public final void onClick(View v) {
										factory.dismiss();
										FileUtil.delete(fullPath);
									}
								});
								factory.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {
									@Override
									public final void onClick(View v) {
										factory.dismiss();
									}
								});
								factory.show();
							}
						});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				DatabaseHolder.database.closeDatabase();
			}
		}
	}
}
