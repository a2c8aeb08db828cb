/*
 * Holds two strings, aId and _api_key, set together by the constructor and exposed through
 * accessors; unlike UpdateCustomerParam it extends no request base class.
 */
package com.quanodex.app.communication.param;

public class UpdateVersionParams2 {

    private String aId;
    private String _api_key;
    public UpdateVersionParams2(String aId, String _api_key) {
        this.aId = aId;
        this._api_key = _api_key;
    }

    public String getAId() {
        return aId;
    }

    public void setAId(String aId) {
        this.aId = aId;
    }

    public String get_api_key() {
        return _api_key;
    }

    public void set_api_key(String _api_key) {
        this._api_key = _api_key;
    }
}
