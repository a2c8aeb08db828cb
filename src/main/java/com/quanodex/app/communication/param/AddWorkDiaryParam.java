package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

/**
 * A new work diary entry: its text, sent as "content".
 */
public class AddWorkDiaryParam extends EduCommRequest {
    private String content;

    public AddWorkDiaryParam(String token, String content) {
        super(token);
        this.content = content;
    }
}
