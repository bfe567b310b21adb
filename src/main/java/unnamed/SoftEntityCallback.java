/*
 * Callback that either clears or shows a SoftEntity.
 */
package unnamed;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

public interface SoftEntityCallback {
    void clear();

    void show2(SoftEntity mItem);    
}
