package unnamed;

import com.soldabex.safe.module.msgcenter.model.NetVirusEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The net-virus entries of the message centre's net-virus messages, kept in net_virus.dat of the
 * app's data folder; a message's entries share its date.
 */
public final class NetVirusRepository {
    public static final NetVirusRepository instance = new NetVirusRepository();

    private File file() {
        return new File(AppContext.instance.context.getFilesDir(), "net_virus.dat");
    }

    @SuppressWarnings("unchecked")
    private List<NetVirusEntity> all() {
        if (file().exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
                return (List<NetVirusEntity>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<NetVirusEntity>();
    }

    private void save(List<NetVirusEntity> entries) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(new ArrayList<NetVirusEntity>(entries));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void add(List<NetVirusEntity> entries) {
        List<NetVirusEntity> held = all();
        held.addAll(entries);
        save(held);
    }

    public synchronized List<NetVirusEntity> query(long date) {
        List<NetVirusEntity> found = new ArrayList<NetVirusEntity>();
        for (NetVirusEntity entry : all()) {
            if (entry.date == date) {
                found.add(entry);
            }
        }
        return found;
    }

    /** Deletes the entry of the same date, app and virus. */
    public synchronized void delete(NetVirusEntity entry) {
        List<NetVirusEntity> held = all();
        for (NetVirusEntity e : held) {
            if (e.date == entry.date && e.pkgName.equals(entry.pkgName) && e.virusName.equals(entry.virusName)) {
                held.remove(e);
                break;
            }
        }
        save(held);
    }
}
