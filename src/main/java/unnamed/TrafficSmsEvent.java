/*
 * Handles received-SMS events, acting only on messages from the number it was built with. The
 * message body is posted to the server as a feedback message. If the reply parses into a monthly
 * total and an amount used, those values update TrafficPrefs and TrafficStore and a
 * "traffic_update_event" is posted. A failed request, or a reply without totals, instead starts
 * TrafficService with the unregister action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.traffic.service.TrafficService;

public final class TrafficSmsEvent extends EventHandler {
    private Context context;
    private String senderNumber;
    /**
     * Becomes true only after a reply yields totals; nothing here sets it back.
     */
    public boolean trafficUpdated;

    public TrafficSmsEvent(Context context, String senderNumber) {
        this.context = context;
        this.senderNumber = senderNumber;
    }

    @Override
    public String getName() {
        return "torrovik.event.SMS_RECEIVED";
    }

    @Override
    public void handleEvent(Event event) {
        // Expects an SmsItem as the first datum of the event.
        SmsItem item = (SmsItem) event.data[0];
        LogUtil.debug("tester", getClass().getSimpleName() + "---" + item.address + "----" + item.body);
        // Messages from any other address are ignored.
        if (item.address.equals(senderNumber)) {
            Context appContext = context;
            String msgContent = item.body;
            TrafficPrefs trafficPrefs = TrafficPrefs.getInstance(appContext);
            LogUtil.error((new StringBuilder()).append("parseTrafficSmsContent sms body:").append(msgContent).toString());
            ClientInfoSender infoSender = ClientInfoSender.getInstance(appContext);
            infoSender.httpSender.postData(MessageBuilder.buildFeedbackMessage(msgContent), new JsonResponseHandler() {
                @Override
                public final void onFailure(Throwable error) {
                    LogUtil.error(error.toString());
                    Intent intent = new Intent(appContext, TrafficService.class).setAction("traffic_adjust_sms_listener_unregister_action");
                    appContext.startService(intent);
                }

                @Override
                public final void onSuccess(String message) {
                    // Index 0 is the monthly total and index 1 the amount used, as applied below;
                    // null means the reply held no totals.
                    long[] totalData = ResponseParser.parseFlowTotals(message);
                    if (totalData != null) {
                        LogUtil.debug((new StringBuilder()).append("parseTrafficSmsContent onSuccess:").append(totalData[0]).append("---").append(totalData[1]).toString(), new Object[0]);
                        trafficUpdated = true;
                        // Clears the flag that SimSettingClickListener sets when it sends the
                        // query SMS.
                        SimInfoConstants.debugFlag = false;
                        TrafficPrefs.setMonthTotal(totalData[0]);
                        TrafficStore.getInstance(appContext);
                        TrafficStore.setTotalForMonthUsed(totalData[1]);
                        EventBus.getInstance().post(new Event("traffic_update_event"));
                    } else {
                        Intent intent = new Intent(appContext, TrafficService.class).setAction("traffic_adjust_sms_listener_unregister_action");
                        appContext.startService(intent);
                    }
                }
            });
        }
    }
}
