/*
 * Holds one contact phone number with its type, optional custom label and the raw-contact and row
 * ids. Every constructor and the setter pass the number through DemoUtils.filterUnNumber before
 * storing it, so the stored number is whatever that filter returns. Equality and hash code depend
 * on the number alone, so two Phone objects with different types, labels or ids compare equal when
 * their filtered numbers match.
 */
package com.quanodex.ecdemo.core;

import com.quanodex.ecdemo.common.utils.DemoUtils;

/**
 * @Description 联系人电话号码
 */
public class Phone {

    public Phone(int type, String phoneNum) {
        phoneNum = DemoUtils.filterUnNumber(phoneNum);
        this.type = type;
        this.phoneNum = phoneNum;
    }

    /**
     * The label-based constructors always set type to CUSTOM_TYPE (0), so passing type 0 to an
     * int-based constructor gives the same type, only without a label.
     */
    public Phone(String phoneNum, String customLabel) {
        phoneNum = DemoUtils.filterUnNumber(phoneNum);
        this.type = CUSTOM_TYPE;
        this.phoneNum = phoneNum;
        this.customLabel = customLabel;
    }

    private static final long serialVersionUID = -1086069361640884784L;

    /**电话类型*/
    public int type;

    /** 自定标签*/
    public String customLabel;
    
    /**联系人ID*/
    public long rawContactId;
    /**电话ID*/
    public long id;
    
    public Phone(long rawContactId, long id, int type, String phoneNum) {
        phoneNum = DemoUtils.filterUnNumber(phoneNum);
        this.rawContactId = rawContactId;
        this.id = id;
        this.type = type;
        this.phoneNum = phoneNum;
    }

    public Phone(long rawContactId, long id, String phoneNum, String customLabel) {
        phoneNum = DemoUtils.filterUnNumber(phoneNum);
        this.rawContactId = rawContactId;
        this.id = id;
        this.type = CUSTOM_TYPE;
        this.customLabel = customLabel;
        this.phoneNum = phoneNum;
    }
    
    /** 电话号码*/
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = DemoUtils.filterUnNumber(phoneNum);
    }

    public static final int CUSTOM_TYPE = 0;
    
    /**
     * Clears the number and label but keeps type and ids; afterwards hashCode yields 31 (31 * 1 +
     * 0), and any two cleared objects are equal.
     */
    public void releaseResources() {
    	phoneNum = null;
    	customLabel = null;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((phoneNum == null) ? 0 : phoneNum.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Phone other = (Phone) obj;
        if (phoneNum == null) {
            if (other.phoneNum != null) {
                return false;
            }
        } else if (!phoneNum.equals(other.phoneNum)) {
            return false;
        }
        return true;
    }
}
