package com.dallanex.mascloud.sdk.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.Request;

/**
 * 插件与圆周模块之间的请求消息
 * 
 */

public interface ApRequest extends ApMessage, Request {

}
