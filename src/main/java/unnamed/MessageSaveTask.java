package unnamed;

import com.soldabex.safe.module.msgcenter.model.MCEntity;

import java.util.List;

/** Keeps the message centre's list when the screen goes. */
public class MessageSaveTask implements Runnable {
    private final MessageCenterDataBinder binder;
    private final List<MCEntity> messages;

    public MessageSaveTask(MessageCenterDataBinder binder, List<MCEntity> messages) {
        this.binder = binder;
        this.messages = messages;
    }

    @Override
    public void run() {
        MessageCenterDataBinder.save(messages);
    }
}
