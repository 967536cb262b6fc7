/*
 * Request that forwards an inbound short message to the smart terminal, wrapping the gateway
 * deliver message plus a message id, an extended source id and extra properties. Its response is
 * an ApDeliverRsp sharing the message id, while AbstractApRequest adds the terminal identifiers;
 * the string form reads most of its fields from the wrapped deliver message.
 */
package com.dallanex.mascloud.sdk.compat.core.message.ap.impl;

import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApRequest;
import com.dallanex.mascloud.sdk.compat.core.message.ap.ApMessage;
import com.dallanex.mascloud.sdk.compat.core.message.gw.impl.GwDeliverReq;
import com.dallanex.mascloud.sdk.compat.util.MarsMsgUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.builder.ToStringBuilder;

/** 圆周请求-向智能端下发上行短信 */
@SuppressWarnings("serial")
public class ApDeliverReq extends AbstractApRequest implements ApMessage {

	/**
	 * Resolves to the simple class name, "ApDeliverReq".
	 */
	public static final String TYPE = ApDeliverReq.class.getSimpleName();

	private GwDeliverReq deliver; // 上行短信内容
	private String msgId; //短信Id
	private String extSrcId; // 扩展SrcId
	// 扩展属性
	private Properties extProps = new Properties();

	public ApDeliverReq() {
	}

	public ApDeliverReq(GwDeliverReq deliver) {
		this.deliver = deliver;
	}

	@Override
	public String getMsgType() {
		return TYPE;
	}

	public GwDeliverReq getDeliver() {
		return deliver;
	}

	public void setDeliver(GwDeliverReq deliver) {
		this.deliver = deliver;
	}

	@Override
	protected ApDeliverRsp newResponse0(boolean success, String rspcod,
			String rspmsg) {
		// The new response keeps a reference to this request; only msgId is copied here.
		ApDeliverRsp rsp = new ApDeliverRsp(this, success, rspcod, rspmsg);
		rsp.setMsgId(this.msgId);
		return rsp;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public String getExtSrcId() {
		return extSrcId;
	}

	public void setExtSrcId(String extSrcId) {
		this.extSrcId = extSrcId;
	}

	public Properties getExtProps() {
		return extProps;
	}

	public String getProperty(String key) {
		return extProps == null ? null : extProps.getProperty(key);
	}

	public void setExtProps(Properties extProps) {
		// A fresh Properties is made and the entries copied in, so null leaves an empty set and
		// later changes to the passed object do not reach this request.
		this.extProps = new Properties();
		if (extProps != null) {
			this.extProps.putAll(extProps);
		}
	}

	public void setProperty(String key, String value) {
		this.extProps.setProperty(key, value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void toString0(ToStringBuilder tsb) {
		tsb.append("msgId", msgId);
		tsb.append("extSrcId", extSrcId);
		// deliver must be set before toString is called, as it is read without a check.
		tsb.append("mobile", deliver.getMobile());
		tsb.append("destId", deliver.getDestId());
		tsb.append("gwId", deliver.getGwId());
		tsb.append("gwReqId", deliver.getGwReqId());
		tsb.append("gwMsgId", deliver.getGwMsgId());
		if (extProps != null && extProps.size() > 0) {
			for (Iterator<Map.Entry<Object, Object>> i = extProps.entrySet()
					.iterator(); i.hasNext();) {
				Map.Entry<Object, Object> e = i.next();
				// Each property key must be a String or the cast throws; entries appear in hash
				// table order, not insertion order.
				tsb.append((String) e.getKey(), e.getValue());
			}
		}
		tsb.append("msgfmt", deliver.getMsgfmt());
		tsb.append("content", MarsMsgUtil.getPrintableContent(
				deliver.getContent(), deliver.getMsgfmt(),
				deliver.getTpUdhi()));
	}
}
