package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

/**
 * A changed work diary entry: the entry's id and its new text ("content").
 */
public class ModifySummaryLogParam extends EduCommRequest {
    private String content;
    private String id;

    public ModifySummaryLogParam(String token, String content, String id) {
        super(token);
        this.content = content;
        this.id = id;
    }
}
