package com.cmcc.mm7.vasp.message;

/**
 * Stand-in for the MM7 API jar's class of the same name (no registry serves that jar):
 * only the members the SDK calls, a submit result's status code and text.
 */
public class MM7RSRes {
	private String statusCode;
	private String statusText;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
