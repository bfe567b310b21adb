/*
 * Stores the list of ignored threats in a DbManager table, created when the lazily built singleton
 * is first constructed. Entries for apk files are keyed by apkPath and entries for installed apps
 * by pkgName, so saving an existing key updates that row instead of adding another. Every method
 * logs and swallows exceptions and reports failure as false or null.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.antivirus.entity.VirusIgnoreEntity;

import java.util.List;

/**
 * 忽略病毒管理类
 */
public final class VirusIgnoreManager {

	private static VirusIgnoreManager instance;
	protected DbManager dao;

	private VirusIgnoreManager(Context context) {
		dao = DbManager.getInstance(context);
		try {
			this.dao.createTableIfNotExist(VirusIgnoreEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static VirusIgnoreManager getInstance() {
		if (instance == null) {
			instance = new VirusIgnoreManager(AppManager.getInstance().context);
		}
		return instance;
	}

	/**
	 * 添加某一忽略病毒
	 * 
	 */
	public final boolean saveIgnore(VirusIgnoreEntity ignore) {
		try {
			QueryBuilder queryBuilder;
			// The key chosen here decides the duplicate check: file entries match on path, app
			// entries on package name.
			if (ignore.isFile) {
				queryBuilder = QueryBuilder.from(VirusIgnoreEntity.class);
				queryBuilder.where("apkPath", "=", ignore.apkPath);
			} else {
				queryBuilder = QueryBuilder.from(VirusIgnoreEntity.class);
				queryBuilder.where("pkgName", "=", ignore.pkgName);
			}
			VirusIgnoreEntity virusIgnoreEntity = (VirusIgnoreEntity) dao
					.findFirst(queryBuilder);
			// Example: ignoring the same package twice leaves one row carrying the second call's
			// time, name and path.
			if (virusIgnoreEntity != null) {
				//更新时间戳
				virusIgnoreEntity.time = ignore.time;
				virusIgnoreEntity.appName = ignore.appName;
				virusIgnoreEntity.pkgName = ignore.pkgName;
				virusIgnoreEntity.apkPath = ignore.apkPath;
				dao.update(virusIgnoreEntity, new String[0]);
			} else {
				dao.save(ignore);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Deletes the ignored viruses recorded at that time.
	 */
	public final void deleteByDate(long time) {
		try {
			// Removes every row whose time equals the value exactly, so entries saved with the
			// same time are removed together.
			dao.deleteWhere(VirusIgnoreEntity.class, new WhereBuilder().where("time", "=", time));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断应用是否被忽略
	 * 
	 */
	public final boolean isPkgIgnored(String pkgName) {
		try {
			QueryBuilder queryBuilder = QueryBuilder.from(VirusIgnoreEntity.class);
			// Matches any row with this package name, whether it was saved as a file entry or an
			// app entry.
			queryBuilder.where("pkgName", "=", pkgName);
			VirusIgnoreEntity findFirst = (VirusIgnoreEntity) dao
					.findFirst(queryBuilder);
			return findFirst != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除某一忽略病毒
	 * 
	 */
	public final void removeIgnore(VirusIgnoreEntity ignore) {
		try {
			dao.delete(ignore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空病毒忽略列表
	 * 
	 */
	public final boolean clearIgnores() {
		try {
			// True only means the call did not throw.
			dao.deleteWhere(VirusIgnoreEntity.class, (WhereBuilder) null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断apk是否被忽略
	 * 
	 */
	public final boolean isApkIgnored(String apkPath) {
		try {
			QueryBuilder queryBuilder = QueryBuilder.from(VirusIgnoreEntity.class);
			queryBuilder.where("apkPath", "=", apkPath);
			VirusIgnoreEntity findFirst = (VirusIgnoreEntity) dao
					.findFirst(queryBuilder);
			return findFirst != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取所有忽略的病毒
	 * 
	 */
	public final List<VirusIgnoreEntity> getIgnores() {
		try {
			QueryBuilder queryBuilder = QueryBuilder.from(VirusIgnoreEntity.class);
			// Ordered by _id. Null, not an empty list, comes back when the query fails.
			queryBuilder.orderBy("_id");
			return dao.findAll(queryBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
}
