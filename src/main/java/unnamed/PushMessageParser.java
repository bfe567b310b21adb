package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The push server's answer: its "messages", each with id, type and content. */
public final class PushMessageParser {
    public static List<PushMessage> parse(JSONObject answer) {
        JSONArray messages = answer.optJSONArray("messages");
        if (messages == null) {
            return null;
        }
        List<PushMessage> list = new ArrayList<PushMessage>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject item = messages.optJSONObject(i);
            PushMessage message = new PushMessage();
            message.id = item.optString("id");
            message.type = item.optString("type");
            message.content = item.optString("content");
            list.add(message);
        }
        return list;
    }
}
