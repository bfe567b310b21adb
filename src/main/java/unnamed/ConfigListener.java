package unnamed;

import java.util.Map;

/** Hears the remote config when it arrives. */
public interface ConfigListener {
    void onConfigReceived(Map<String, String> data);
}
