/*
 * Adds two string fields, sysflag and url, to MmsLoginRsp. Values are stored as given, with no
 * validation.
 */
package com.dallanex.masmgc.sdk.mms.message;

/**
 * 平台选择登录响应: sysflag 指明所用平台, url 为该平台地址
 */
public class MgcMmsLoginRsp extends MmsLoginRsp {
	private String sysflag;
	private String url;

	public String getSysflag() {
		return sysflag;
	}

	public void setSysflag(String sysflag) {
		this.sysflag = sysflag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
