package com.cmcc.mm7.vasp.message;

/**
 * Stand-in for the MM7 API jar's class of the same name (no registry serves that jar):
 * only the members the SDK calls, a reply (MO) from a handset.
 */
public class MM7DeliverReq {
	private String mmsRelayServerId;
	private String recipient;
	private String timeStamp;

	public String getMmsRelayServerId() {
		return mmsRelayServerId;
	}

	public void setMmsRelayServerId(String mmsRelayServerId) {
		this.mmsRelayServerId = mmsRelayServerId;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
