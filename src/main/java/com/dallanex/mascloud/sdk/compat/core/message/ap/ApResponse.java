package com.dallanex.mascloud.sdk.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.Response;

/**
 * 插件与圆周模块之间的响应消息
 * 
 */
public interface ApResponse extends ApMessage, Response {

}
