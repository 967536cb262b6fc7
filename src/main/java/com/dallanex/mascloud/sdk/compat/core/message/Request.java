package com.dallanex.mascloud.sdk.compat.core.message;

import com.dallanex.mascloud.sdk.compat.core.fault.Err;

/**
 * 请求报文接口
 * 
 */
public interface Request extends Message {

	/**
	 * 获取优先级
	 */
	public int getPri();

	/**
	 * 获取本报文的路由号码个数
	 * 
	 * @return 路由号码个数
	 */
	public int getFlowNumber();

	/**
	 * 获取尝试次数
	 * 
	 * @return 获取尝试次数
	 */
	public int getDup();

	/**
	 * 对尝试次数进行自增
	 * 
	 * @return 自增之后的值
	 */
	public int incDup();

	/**
	 * 构造对应的响应
	 * 
	 * @return 构造的响应
	 */
	public Response newResponse();

	/**
	 * 构造错误响应
	 * 
	 * @param success 是否成功
	 * @param error 错误信息
	 * @return 对成的响应
	 */
	public Response newResponse(boolean success, Err error);
}
