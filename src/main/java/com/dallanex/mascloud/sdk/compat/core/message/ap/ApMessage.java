package com.dallanex.mascloud.sdk.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.Message;

/**
 * 圆周消息抽象
 * 
 */
public interface ApMessage extends Message {

	/**
	 * 获取圆周的智能端标识
	 */
	public String getApId();

	/**
	 * 设置圆周的智能端标识
	 * 
	 * @param apId
	 *            标识
	 */
	public void setApId(String apId);

	/**
	 * 获取圆周的请求号
	 */
	public String getApReqId();

	/**
	 * 设置圆周的请求号
	 * 
	 * @param apReqId
	 *            标识
	 */
	public void setApReqId(String apReqId);

}
