// Stand-in for the outside security SDK (tmsecure): told the used amount that the carrier's reply
// states ("300MB", "512KB"), or "" when the reply states none.
package com.torrovik.mobileguard.tmsecure.module.network;

public interface ITrafficCorrectionListener {
    void onCorrectionResult(String result);
}
