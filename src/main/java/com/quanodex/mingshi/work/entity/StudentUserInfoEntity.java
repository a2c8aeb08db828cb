/*
 * Holds a student's id, name, ccpAccount and contact, and values() turns them into an Android
 * ContentValues row for a database insert or update.
 */
package com.quanodex.mingshi.work.entity;

import android.content.ContentValues;

public class StudentUserInfoEntity {
    private String id;
    private String name;
    private String ccpAccount;
    //联系方式
    private String contact;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCcpAccount() {
        return ccpAccount;
    }

    public void setCcpAccount(String ccpAccount) {
        this.ccpAccount = ccpAccount;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Builds a fresh ContentValues on each call; the column keys differ from the field names, and
     * a null field is stored as a null column value rather than left out.
     */
    public ContentValues values(){
        ContentValues values = new ContentValues();
        values.put("studentInfoId",id);
        values.put("studentInfoCcpAccount",ccpAccount);
        values.put("studentInfoName",name);
        values.put("studentINfoContact",contact);
        return values;
    }
}
