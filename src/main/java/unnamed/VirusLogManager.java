/*
 * Lazily built singleton that keeps threat log entries in a DbManager table, created on first
 * construction. Entries are only appended, read back ordered by _id, or cleared together. Each
 * method logs exceptions and signals failure with false or null.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.antivirus.entity.VirusLogEntity;

import java.util.List;

/**
 * 病毒日志管理类
 */
public final class VirusLogManager {

	private static VirusLogManager instance;

	protected DbManager dao;

	private VirusLogManager(Context context) {
		this.dao = DbManager.getInstance(context);
		try {
			this.dao.createTableIfNotExist(VirusLogEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static VirusLogManager getInstance() {
		if (instance == null) {
			instance = new VirusLogManager(AppManager.getInstance().context);
		}
		return instance;
	}

	/**
	 * 添加病毒日志
	 * 
	 */
	public final boolean addLog(VirusLogEntity item) {
		try {
			dao.save(item);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 清空所有病毒日志
	 * 
	 */
	public final boolean clearLogs() {
		try {
			// A null condition is passed, and true only means the call did not throw.
			dao.deleteWhere(VirusLogEntity.class, (WhereBuilder) null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取所有病毒日志
	 * 
	 */
	public final List<VirusLogEntity> getLogs() {
		try {
			QueryBuilder queryBuilder = QueryBuilder.from(VirusLogEntity.class);
			queryBuilder.orderBy("_id");
			// Returns null rather than an empty list when the query fails, so callers must check.
			return dao.findAll(queryBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
