/*
 * Converts messages to and from byte bodies. RocketMsgQService treats null from deserialize as an
 * illegal message.
 */
package com.dallanex.mascloud.sdk.compat.module.rocketmq;

import com.dallanex.mascloud.sdk.compat.core.message.Message;

/**
 * RocketMQ消息体的序列化
 * 
 */
public interface MsgSerializer {

	public byte[] serialize(Message msg);

	public Message deserialize(byte[] data);
}
