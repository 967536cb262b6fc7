/*
 * Holds one process-wide pooled HTTP client. The timeouts come from the setters, and the client is
 * built when afterPropertiesSet runs, which Spring calls after setting properties. getHttpClient
 * returns null until then. HttpUtil reaches the client through getInstance.
 */
package com.dallanex.mascloud.sdk.compat.transport.http;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.InitializingBean;

/**
 * 共享的HTTP客户端
 * 
 */
public class HttpClientHolder implements InitializingBean {

	private static final HttpClientHolder instance = new HttpClientHolder();

	/**
	 * Milliseconds, as RequestConfig expects; the default is 30 seconds.
	 */
	private int connTimeout = 30 * 1000;

	private int requestTimeout = 30 * 1000;

	private CloseableHttpClient httpClient;

	public static HttpClientHolder getInstance() {
		return instance;
	}

	private HttpClientHolder() {
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void setRequestTimeout(int requestTimeout) {
		this.requestTimeout = requestTimeout;
	}

	public CloseableHttpClient getHttpClient() {
		return httpClient;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// connTimeout limits the TCP connect. requestTimeout serves both as the wait for a pooled
		// connection and as the socket read timeout, so changing it affects both.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(connTimeout)
				.setConnectionRequestTimeout(requestTimeout).setSocketTimeout(requestTimeout).build();
		// The pool allows 200 connections in total and 100 to any single route.
		this.httpClient = HttpClients.custom().setDefaultRequestConfig(config)
				.setMaxConnTotal(200).setMaxConnPerRoute(100).build();
	}
}
