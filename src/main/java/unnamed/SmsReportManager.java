/*
 * Keeps one shared data-access object for SMS report rows. It adds queries for all rows ordered by
 * date, for a row with identical address and content, and for rows not yet synced.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.SmsReportEntity;

import java.util.List;

public final class SmsReportManager extends BaseDao<SmsReportEntity> {
	private SmsReportManager(Context context) {
		super(context);
	}

	private static SmsReportManager instance = null;

	public static SmsReportManager getInstance(Context context) {
		if (null == instance && null == context) {
			throw new IllegalArgumentException("Argument context can't be null!!!");
		}
		if (null == instance) {
			instance = new SmsReportManager(context);
		}
		return instance;
	}

	@Override
	public List<SmsReportEntity> findAll() {
		// A ServiceException is printed, and null is returned instead of a list.
		try {
			QueryBuilder builder = QueryBuilder.forClass(SmsReportEntity.class);
			builder.orderBy("date");
			return this.db.query(builder);
		} catch (ServiceException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Both address and content must match exactly. A query failure counts as no report.
	 */
	public boolean hasReport(String address, String content) {
		List<SmsReportEntity> list = null;
		try {
			QueryBuilder builder = QueryBuilder.forClass(SmsReportEntity.class);
			builder.where("address", "=", address);
			builder.and("content", "=", content);
			list = this.db.query(builder);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return list != null && list.size() > 0;
	}

	public List<SmsReportEntity> getUnsynced() {
		List<SmsReportEntity> list = null;
		try {
			QueryBuilder builder = QueryBuilder.forClass(SmsReportEntity.class);
			// Rows with is_synced equal to 0 count as unsynced. The result is null if the query
			// fails.
			builder.where("is_synced", "=", 0);
			list = this.db.query(builder);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return list;
	}

}
