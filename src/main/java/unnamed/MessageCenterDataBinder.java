package unnamed;

import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.module.msgcenter.model.MCEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The message centre's messages, kept in the file msg_center.dat of the app's data folder; the
 * update notice (type 1) is not kept, the screen makes it from the settings each time it opens.
 */
public class MessageCenterDataBinder implements DataBinder {
    private static List<MCEntity> cache;
    public boolean loading;

    private static File file() {
        return new File(AppContext.instance.context.getFilesDir(), "msg_center.dat");
    }

    /** The messages received, as kept. */
    @SuppressWarnings("unchecked")
    public static synchronized List<MCEntity> stored() {
        if (cache == null) {
            cache = new ArrayList<>();
            if (file().exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
                    cache = (List<MCEntity>) in.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>(cache);
    }

    /** Keeps these messages in place of those kept before. */
    public static synchronized void save(List<MCEntity> messages) {
        List<MCEntity> kept = new ArrayList<>();
        for (MCEntity message : messages) {
            if (message.msgType != 1) {
                kept.add(message);
            }
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(kept);
            cache = kept;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Drops the messages read, so that the next reader reads the file again. */
    public static synchronized void release() {
        cache = null;
    }

    /** Puts the kept messages into the list beside the update notice and shows them. */
    public void loadData(MessageCenterViewDelegate delegate) {
        if (loading) {
            return;
        }
        loading = true;
        for (Iterator<MCEntity> it = delegate.messages.iterator(); it.hasNext(); ) {
            if (it.next().msgType != 1) {
                it.remove();
            }
        }
        delegate.messages.addAll(stored());
        delegate.showMessages();
        loading = false;
    }
}
