/*
 * Holds one process-wide namespace string, settable publicly but readable only inside this
 * package.
 */
package com.quanodex.app.communication.jsonclient;

public enum NameSpaceConfig {
    instance;
    private String namespace;

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    String getNamespace() {
        return namespace;
    }
}
