package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

/**
 * A comment on a student: the student's id goes out as "student" and the text as "comment", the
 * names saveStudentComment.do takes (as in ManagerApi.saveStudentComment).
 */
public class SaveStudentCommentParam extends EduCommRequest {
    private String student;
    private String comment;

    public SaveStudentCommentParam(String token, String studentId, String comment) {
        super(token);
        this.student = studentId;
        this.comment = comment;
    }
}
