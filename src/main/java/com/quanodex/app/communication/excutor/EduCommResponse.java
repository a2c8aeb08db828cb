package com.quanodex.app.communication.excutor;

/**
 * The same reply envelope as {@link com.quanodex.mingshi.work.entity.EduCommResponse}, under the
 * name the communication package's executors use; Gson fills the inherited fields.
 */
public class EduCommResponse extends com.quanodex.mingshi.work.entity.EduCommResponse {
}
