package unnamed;

import com.soldabex.safe.module.msgcenter.model.MCEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Keeps the message centre's list when the screen goes, with the messages pushed meanwhile. */
public class MessageSaveTask implements Runnable {
    private final List<MCEntity> messages;

    public MessageSaveTask(MessageCenterDataBinder binder, List<MCEntity> messages) {
        this.messages = messages;
    }

    @Override
    public void run() {
        synchronized (MessageCenterDataBinder.class) {
            Set<String> ids = new HashSet<>();
            for (MCEntity message : messages) {
                ids.add(message.msgId);
            }
            for (MCEntity message : MessageCenterDataBinder.stored()) {
                if (!ids.contains(message.msgId)) {
                    messages.add(message);
                }
            }
            MessageCenterDataBinder.save(messages);
        }
    }
}
