package unnamed;

import org.json.JSONObject;

/** The answer to a contact's connect request: status "1" agrees, "2" refuses. */
public class HeartConnectRequestFactory$20 implements RequestBuilder.Params {
    private final String number;
    private final String followPhone;
    private final String status;

    public HeartConnectRequestFactory$20(String number, String followPhone, String status) {
        this.number = number;
        this.followPhone = followPhone;
        this.status = status;
    }

    @Override
    public JSONObject toJson() {
        return HeartConnectRequestFactory.put(HeartConnectRequestFactory.message("heart_answer", number, followPhone), "status", status);
    }
}
