/*
 * Callback interface that receives each collected app entity and a scan-complete signal.
 */
package unnamed;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

interface AppAnalysisListener {
	void onScanComplete();
	void onAppCollected(VirusAppEntity entity);
}
