package unnamed;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

interface ScanCallback3 {
	void onScanComplete();
	void onAppCollected(VirusAppEntity entity);
}
