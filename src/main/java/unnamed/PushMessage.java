package unnamed;

/** A message that the push server holds for the app: its id, type and content (JSON text). */
public class PushMessage {
    public String id;
    public String type;
    public String content;
}
