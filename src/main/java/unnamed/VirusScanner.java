package unnamed;

public interface VirusScanner {
    /**
     * Shared default implementation, created once when the interface is initialised.
     */
    VirusScanner DEFAULT = new VirusScanner2();

    ScanTask startLocalScan(int localScanType, VirusScanListener virusScanListener);

    ScanTask startCloudScan(String filePath, CloudScanCallback callback);
}
