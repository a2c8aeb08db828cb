package com.quanodex.ecdemo.ui.contact;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * A contact of the chat module's lists: colleagues (contactid = IM account, remark = user id) and
 * customers (contactid = phone, remark = customer id). {@link #getSortKey()} files it under "#" or a
 * letter A-Z for the letter index.
 */
public class ECContacts {

    /** Row id in the contacts table; 0 for a contact not read from it, -1 for none. */
    private long id;
    private String contactid;
    private String nickname;
    private String remark;
    private String jpName;
    private String qpNameStr;
    private String subAccount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJpName() {
        return jpName;
    }

    public void setJpName(String jpName) {
        this.jpName = jpName;
    }

    public String getQpNameStr() {
        return qpNameStr;
    }

    public void setQpNameStr(String qpNameStr) {
        this.qpNameStr = qpNameStr;
    }

    public String getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }

    /**
     * The index letter of the contact: the first character of qpNameStr (or of the nickname when
     * that is empty) as an upper-case letter; a Chinese character gives the initial of its pinyin
     * ("张" gives "Z"); anything else gives "#".
     */
    public String getSortKey() {
        String source = !TextUtils.isEmpty(qpNameStr) ? qpNameStr : nickname;
        if (TextUtils.isEmpty(source)) {
            return "#";
        }
        char first = source.trim().length() > 0 ? source.trim().charAt(0) : ' ';
        if (first >= 'a' && first <= 'z') {
            return String.valueOf((char) (first - 'a' + 'A'));
        }
        if (first >= 'A' && first <= 'Z') {
            return String.valueOf(first);
        }
        char initial = pinyinInitial(first);
        return initial == 0 ? "#" : String.valueOf(initial);
    }

    /**
     * GB2312 orders its level-1 Chinese characters by pinyin; these are the codes at which each
     * initial starts (there are no I, U and V initials).
     */
    private static final int[] GB_BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] GB_INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /** The pinyin initial of a common Chinese character, or 0. */
    private static char pinyinInitial(char c) {
        if (c < 0x4E00 || c > 0x9FA5) {
            return 0;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length != 2) {
            return 0;
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        for (int i = 0; i < GB_INITIALS.length; i++) {
            if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                return GB_INITIALS[i];
            }
        }
        return 0;
    }
}
