/*
 * Builds a SMIL document as a string from fixed pieces. These are a head with a 208x176 root
 * layout holding Text and Image regions, one timed par block per frame, and a closing footer.
 * makeSmil calls the other methods in that order and returns the result as UTF-8 bytes.
 */
package com.dallanex.masmgc.sdk.mms.common;

import com.ixtenor.api.pojo.MM7Frame;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Smil {

	private static final Logger logger = LoggerFactory.getLogger(Smil.class);

	public String smilAddHead() {
		String filecontent = "<smil>";
		filecontent = filecontent + "\n  <head>";
		filecontent = filecontent + "\n    <layout>";
		filecontent = filecontent
		        + "\n      <root-layout height=\"176\" width=\"208\"/>";
		filecontent = filecontent
		        + "\n      <region id=\"Text\" height=\"176\" width=\"144\" top=\"50\" left=\"0\" fit=\"scroll\"/>";
		filecontent = filecontent
		        + "\n      <region id=\"Image\" height=\"160\" width=\"40\" top=\"5\" left=\"8\" fit=\"scroll\"/>";
		filecontent = filecontent + "\n    </layout>";
		filecontent = filecontent + "\n  </head>";
		filecontent = filecontent + "\n  <body>";
		return filecontent;
	}

	public String setSmilText(String text) {
		return "\n        <text src=\"" + text + "\" region=\"Text\" />";
	}

	public String setSmilAudio(String audio) {
		return "\n        <audio src=\"" + audio + "\" />";
	}

	public String setSmilImage(String img) {
		return "\n        <img src=\"" + img + "\" region=\"Image\" />";
	}

	public String setSmilVideo(String video) {
		return "\n        <video src=\"" + video + "\" />";
	}

	/**
	 * time is in seconds, e.g. 5 gives dur="5s".
	 */
	public String setSmilParHead(int time) {
		return "\n    <par dur=\"" + time + "s\">";
	}

	public String setSmilParFoot() {
		return "\n    </par>";
	}

	public String smilAddFoot() {
		return "\n  </body>\n</smil>";
	}

	/**
	 * 转smil
	 */
	public byte[] makeSmil(List<MM7Frame> list) throws Exception {
		// Each frame's file names pick an element by extension, compared case-insensitively: .mid
		// audio, .jpeg/.jpg/.gif image, .rm video, .txt text. Other names add nothing, but the
		// frame's par block is still written.
		StringBuffer smilContent = new StringBuffer();
		try {
			smilContent.append(smilAddHead());
			for (MM7Frame frame : list) {
				smilContent.append(setSmilParHead(frame.getIntervalTime()));
				for (String fileName : frame.getTypeSort()) {
					if (fileName.toLowerCase().endsWith(".mid")) {
						smilContent.append(setSmilAudio(fileName));
					}
					if (fileName.toLowerCase().endsWith(".jpeg")
					        || fileName.toLowerCase().endsWith(".jpg")
					        || fileName.toLowerCase().endsWith(".gif")) {
						smilContent.append(setSmilImage(fileName));
					}
					if (fileName.toLowerCase().endsWith(".rm")) {
						smilContent.append(setSmilVideo(fileName));
					}
					if (fileName.toLowerCase().endsWith(".txt")) {
						smilContent.append(setSmilText(fileName));
					}
				}
				smilContent.append(setSmilParFoot());
			}
			smilContent.append(smilAddFoot());
		} catch (Exception e) {
			// Logs and rethrows, so callers still receive the original exception.
			logger.error("smil make fail " + e);
			throw e;
		}
		return smilContent.toString().getBytes("UTF-8");
	}
}
