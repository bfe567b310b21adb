/*
 * Holds Wi-Fi state; the constructor only fetches WifiManager by the "wifi" service name, leaving
 * the info, configured-network and scan-result fields null.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public final class WifiSnapshot
{

    public WifiInfo connectionInfo;
    public List<WifiConfiguration> configuredNetworks;
    public List<ScanResult> scanResults;
    public WifiManager wifiManager;

    public WifiSnapshot(Context context)
    {
        wifiManager = (WifiManager)context.getSystemService("wifi");
    }
}
