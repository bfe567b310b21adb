/*
 * Holds one list row: a contact entity, its default action code and its index letter.
 */
package unnamed;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

/**
 * list view index
 */
public final class ContactIndexItem {
    public int action;
    public PrivacyListEntity entity;
    public String indexLetter;
}
