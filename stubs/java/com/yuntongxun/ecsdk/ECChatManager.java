/* Stand-in for the Yuntongxun IM SDK's ECChatManager, the message service. There is no messaging server:
 * a message handed to sendMessage is checked (a text's length, a voice's file and length), given an id,
 * the sender and the server time, and reported sent on the main thread; a copy waits for each recipient
 * (the account, or the group's other members) and reaches it when that account logs in on this device
 * (ECDevice's OnChatReceiveListener). Called members only. */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);
    }

    /** The longest text a message may carry. */
    public static final int MAX_TEXT_LENGTH = 2048;

    /** account -> the messages waiting for it. */
    private final Map<String, List<ECMessage>> mailboxes = new HashMap<String, List<ECMessage>>();

    ECChatManager() {
    }

    /** Sends the message; returns its id, or null when it was refused at once (the listener is told why). */
    public String sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        final ECError error;
        if (!ECDevice.isOnline()) {
            error = ECDevice.offlineError();
        } else if (message == null || message.getTo() == null || message.getTo().length() == 0) {
            error = new ECError(170003, "message has no recipient");
        } else if (message.getBody() instanceof ECTextMessageBody
                && !validText(((ECTextMessageBody) message.getBody()).getMessage())) {
            error = new ECError(170004, "text is empty or too long");
        } else if (message.getBody() instanceof ECVoiceMessageBody
                && !validVoice((ECVoiceMessageBody) message.getBody())) {
            error = new ECError(170005, "voice has no file or no length");
        } else {
            error = ECError.success();
        }
        if (message != null) {
            if (message.getMsgId() == null) {
                message.setMsgId(UUID.randomUUID().toString());
            }
            if (error.isSuccess()) {
                message.setForm(ECDevice.getUserId());
                message.setMsgTime(System.currentTimeMillis());
                post(message);
            }
        }
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (message != null) {
                    message.setMsgStatus(error.isSuccess() ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
                }
                if (listener != null) listener.onSendMessageComplete(error, message);
            }
        });
        return error.isSuccess() ? message.getMsgId() : null;
    }

    /** Leaves a received copy for each recipient of the message. */
    private void post(ECMessage message) {
        List<String> members = ECDevice.getECGroupManager().memberAccounts(message.getTo());
        List<String> recipients = members != null ? members : java.util.Collections.singletonList(message.getTo());
        synchronized (mailboxes) {
            for (String recipient : recipients) {
                if (recipient.equals(message.getForm())) {
                    continue;
                }
                List<ECMessage> box = mailboxes.get(recipient);
                if (box == null) {
                    box = new ArrayList<ECMessage>();
                    mailboxes.put(recipient, box);
                }
                box.add(message.received(recipient, members != null));
            }
        }
    }

    /** Takes the messages waiting for the account, oldest first. */
    List<ECMessage> collect(String account) {
        synchronized (mailboxes) {
            List<ECMessage> box = mailboxes.remove(account);
            return box == null ? new ArrayList<ECMessage>() : box;
        }
    }

    private static boolean validVoice(ECVoiceMessageBody voice) {
        return voice.getLocalUrl() != null && voice.getLocalUrl().length() > 0 && voice.getDuration() > 0;
    }

    private static boolean validText(String text) {
        return text != null && text.length() > 0 && text.length() <= MAX_TEXT_LENGTH;
    }
}
