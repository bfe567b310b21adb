/*
 * Receives the outcome of one cloud scan: either the result entity or the error that stopped it.
 */
package unnamed;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

public interface CloudScanCallback {
    void onResult(VirusAppEntity app);

    void onFailure(Throwable e);
}
