/* Stand-in for the Yuntongxun IM SDK's ECMessage: one chat message with its ends, time, body and state.
 * Called members only. */
package com.yuntongxun.ecsdk;

public class ECMessage {

    public enum Type {
        TXT, VOICE, IMAGE, FILE
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED, RECEIVE
    }

    private final Type type;
    private String msgId;
    private String form;
    private String to;
    private String sessionId;
    private long msgTime;
    private ECMessageBody body;
    private MessageStatus msgStatus;

    private ECMessage(Type type) {
        this.type = type;
        this.msgStatus = MessageStatus.SENDING;
    }

    /** A new message to send. */
    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The sender's account. */
    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    /** The recipient: an account or a group id. */
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    /** The copy a recipient gets: received, in the session of the group or else of the sender. */
    ECMessage received(String recipient, boolean toGroup) {
        ECMessage copy = new ECMessage(type);
        copy.msgId = msgId;
        copy.form = form;
        copy.to = recipient;
        copy.sessionId = toGroup ? to : form;
        copy.msgTime = msgTime;
        copy.body = body;
        copy.msgStatus = MessageStatus.RECEIVE;
        return copy;
    }
}
