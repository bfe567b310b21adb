package unnamed;

import com.torrovik.mobileguard.tmsecure.module.network.ITrafficCorrectionListener;

/**
 * Told the result of a traffic correction: the used amount that the carrier's reply states.
 */
public interface CorrectionResultListener extends ITrafficCorrectionListener {
}
