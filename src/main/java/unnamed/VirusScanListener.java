/*
 * Callbacks a local scan reports through: start, percent progress, each threat found with a
 * running count, the final result list, cancellation, an error code and completion.
 */
package unnamed;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

import java.util.List;

public interface VirusScanListener {

    void onScanStart();

    void onProgress(int percent);

    void onVirusFound(VirusAppEntity app, int count);

    void onScanFinished(List<VirusAppEntity> apps);

    void onScanCancelled();

    void onError(int errorCode);

    void onScanComplete();
}
