package com.quanodex.mingshi.work.entity;

/**
 * getSessionByMobileUserIds 的返回：两个用户之间的会话，与按课程取的 EduSession 同一形状。
 */
public class SessionEntity extends EduSession {
}
