package com.dallanex.mascloud.sdk.compat.core.message;

/**
 * 定义消息
 * 
 */
public interface Message extends Cloneable {

	/**
	 * 获取消息类型
	 * 
	 * @return 消息类型
	 */
	public String getMsgType();

	/**
	 * 复制消息对象
	 * 
	 * @return 复制对象
	 */
	public Object clone();
}
