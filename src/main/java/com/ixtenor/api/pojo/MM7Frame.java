/*
 * Holds the content of one MMS frame: optional text, image, audio or video bytes, each stored
 * under a generated file name, plus the display interval in seconds. Every add method records its
 * generated name in typeSort, so typeSort lists the parts in the order they were added. Image and
 * audio set isExsitFile and video sets isExsitVideo, and each flag blocks the other kind. A frame
 * therefore carries either video or image and audio, while text may go with either.
 */
package com.ixtenor.api.pojo;

import com.dallanex.mascloud.sdk.compat.util.MixUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MM7Frame implements Serializable {
	private static final long serialVersionUID = 6940037818434197274L;
	private static final Logger logger = LoggerFactory.getLogger(MM7Frame.class);

	/**
	 * Seconds this frame shows before switching; only the int constructor sets it.
	 */
	private int intervalTime;// 帧间隔符
	private byte[] text;// 文本文件
	private byte[] image;// 图片文件
	private byte[] audio;// 声音文件
	private byte[] video;// 视频文件
	private String textName;
	private String imageName;
	private String audioName;
	private String videoName;
	/**
	 * Set by addVideo; makes addImage and addAudio throw.
	 */
	private boolean isExsitVideo;
	/**
	 * Set by addImage or addAudio; makes addVideo throw.
	 */
	private boolean isExsitFile;
	/**
	 * Generated part names in insertion order; for example, addText then addImage gives [x.txt,
	 * y.jpg], where x and y come from MixUtil.uuid().
	 */
	private List<String> typeSort = new ArrayList<String>();

	public List<String> getTypeSort() {
		return typeSort;
	}

	public void setTypeSort(List<String> typeSort) {
		this.typeSort = typeSort;
	}

	public MM7Frame(int second) {
		intervalTime = second;
	}

	public MM7Frame() {
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public String getTextName() {
		return textName;
	}

	public void setTextName(String textName) {
		this.textName = textName;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void addText(String text) {
		// Encodes with the platform default charset; the byte[] overload leaves the encoding to
		// the caller.
		this.text = text.getBytes();
		this.textName = MixUtil.uuid() + ".txt";
		typeSort.add(textName);
	}

	public void addText(byte[] text) throws Exception {
		this.text = text;
		this.textName = MixUtil.uuid() + ".txt";
		typeSort.add(textName);
	}

	public byte[] getText() {
		return text;
	}

	public void addImage(byte[] data) throws Exception {
		// Checked before any field changes, so a rejected call leaves the frame as it was.
		if (this.isExsitVideo) {
			throw new Exception("该帧已经包含了视频，图片视频不能共存！");
		}
		this.isExsitFile = true;
		this.image = data;

		this.imageName = MixUtil.uuid() + ".jpg";
		// A repeated add replaces the stored bytes and name but appends another entry here.
		typeSort.add(imageName);
	}

	public byte[] getImage() {
		return image;
	}

	public void addVideo(byte[] data) throws Exception {
		if (this.isExsitFile) {
			throw new Exception("该帧可能已经包含图片或者音频文件，不能和视频共存！");
		}
		this.isExsitVideo = true;
		this.video = data;
		this.videoName = MixUtil.uuid() + ".rm";
		typeSort.add(videoName);
	}

	public byte[] getVideo() {
		return video;
	}

	public void addAudio(byte[] data) throws Exception {
		if (this.isExsitVideo) {
			throw new Exception("该帧已经包含了视频，音频视频不能共存！");
		}
		this.isExsitFile = true;
		this.audio = data;
		this.audioName = MixUtil.uuid() + ".mid";
		typeSort.add(audioName);
	}

	public byte[] getAudio() {
		return audio;
	}
}
