/*
 * Maps two comment kinds to the string keys courseComment and studyComment in commentType.
 */
package com.quanodex.mingshi.work.entity;

public enum EvaluateCommentType {

    COURSECOMMENTTYPE("courseComment"), STUDYCOMMENTTYPE("studyComment");

    public String commentType;

    EvaluateCommentType(String commentType) {
        this.commentType = commentType;
    }
}
