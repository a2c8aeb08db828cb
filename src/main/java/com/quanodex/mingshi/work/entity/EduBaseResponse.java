package com.quanodex.mingshi.work.entity;

/**
 * 只有结果码的返回（teacherReCheck）：与 EduCommResponse 同一形状，resultCode 0 表示成功，否则 resultMessage 是原因。
 */
public class EduBaseResponse extends EduCommResponse {
}
