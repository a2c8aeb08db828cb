/* Stand-in for the Yuntongxun IM SDK's ECVoIPCallManager, the voice/video call service. There is no
 * network to call over on this machine: a call is placed, reported as proceeding, and then reported as
 * failed (nobody can be reached); releaseCall ends it. Called members only. */
package com.yuntongxun.ecsdk;

import java.util.HashSet;
import java.util.Set;

public class ECVoIPCallManager {

    public enum CallType {
        VOICE, VIDEO, DIRECT
    }

    public enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED
    }

    public interface OnCallStateListener {
        /** reason is 0 except for ECCALL_FAILED, where it says why. */
        void onCallStateChanged(String callId, ECCallState state, int reason);
    }

    /** The reason given when the called account cannot be reached. */
    public static final int REASON_NOT_REACHABLE = 175404;

    private static int sequence;
    private final Set<String> calls = new HashSet<String>();

    ECVoIPCallManager() {
    }

    /** Places a call to the account (or, for DIRECT, the phone number); returns its id, or null if it cannot be placed. */
    public String makeCall(CallType type, String called, final OnCallStateListener listener) {
        if (!ECDevice.isOnline() || called == null || called.length() == 0) {
            return null;
        }
        final String callId;
        synchronized (this) {
            callId = "call" + (++sequence) + "_" + System.currentTimeMillis();
            calls.add(callId);
        }
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && isActive(callId)) {
                    listener.onCallStateChanged(callId, ECCallState.ECCALL_PROCEEDING, 0);
                }
            }
        });
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                boolean active;
                synchronized (ECVoIPCallManager.this) {
                    active = calls.remove(callId);
                }
                if (listener != null && active) {
                    listener.onCallStateChanged(callId, ECCallState.ECCALL_FAILED, REASON_NOT_REACHABLE);
                }
            }
        });
        return callId;
    }

    /** Hangs up; the call's listener hears nothing more. */
    public synchronized void releaseCall(String callId) {
        calls.remove(callId);
    }

    private synchronized boolean isActive(String callId) {
        return calls.contains(callId);
    }
}
