package unnamed;

import com.soldabex.safe.module.msgcenter.model.MCEntity;
import com.soldabex.safe.module.msgcenter.model.NetVirusEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the server's push messages of type "msg_center" (content {"msgType", "msgTitle",
 * "msgDes"}, a net-virus message (type 4) also "viruses" [{"appName", "pkgName", "virusName"}], kept
 * with its date in NetVirusRepository): keeps each one once (by its id) among the message centre's messages, shows the home
 * screen's red spot and hands it to the message centre if it is open ("weekly_report").
 */
public final class MessageCenterPushHandler extends EventSubscriber {
    public static final MessageCenterPushHandler INSTANCE = new MessageCenterPushHandler();

    /** When the news are read ("msg_center_has_news") or home starts, the home screen's red spot follows. */
    public static final EventSubscriber NEWS_LISTENER = new NewsListener("msg_center_has_news");
    public static final EventSubscriber HOME_LISTENER = new NewsListener("home_page_start");

    private static final class NewsListener extends EventSubscriber {
        private final String event;

        NewsListener(String event) {
            this.event = event;
        }

        @Override
        public String getEventType() {
            return event;
        }

        @Override
        public void onEvent(EventMessage message) {
            EventBus.getInstance().post(new EventMessage("event_state", "msg_center", AppSettings.hasNews()));
        }
    }

    @Override
    public String getEventType() {
        return "msg_center";
    }

    @Override
    public void onEvent(EventMessage message) {
        EventPayload payload = ((PushEvent) message.getArgs()[1]).payload;
        JSONObject content = payload.getData();
        List<MCEntity> messages = MessageCenterDataBinder.stored();
        for (MCEntity held : messages) {
            if (payload.getId().equals(held.msgId)) {
                return;
            }
        }
        MCEntity entity = new MCEntity();
        entity.msgId = payload.getId();
        entity.msgType = content.optInt("msgType");
        entity.msgTitle = content.optString("msgTitle");
        entity.msgDes = content.optString("msgDes");
        entity.msgDate = System.currentTimeMillis();
        if (entity.msgType == 4) {
            List<NetVirusEntity> viruses = new ArrayList<NetVirusEntity>();
            JSONArray found = content.optJSONArray("viruses");
            for (int i = 0; found != null && i < found.length(); i++) {
                NetVirusEntity virus = new NetVirusEntity();
                virus.date = entity.msgDate;
                virus.appName = found.optJSONObject(i).optString("appName");
                virus.pkgName = found.optJSONObject(i).optString("pkgName");
                virus.virusName = found.optJSONObject(i).optString("virusName");
                viruses.add(virus);
            }
            NetVirusRepository.instance.add(viruses);
        }
        messages.add(entity);
        MessageCenterDataBinder.save(messages);
        AppSettings.setHasNews(true);
        EventBus.getInstance().post(new EventMessage("event_state", "msg_center", true));
        EventBus.getInstance().post(new EventMessage("weekly_report", entity));
    }
}
