/*
 * Thin helpers over the shared client: post sends a string body with the given content type, and
 * readHttpResponse reads the reply body as text.
 */
package com.dallanex.mascloud.sdk.compat.transport.http;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * HTTP调用
 * 
 */
public class HttpUtil {

	public static CloseableHttpResponse post(String url, String body, ContentType contentType) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(body, contentType));
		// Needs HttpClientHolder to be initialized first; otherwise getHttpClient is null and this
		// throws NullPointerException. The caller owns the returned response and must close it to
		// release the pooled connection.
		return HttpClientHolder.getInstance().getHttpClient().execute(post);
	}

	public static String readHttpResponse(CloseableHttpResponse resp) throws IOException {
		// Returns null when there is no entity. UTF-8 is used only when the response does not
		// declare a charset.
		return resp.getEntity() == null ? null : EntityUtils.toString(resp.getEntity(), "UTF-8");
	}
}
