package com.jalderia.message.entity;

/**
 * Ordering is partial. Records of different session types, or of different conversation sessions,
 * all compare as 100, never as negative or zero.
 */
public class UserUnReadRecord implements Comparable<UserUnReadRecord>{
    private int count;
    private String sessionType;
    private LastRecord lastRecord;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setLastRecord(LastRecord lastRecord) {
        this.lastRecord = lastRecord;
    }

    public LastRecord getLastRecord() {
        return lastRecord;
    }

    /**
     * 相同会话类型的记录按最新消息的创建时间比较, 其余情况返回100.
     * @param another
     * @return
     */
    @Override
    public int compareTo(UserUnReadRecord another) {
        //相同类型
        if(sessionType.equals(another.getSessionType())){
            // Reached only when both types are equal and non-null. A null type on this record
            // throws first; a null type on the other record yields 100.
            if(sessionType.equals(SessionType.Conversation.getValue())){//会话
                // Conversation records compare only within one sessionId; different sessions fall
                // through to 100.
                if(lastRecord.getSessionId().equals(another.getLastRecord().getSessionId())){//同一session
                    // createTime is compared as text, so the result follows time order only if
                    // both values share one fixed-width format.
                    return lastRecord.getCreateTime().compareTo(another.getLastRecord().getCreateTime());
                }
            }else if(sessionType.equals(SessionType.Notice.getValue()) || sessionType.equals(SessionType.Remind.getValue())){//系统消息,提醒
                // Notice and Remind records compare by createTime regardless of session. Both
                // lastRecord values and their createTime must be non-null here.
                return lastRecord.getCreateTime().compareTo(another.getLastRecord().getCreateTime());
            }else if(sessionType.equals(SessionType.Remind.getValue())){
                return lastRecord.getCreateTime().compareTo(another.getLastRecord().getCreateTime());
            }

        }
        // Reached for mismatched types, for different conversation sessions, and for any other
        // shared type.
        return 100;
    }


    /**
     * All fields are plain strings with no parsing or validation; compareTo orders createTime as
     * text.
     */
    public static class LastRecord {
        private String id;
        private String sessionId;
        private String sessionName;
        private String sessionTypeValue;
        private String sessionTypeName;
        private String sessionType;
        private String createTime;
        private String senderType;
        private String senderName;
        private String senderId;
        private String msgContent;
        private String msgTitle;
        private String joinerIds;
        private String joinerNames;
        private String dataTypeValue;
        private String dataTypeName;
        private String studentId;

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getJoinerNames() {
            return joinerNames;
        }

        public void setJoinerNames(String joinerNames) {
            this.joinerNames = joinerNames;
        }

        public String getJoinerIds() {
            return joinerIds;
        }

        public void setJoinerIds(String joinerIds) {
            this.joinerIds = joinerIds;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionName(String sessionName) {
            this.sessionName = sessionName;
        }

        public String getSessionName() {
            return sessionName;
        }

        public void setSessionTypeValue(String sessionTypeValue) {
            this.sessionTypeValue = sessionTypeValue;
        }

        public String getSessionTypeValue() {
            return sessionTypeValue;
        }

        public void setSessionTypeName(String sessionTypeName) {
            this.sessionTypeName = sessionTypeName;
        }

        public String getSessionTypeName() {
            return sessionTypeName;
        }

        public void setSessionType(String sessionType) {
            this.sessionType = sessionType;
        }

        public String getSessionType() {
            return sessionType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setSenderType(String senderType) {
            this.senderType = senderType;
        }

        public String getSenderType() {
            return senderType;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public void setDataTypeValue(String dataTypeValue) {
            this.dataTypeValue = dataTypeValue;
        }

        public String getDataTypeValue() {
            return dataTypeValue;
        }

        public void setDataTypeName(String dataTypeName) {
            this.dataTypeName = dataTypeName;
        }

        public String getDataTypeName() {
            return dataTypeName;
        }
    }

}
