package unnamed;

import com.soldabex.safe.module.heartconnect.model.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.PermissionEntity;

/**
 * Whether the family-guard contact allows a request (see the location, plan the net): a contact
 * who agreed to the connection allows both.
 */
public final class PermissionChecker {
    public static void check(HeartEntity entity, boolean silent, PermissionEntity permission,
                             PermissionGrantedCallback granted, PermissionDeniedCallback denied) {
        if (entity != null && "1".equals(entity.getStatus())) {
            granted.onGranted();
        } else if (denied != null) {
            denied.onDenied();
        }
    }
}
