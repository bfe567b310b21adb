package unnamed;

import android.graphics.Color;
import android.view.View;

import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

import java.util.Set;

import org.json.JSONException;

/**
 * Answer to the caller float's number lookup: the mark that most users gave the number and how
 * many gave it; a marked number turns the float red.
 */
public final class NumberInfoCallback extends JsonResponseHandler {
    private final WindowFloatPhoneCallService service;

    public NumberInfoCallback(WindowFloatPhoneCallService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String content) {
        try {
            String mark = null;
            int count = 0;
            Set<Object[]> marks = ResponseParser.parseDetailSet(content);
            for (Object[] detail : marks) {
                if ((Integer) detail[1] > count) {
                    mark = (String) detail[0];
                    count = (Integer) detail[1];
                }
            }
            if (mark != null && WindowFloatPhoneCallService.getMarkText(service) != null) {
                WindowFloatPhoneCallService.getMarkText(service).setText(mark);
                WindowFloatPhoneCallService.getHasText(service).setText(count + "人标记");
                WindowFloatPhoneCallService.getHasText(service).setVisibility(View.VISIBLE);
                WindowFloatPhoneCallService.getFloatLayout(service).setBackgroundColor(Color.parseColor("#d9534f"));
            }
        } catch (JSONException e) {
            // No marks for this number.
        }
    }
}
