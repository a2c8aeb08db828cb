package com.quanodex.mingshi.work.entity;

/**
 * 课程会话里的一条评论（getCOURSEMsgByMobileUserIdAndCourseId）：与其他会话消息同一形状。
 */
public class CourseCommentEntity extends Message {
}
