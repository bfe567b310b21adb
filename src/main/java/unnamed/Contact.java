package unnamed;

/**
 * A contact of the privacy space: its name, number, the name's pinyin for sorting and, when it
 * comes from an SMS, that message's text.
 */
public class Contact {
    public String name;
    public String number;
    public String pinyin;
    public String content;
}
