/*
 * Builds an ApMmsSubmitReq from caller-supplied fields and wraps the given MimeData parts in a
 * multipart/related MmsContent. The buildMimeData helpers make single parts whose content type is
 * looked up from the file name alone, so the caller's name decides the type.
 */
package com.dallanex.masmgc.sdk.mms.compat.util;

import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MmsContent;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;

import java.util.List;

import javax.activation.FileTypeMap;

public class ApMmsSubmitReqWrap {
	public static ApMmsSubmitReq setApMmsSubmitReq(String msgId, List<String> mobiles, String subject, List<MimeData> contents,
			String srcId, String serviceId, String msgSrc, boolean regReport, long apSubmitTime, long scheduleTime, long expireTime) {
		ApMmsSubmitReq submit = new ApMmsSubmitReq();
		submit.setMsgId(msgId);
		submit.setMobiles(mobiles);
		submit.setRegReport(regReport);
		submit.setServiceId(serviceId);
		submit.setSrcId(srcId);
		submit.setMsgSrc(msgSrc);
		submit.setApSubmitTime(apSubmitTime);
		submit.setScheduleTime(scheduleTime);
		submit.setExpireTime(expireTime);
		submit.setSubject(subject);
		// The caller's list of parts goes into the new MmsContent unchanged, with no copying and
		// no check for a SMIL part here.
		submit.setMmsContent(setMmsContent(contents));
		return submit;
	}

	public static MmsContent setMmsContent(List<MimeData> contents) {
		MmsContent mmsContent = new MmsContent();
		// The container's type, id and location are fixed for every message, and only the parts
		// list varies.
		mmsContent.setContentType("multipart/related");
		mmsContent.setContentId("multipart");
		mmsContent.setContentLocation("multipart");
		mmsContent.setContents(contents);
		return mmsContent;
	}
	
	public static MimeData buildMimeData(String fileName) {
		MimeData mimedata = new MimeData();
		mimedata.setContentId(fileName);
		// The default FileTypeMap chooses the type from the name, and the lookup runs twice. If
		// the lookup gives exactly "text/plain", the stored value is "text/plain;charset=UTF-8".
		// Any other result, such as "image/jpeg", is stored as returned.
		mimedata.setContentType(FileTypeMap.getDefaultFileTypeMap().getContentType(fileName).equals("text/plain") ? "text/plain;charset=UTF-8" : FileTypeMap.getDefaultFileTypeMap().getContentType(fileName));
		mimedata.setContentLocation(fileName);
		return mimedata;
	}

	public static MimeData buildMimeData(String fileName, byte[] content) {
		// Sets id, location and type through the one-argument overload, then attaches the bytes,
		// so both overloads type a name the same way.
		MimeData mimedata = buildMimeData(fileName);
		mimedata.setContent(content);
		return mimedata;
	}
}
