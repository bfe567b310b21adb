package com.torrovik.mobileguard.harass.entity;

import java.io.Serializable;

/**
 * One number of a contact, as the contact pickers list it: its name and number (code).
 */
public class ContactsEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
