// Part of the social share SDK's stand-in (see SocialShare): what is shared.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ShareParams {
    public String title;
    public String text;
    public int shareType;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void set(String key, Object value) {
        values.put(key, value);
        if ("title".equals(key)) {
            title = (String) value;
        } else if ("text".equals(key)) {
            text = (String) value;
        }
    }

    public String get(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
