/*
 * Contract for messages tagged with a gateway id and a gateway request number. AbstractGwResponse
 * implements it, and newResponse relies on both setters to carry the request's identifiers over.
 */
package com.dallanex.mascloud.sdk.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.message.Message;

/**
 * 网关消息抽象
 * 
 */
public interface GwMessage extends Message {

	/**
	 * 获取网关标识
	 */
	public String getGwId();

	public void setGwId(String gwId);

	/**
	 * 获取网关的请求号
	 */
	public String getGwReqId();

	public void setGwReqId(String gwReqId);
}
