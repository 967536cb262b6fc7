/*
 * Holds one MMS message: subject, recipient numbers, signature id, optional timer and template id,
 * and an ordered list of frames. Each constructor fixes MM7Type from the mix of template and timer
 * it receives. The template constructors also set isExsitTemp, which later makes addFrame refuse
 * content.
 */
package com.ixtenor.api.pojo;

import com.ixtenor.api.client.MmsMessager;
import com.dallanex.masmgc.sdk.mms.common.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MM7 extends MmsMessager {

	private static final long serialVersionUID = -4847289126271130835L;
	/**
	 * Frames in the order addFrame created them.
	 */
	private List<MM7Frame> list = new ArrayList<MM7Frame>();
	private String subject;// 彩信标题
	private String[] to;// 目的地址接受号码
	private String signNo;// 签名ID
	private String ecid;// ec ID

	private Date timer;// 定时时间（定时彩信有效，立即彩信没有此项）
	private String tempId;// 模板ID（模板彩信有效，非模板彩信没有此项）
	/**
	 * True only after a template constructor or setExsitTemp(true); addFrame throws while it is
	 * set.
	 */
	private boolean isExsitTemp;// 是否已经包含模板
	private String MM7Type;// 彩信的类型

	/**
	 * Immediate, non-template message: timer and tempId stay null.
	 */
	public MM7(String subject, String[] to, String signNo) {
		super();
		this.subject = subject;
		this.to = to;
		this.signNo = signNo;
		MM7Type = Constants.NOTEMPLATEIMMEDIATE;
	}

	public MM7(String subject, String[] to, String signNo, String tempId) {
		this.subject = subject;
		this.to = to;
		this.signNo = signNo;
		this.tempId = tempId;
		this.isExsitTemp = true;
		MM7Type = Constants.TEMPLATEIMMEDIATE;
	}

	public MM7(String subject, String[] to, String signNo, Date timer) {
		this.subject = subject;
		this.to = to;
		this.signNo = signNo;
		this.timer = timer;
		this.MM7Type = Constants.NOTEMPLATETIMER;
	}

	public MM7(String subject, String[] to, String signNo, Date timer,
			String tempId) {
		this.subject = subject;
		this.to = to;
		this.signNo = signNo;
		this.timer = timer;
		this.tempId = tempId;
		this.isExsitTemp = true;
		MM7Type = Constants.TEMPLATETIMER;
	}

	/**
	 * Leaves every field at its default, so MM7Type is null and frames can be added until
	 * setExsitTemp(true) is called.
	 */
	public MM7() {

	}

	public String getSubject() {
		return subject;
	}

	public String[] getTo() {
		return to;
	}

	public String getSignNo() {
		return signNo;
	}

	public String getEcid() {
		return ecid;
	}

	public void setEcid(String ecid) {
		this.ecid = ecid;
	}

	/**
	 * Reads the timer field, which is null for immediate messages.
	 */
	public Date getTimeDate() {
		return timer;
	}

	public void setTimeDate(Date timer) {
		this.timer = timer;
	}

	public String getTempId() {
		return tempId;
	}

	public void setTempId(String tempId) {
		this.tempId = tempId;
	}

	public String getMM7Type() {
		return MM7Type;
	}

	public void setMM7Type(String mM7Type) {
		MM7Type = mM7Type;
	}

	public boolean isExsitTemp() {
		return isExsitTemp;
	}

	public void setExsitTemp(boolean isExsitTemp) {
		this.isExsitTemp = isExsitTemp;
	}

	/**
	 * 包含多媒体内容
	 * 
	 * @param second
	 *            此当是时间是设置帧切换时间秒单位
	 */
	public MM7Frame addFrame(int second) throws Exception {
		// Template messages take their content from the template, so adding a frame to one is
		// rejected with an exception.
		if (isExsitTemp) {
			throw new Exception("创建彩信帧错误：不能为使用模板发送的彩信设置彩信内容，请检查代码！");
		}
		// The second count becomes the frame's intervalTime; the frame is returned so callers can
		// add text and media to it.
		MM7Frame frame = new MM7Frame(second);
		list.add(frame);
		return frame;
	}

	public List<MM7Frame> getList() {
		return list;
	}

	public void setList(List<MM7Frame> list) {
		this.list = list;
	}

}
