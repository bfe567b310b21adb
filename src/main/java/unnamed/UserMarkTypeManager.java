/*
 * Data-access object for user mark type rows, using only the operations it inherits from BaseDao.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.UserMarkTypeEntity;

public final class UserMarkTypeManager extends BaseDao<UserMarkTypeEntity> {

	public static UserMarkTypeManager instance;

	public UserMarkTypeManager(Context context) {
		super(context);
	}
	
}
