/*
 * Keeps one shared data-access object for network contact rows and merges incoming batches into
 * the table by phone number. Every lookup goes through queryByNumber, which normalizes the number
 * and matches its text form. When the number has no * or #, it also matches the numeric form. The
 * result decides whether saveAll treats a contact as an update or an insert.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.net.NetContactEntity;

import java.util.ArrayList;
import java.util.List;

public final class NetContactManager extends BaseDao<NetContactEntity> {

	private NetContactManager(Context context) {
		super(context, (byte) 0);
	}

	private static NetContactManager instance = null;

	/**
	 * The context is needed only on the first call, which creates the instance. Later calls return
	 * the same instance and ignore the argument.
	 */
	public static NetContactManager getInstance(Context context) {
		if (null == instance && null == context) {
			throw new IllegalArgumentException("Argument context can't be null!!!");
		}
		if (null == instance) {
			instance = new NetContactManager(context);
		}
		return instance;
	}

	/**
	 * Returns null when the number cannot be normalized, otherwise the query result. A
	 * ServiceException is rethrown as IllegalStateException, so it reaches the caller of saveAll
	 * or exists.
	 */
	private List<NetContactEntity> queryByNumber(String phoneNumber) {
		List<NetContactEntity> netContact = null;
		String normalizePhoneNumber = PhoneNumberHelper.normalizePhoneNumber(phoneNumber);// 这里规格化了一下数字
		if (normalizePhoneNumber != null) {
			QueryBuilder builder = QueryBuilder.forClass(NetContactEntity.class);
			builder.where("phone_number", "=", normalizePhoneNumber);
			if (!normalizePhoneNumber.contains("*") && !normalizePhoneNumber.contains("#")) {
				builder.or("phone_number", "=", Long.parseLong(normalizePhoneNumber));
			}
			try {
				netContact = this.db.query(builder);
			} catch (ServiceException e) {
				throw new IllegalStateException(e);
			}
		}
		return netContact;
	}

	@Override
	public void saveAll(List<NetContactEntity> netContact) {

		List<NetContactEntity> storedContacts = new ArrayList<NetContactEntity>();
		List<NetContactEntity> newContacts = new ArrayList<NetContactEntity>();

		// Each incoming contact is looked up by number. Contacts already stored take the stored id
		// and are queued for update. The rest are queued for insertion.
		for (NetContactEntity contact : netContact) {
			// This runs one query per incoming contact.
			List<NetContactEntity> stored = this.queryByNumber(contact.getPhoneNum());
			if (stored != null && stored.size() > 0) {
				// Only the first stored match's id is taken when several rows share the number.
				contact.setId(stored.get(0).getId());
				storedContacts.add(contact);
			} else {
				newContacts.add(contact);
			}
		}

		// Updates run before inserts, and an empty batch skips its call.
		if (storedContacts.size() > 0) {
			super.updateAll(storedContacts);
		}
		if (newContacts.size() > 0) {
			super.saveAll(newContacts);
		}
	}

	public boolean exists(String phoneNumber) {
		return queryByNumber(phoneNumber) != null;
	}

}
