/*
 * Plain holder for login credentials: the apId, secretKey and ecName strings. Nothing here
 * validates or encodes them, and toString is not overridden, so the fields do not appear in its
 * output.
 */
package com.dallanex.masmgc.sdk.mms.message;

public class MmsLoginReq {
	private String apId;
	private String secretKey;
	private String ecName;

	public String getApId() {
		return apId;
	}

	public void setApId(String apId) {
		this.apId = apId;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getEcName() {
		return ecName;
	}

	public void setEcName(String ecName) {
		this.ecName = ecName;
	}
}
