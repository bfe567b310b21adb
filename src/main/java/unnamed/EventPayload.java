package unnamed;

import org.json.JSONObject;

/** What a push message carries: its data, its id and where it came from. */
public interface EventPayload {
    JSONObject getData();

    String getId();

    String getSource();
}
