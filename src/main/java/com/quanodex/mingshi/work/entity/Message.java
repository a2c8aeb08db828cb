package com.quanodex.mingshi.work.entity;

/**
 * 会话消息：与 com.jalderia.message.entity.Message 是同一个东西，这里只是工作模块用的名字。
 */
public class Message extends com.jalderia.message.entity.Message {
}
