package unnamed;

import org.json.JSONObject;

/** What a fetched push message carries, as the network receiver names it: EventPayload's data and source. */
public abstract class PushData implements EventPayload {
    public abstract JSONObject getJson();

    public abstract String getType();

    @Override
    public JSONObject getData() {
        return getJson();
    }

    @Override
    public String getSource() {
        return getType();
    }
}
