/*
 * Builds a SMIL presentation as text and writes it to a file. makeSmil joins the pieces in order:
 * the head with Text and Image regions, then for each MM7Frame a par block timed by its interval
 * with one media tag per file name, then the closing body and smil tags. generateSmil stores the
 * result under ./data/mms/temp/. The instance methods only return string fragments, so a caller
 * must keep this order for the markup to nest correctly.
 */
package com.dallanex.masmgc.sdk.mms.temp;

import com.ixtenor.api.pojo.MM7Frame;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Smil {

	private static final Logger logger = LoggerFactory.getLogger(Smil.class);
	/**
	 * Used as a directory prefix for output files, so the directory must already exist, or
	 * FileWriter throws.
	 */
	private static String filename = "./data/mms/temp/";
	
	/**
	 * 制作smil模板的头部标签
	 */
	public String smilAddHead() {
		String filecontent;
		// 创建第1行(smil根标签)
		filecontent = "<smil xmlns=\"http://www.w3.org/2001/SMIL20/CR/Language\">";
		// 创建第2行(head标签)
		filecontent += "\n  <head>";
		// 创建第3行(layout标签)
		filecontent += "\n    <layout>";
		// 创建第4行(根布局)
		filecontent += "\n      <root-layout height=\"100%\" width=\"100%\"/>";
		// 创建第5行(文本的标签)
		filecontent += "\n      <region id=\"Text\" height=\"100%\" width=\"100%\" left=\"0\" top=\"0\" fit=\"scroll\"/>";
		// 创建第6行(图片区域)
		filecontent += "\n      <region id=\"Image\" height=\"100%\" width=\"100%\"  left=\"0\" top=\"0\"/>";
		// 创建第7行(结束layout)
		filecontent += "\n    </layout>";
		// 创建第8行(结束head)
		filecontent += "\n  </head>";
		// 创建第9行(开始body)
		filecontent += "\n  <body>";
		return filecontent;
	}
	
	/**
	 * 创建彩信中第3行内容(插入文本)
	 * 
	 * @param text
	 *            :插入的文本的路径名称
	 */
	public String setSmilText(String text) {
		return "\n        <text src=\"" + text + "\" region=\"Text\" />";
	}
	/**
	 * 创建彩信中第4行内容(插入音频)
	 * 
	 * @param audio
	 *            :插入的音频的路径名称
	 */
	public String setSmilAudio(String audio) {
		return "\n        <audio src=\"" + audio + "\" region=\"audio\" />";
	}
	/**
	 * 创建彩信中第5行内容(插入图片)
	 */
	public String setSmilImage(String img) {
		return "\n        <img src=\"" + img + "\" region=\"Image\" />";
	}
	/**
	 * 创建彩信中第2行内容(当时间跟新一轮页的开始,应该使用 <par dur="+时间(秒)+"s">)
	 * 
	 * @param time
	 *            :每一页的播放时长(秒)
	 */
	public String setSmilParHead(int time) {
		// For example, time 5 yields <par dur="5s">, so that page plays for five seconds.
		return "\n    <par dur=\"" + time + "s\">";
	}

	/**
	 * 创建彩信中最后倒数第2行内容(当时间跟新一轮页的结束,应该使用 </par>)
	 */
	public String setSmilParFoot() {
		return "\n    </par>";
	}

	/**
	 * 创建彩信中最后一行内容(结束最开始加的标签)
	 */
	public String smilAddFoot() {
		return "\n  </body>"+"\n</smil>";
	}

	/**
	 * 将smil内容写入文件
	 * @param filecontent
	 *            :smil文件内容
	 */
	public static void generateSmil(String filecontent){
		FileWriter fw = null;
		try{
			// The file name is the directory prefix, a value from MixUtil.uuid and the .smil
			// extension.
			fw = new FileWriter(filename+MixUtil.uuid()+".smil");
			fw.write(filecontent, 0, filecontent.length());
			fw.flush();
		}catch(IOException e){
			// The I/O failure is logged and rethrown unchecked; the finally block still closes the
			// writer.
			logger.info("生成彩信smil文件"+e);
			throw new IllegalStateException(e);
		}finally{
			MixUtil.safeClose(fw);
		}
	}
	
	public static void makeSmil(List<MM7Frame> list) {
		Smil smil = new Smil();
		StringBuffer smilContent = new StringBuffer();
		smilContent.append(smil.smilAddHead());
		// 创建彩信剧目
		for (MM7Frame frame : list) {// 每一帧生成一页
			smilContent.append(smil.setSmilParHead(frame.getIntervalTime()));
			for (String fileName : frame.getTypeSort()) {
				// 按文件类型插入对应标签
				if (fileName.toLowerCase().endsWith(".mid")) {
					smilContent.append(smil.setSmilAudio(fileName));
				}
				if (fileName.toLowerCase().endsWith(".jpg")) {
					smilContent.append(smil.setSmilImage(fileName));
				}
				if (fileName.toLowerCase().endsWith(".txt")) {
					smilContent.append(smil.setSmilText(fileName));
				}
			}
			smilContent.append(smil.setSmilParFoot());
		}
		smilContent.append(smil.smilAddFoot());
		// Prints the whole document to stdout before writing it, so it can be checked by hand.
		System.out.println(smilContent);
		generateSmil(smilContent.toString());
	}

}
