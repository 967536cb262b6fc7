package com.cmcc.mm7.vasp.message;

/**
 * Stand-in for the MM7 API jar's class of the same name (no registry serves that jar):
 * only the members the SDK calls, a delivery report for one recipient.
 */
public class MM7DeliveryReportReq {
	private String MMSRelayServerID;
	private String messageID;
	private String recipient;
	private String sender;
	private String timeStamp;
	private String MMStatus;
	private String statusText;

	public String getMMSRelayServerID() {
		return MMSRelayServerID;
	}

	public void setMMSRelayServerID(String MMSRelayServerID) {
		this.MMSRelayServerID = MMSRelayServerID;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getMMStatus() {
		return MMStatus;
	}

	public void setMMStatus(String MMStatus) {
		this.MMStatus = MMStatus;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
