package com.dallanex.mascloud.sdk.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.message.Request;

/**
 * 网关与圆周模块之间的请求消息
 * 
 */
public interface GwRequest extends GwMessage, Request {

}
