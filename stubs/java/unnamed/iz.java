// Stand-in for the outside library android-async-http (RequestParams, renamed "iz" in this
// extract; a fuller copy is src/main/java/unnamed/RequestParams.java): text parameters only.
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class iz {
    public static final String DEFAULT_CHARSET = "UTF-8";
    private final Map<String, String> textParams = new LinkedHashMap<String, String>();

    /**
     * Null values are ignored.
     */
    public void put(String key, String value) {
        if (value != null) {
            textParams.put(key, value);
        }
    }

    public List<BasicNameValuePair> toPairs() {
        List<BasicNameValuePair> result = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : textParams.entrySet()) {
            result.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    HttpEntity toEntity() {
        try {
            return new UrlEncodedFormEntity(toPairs(), DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
