package com.dallanex.mascloud.sdk.compat.core.message;

/**
 * 响应报文
 * 
 */
public interface Response extends Message {

	/**
	 * 请求是否成功
	 * @return 成功标识
	 */
	public boolean isSuccess();

	/**
	 * 获取响应代码
	 * 
	 * @return 获取响应代码
	 */
	public String getRspcod();

	/**
	 * 获取响应消息
	 * 
	 * @return 获取响应消息
	 */
	public String getRspmsg();

	/**
	 * 获取关联的请求
	 * 
	 * @return 关联请求
	 */
	public Request getRequest();

	/**
	 * 设置响应所关联的请求
	 * 
	 * @param request 待设置的请求
	 */
	public void setRequest(Request request);
}
