/*
 * Keeps one shared data-access object for spam SMS rows. It adds queries by phone number and read
 * state, and a purge of old rows driven by the log retention setting. Each query prints a
 * ServiceException and returns null.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;

import java.util.List;

public final class SmsSpamManager extends BaseDao<SmsSpamEntity> {
	private SmsSpamManager(Context context) {
		super(context);
	}

	private static SmsSpamManager instance = null;

	public static SmsSpamManager getInstance(Context context) {
		if (null == instance && null == context) {
			throw new IllegalArgumentException("Argument context can't be null!!!");
		}
		if (null == instance) {
			instance = new SmsSpamManager(context);
		}
		return instance;
	}

	@Override
	public List<SmsSpamEntity> findAll() {
		List<SmsSpamEntity> list = null;
		try {
			QueryBuilder builder = QueryBuilder.forClass(SmsSpamEntity.class);
			builder.orderBy("date_time");
			list = this.db.query(builder);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<SmsSpamEntity> findByPhone(String phoneNumber) {
		List<SmsSpamEntity> list = null;
		try {
			QueryBuilder builder = QueryBuilder.forClass(SmsSpamEntity.class);
			builder.where("phone_number", "=", phoneNumber);
			// The number is used as given, without normalization. If it does not parse as a long,
			// only the text match applies.
			try {
				builder.or("phone_number", "=", Long.parseLong(phoneNumber));
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			list = this.db.query(builder);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<SmsSpamEntity> findByReadState(ReadState readState) {
		List<SmsSpamEntity> list = null;
		try {
			QueryBuilder builder = QueryBuilder.forClass(SmsSpamEntity.class);
			builder.where("read_state", "=", readState.code);
			// also match the value stored as text
			builder.or("read_state", "=", Integer.toString(readState.code));
			list = this.db.query(builder);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void deleteExpired() {
		try {
			long lastTime = 0;
			// The cutoff counts back from today's midnight. Setting 0 keeps 60 days (60 × 86400000
			// = 5,184,000,000 ms), setting 1 keeps 180 days, and any other setting deletes
			// nothing. The L suffix keeps the product in long, since 5,184,000,000 exceeds the int
			// range.
			long today = DateUtil.getTodayMidnight().getTime();
			switch (HarassSettings.getInstance(context).getLogKeep()) {
			case 0:
				lastTime = today - 60 * 86400000L;
				break;
			case 1:
				lastTime = today - 180 * 86400000L;
				break;
			default:
				return;
			}

			// Only rows strictly older than the cutoff are deleted.
			Condition condition = Condition.create("date_time", "<", lastTime);
			this.db.delete(SmsSpamEntity.class, condition);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}
}
