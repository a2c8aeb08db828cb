/* Stand-in for the Yuntongxun IM SDK's OnChatReceiveListener: hears the messages that reach the logged-in
 * account. Called members only. */
package com.yuntongxun.ecsdk;

public interface OnChatReceiveListener {

    /** A message to the account or to one of its groups; its session id is the group or the sender. */
    void onReceivedMessage(ECMessage message);
}
