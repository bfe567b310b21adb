/*
 * Holds an ordered list of phone numbers and judges duplicates by trailing digits rather than by
 * exact text. add and the ArrayList form of copyFrom go through existed and drop such duplicates.
 * The other copyFrom copies each entry without that check. Index-based get and remove ignore
 * out-of-range indexes instead of throwing.
 */
package com.torrovik.mobileguard.tmsecure.module.phoneservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.PhoneNumberNormalizer;

public final class IpDialPhoneNumberList implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Package-visible; copyFrom reads another list's field directly.
     */
    ArrayList<IpDialPhoneNumber> numbers;
    
    public IpDialPhoneNumberList() {
        this.numbers = new ArrayList<IpDialPhoneNumber>();
    }
    
    public IpDialPhoneNumberList(final IpDialPhoneNumberList list) {
        this();
        this.copyFrom(list);
    }
    
    public final void add(final IpDialPhoneNumber ipDialPhoneNumber) {
        // Null entries and entries that match an existing number under existed are ignored, so add
        // never puts a duplicate in the list.
        if (ipDialPhoneNumber != null && !this.existed(ipDialPhoneNumber)) {
            this.numbers.add(ipDialPhoneNumber);
        }
    }
    
    public final void clear() {
        this.numbers.clear();
    }
    
    /**
     * Replaces the contents with a new IpDialPhoneNumber built from each source entry, skipping
     * the duplicate check that add applies; a null source leaves the list untouched.
     */
    public final void copyFrom(final IpDialPhoneNumberList list) {
        if (list != null) {
            this.numbers.clear();
            final Iterator<IpDialPhoneNumber> iterator = list.numbers.iterator();
            while (iterator.hasNext()) {
                this.numbers.add(new IpDialPhoneNumber(iterator.next()));
            }
        }
    }
    
    /**
     * Unlike the other overload, entries pass through add, so a later entry matching an earlier
     * one is dropped; a null source leaves the list untouched.
     */
    public final void copyFrom(final ArrayList<IpDialPhoneNumber> list) {
        if (list != null) {
            this.numbers.clear();
            final Iterator<IpDialPhoneNumber> iterator = list.iterator();
            while (iterator.hasNext()) {
                this.add(new IpDialPhoneNumber(iterator.next()));
            }
        }
    }
    
    /**
     * Returns true as soon as any stored number matches; a null argument never matches.
     */
    public final boolean existed(final IpDialPhoneNumber ipDialPhoneNumber) {
        if (ipDialPhoneNumber == null) {
            return false;
        }
        final Iterator<IpDialPhoneNumber> iterator = this.numbers.iterator();
        while (iterator.hasNext()) {
            String phoneNumber = iterator.next().getPhoneNumber();
            String otherNumber = ipDialPhoneNumber.getPhoneNumber();
            final boolean same;
            if (phoneNumber != null && otherNumber != null) {
                final String normalized = PhoneNumberNormalizer.normalize(phoneNumber);
                final String otherNormalized = PhoneNumberNormalizer.normalize(otherNumber);
                // Compare the last 8 digits, or the last 7 when either number is shorter than 8
                if (normalized.length() >= 8 && otherNormalized.length() >= 8) {
                    // For example, normalized "02012345678" and "12345678" share the last 8 digits
                    // "12345678" and match.
                    same = normalized.substring(normalized.length() - 8)
                            .compareTo(otherNormalized.substring(otherNormalized.length() - 8)) == 0;
                } else {
                    // Each side keeps its last 7 characters, or the whole string if shorter, so
                    // "1234567" matches "01234567".
                    final String tail = normalized.length() >= 7 ? normalized.substring(normalized.length() - 7) : normalized;
                    final String otherTail = otherNormalized.length() >= 7
                            ? otherNormalized.substring(otherNormalized.length() - 7) : otherNormalized;
                    same = tail.compareTo(otherTail) == 0;
                }
            } else {
                // If either number is null, both are compared as plain text with null read as
                // empty, so two null numbers match each other.
                if (phoneNumber == null) {
                    phoneNumber = "";
                }
                if (otherNumber == null) {
                    otherNumber = "";
                }
                same = phoneNumber.compareTo(otherNumber) == 0;
            }
            if (same) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Out-of-range indexes give null.
     */
    public final IpDialPhoneNumber get(final int n) {
        if (this.isValidIndex(n)) {
            return this.numbers.get(n);
        }
        return null;
    }
    
    public final boolean isValidIndex(final int n) {
        return n >= 0 && n < this.numbers.size();
    }
    
    public final String listToString() {
        return this.numbers.toString();
    }
    
    /**
     * Out-of-range indexes are ignored.
     */
    public final void remove(final int n) {
        if (this.isValidIndex(n)) {
            this.numbers.remove(n);
        }
    }
    
    public final int size() {
        return this.numbers.size();
    }
    
    /**
     * The new ArrayList holds the same entry objects, so adding or removing in the returned list
     * does not change this one.
     */
    public final ArrayList<IpDialPhoneNumber> toArrayList() {
        return new ArrayList<IpDialPhoneNumber>(this.numbers);
    }
}
