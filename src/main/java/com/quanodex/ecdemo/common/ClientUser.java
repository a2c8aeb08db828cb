package com.quanodex.ecdemo.common;

/**
 * The account signed in to the chat service.
 */
public class ClientUser {

    private final String userId;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    /** The IM account. */
    public String getUserId() {
        return userId;
    }
}
