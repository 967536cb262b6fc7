/*
 * Callback that receives each message RocketMsgQService manages to deserialize.
 */
package com.dallanex.mascloud.sdk.compat.module.rocketmq;

import com.dallanex.mascloud.sdk.compat.core.message.Message;

/**
 * RocketMQ消息监听
 * 
 */
public interface MsgListener {

	public void msgReceived(Message m);
}
