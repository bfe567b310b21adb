package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes the message of a request to the com.soldabex.safe app's server from its parameters. */
public final class RequestBuilder {
    /** A request's parameters. */
    public interface Params {
        JSONObject toJson() throws JSONException;
    }

    public static JSONObject build(Params params) {
        try {
            return params.toJson();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
