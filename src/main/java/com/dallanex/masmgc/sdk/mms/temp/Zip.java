/*
 * Packs a directory tree into a zip archive next to it and deletes each file once it has been
 * written into the archive. All state lives in static fields, so init must run before pack to set
 * rootFile and open the streams, and close must run afterwards to finish the archive. Callers
 * running at the same time would share the same streams.
 */
package com.dallanex.masmgc.sdk.mms.temp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Zip {

	private static final Logger logger = LoggerFactory.getLogger(Zip.class);
	
	public static File zipFile = null;// 生成的压缩文件
	public static File rootFile = null;// 需要压缩的文件
	public static FileOutputStream fos = null;
	public static ZipOutputStream zos = null;

	// 关闭输入输出流
	public static void close() {
		try {
			// zos is closed first so the archive's central directory is written before the
			// underlying file stream is closed.
			if (zos != null)
				zos.close();
		} catch (IOException e) {
			logger.info("关闭输入输出流"+e);
		}
		try {
			if (fos != null)
				fos.close();
		} catch (IOException e) {
			logger.info("关闭输入输出流"+e);
		}
	}

	// 初始化压缩文件路径，文件输出流，需要压缩文件的跟路径
	public static void init(String outPath) {
		rootFile = new File(outPath);
		// The archive path is the root path plus .zip; for example, ./out/mms becomes
		// ./out/mms.zip.
		zipFile = new File(rootFile + ".zip");
		try {
			fos = new FileOutputStream(zipFile);
		} catch (FileNotFoundException e) {
			logger.info("初始化压缩文件路径，文件输出流，需要压缩文件的跟路径"+e);
			throw new IllegalStateException(e);
		}
		zos = new ZipOutputStream(fos);// Zip输出流指向本地路径
	}

	// 压缩文件或目录
	public static void pack(String sourceFilePath) {
		File sourceFile = new File(sourceFilePath);
		// listFiles returns null when the path is not a directory, so sourceFilePath must name an
		// existing directory.
		File sourceFiles[] = sourceFile.listFiles();// 获取目录下的文件
		FileInputStream fis = null;
		byte[] buf = new byte[1024];
		for (int i = 0; i < sourceFiles.length; i++) {
			if (sourceFiles[i].isDirectory()) {// 如果此目录是目录的话就重新调用此方法，直到读到里面的文件
				pack(sourceFiles[i].getAbsolutePath());
			} else {
				// Entry names are made relative by stripping the root path and a separator; for
				// example, root /a/mms and file /a/mms/img/1.jpg give img/1.jpg.
				String zipPath = sourceFiles[i].getAbsolutePath().replace(
						rootFile.getAbsolutePath()
								+ System.getProperty("file.separator"), "");// 进行替换路径
				ZipEntry zipEntry = new ZipEntry(zipPath);
				System.out.println("正在压缩-->" + zipEntry.getName());
				boolean packed = false;
				try {
					zos.putNextEntry(zipEntry);
					fis = new FileInputStream(sourceFiles[i]);
					int read = 0;
					while ((read = fis.read(buf)) != -1) {
						zos.write(buf, 0, read);// 按缓冲区循环写入压缩流
					}
					packed = true;
				} catch (IOException e) {
					logger.info("压缩文件，压缩"+e);
				}finally{
					try {
						if (fis != null)
							fis.close();
					} catch (IOException e) {
						logger.info("压缩文件，压缩"+e);
					}
					// Only files copied without an I/O error are deleted, so a file that failed
					// stays on disk.
					if (packed)
						sourceFiles[i].delete();// 删除已压缩的原文件
				}
				
			}
		}
		
		
		// Deleting a directory succeeds only once it is empty, so a directory that still holds a
		// failed file remains.
		sourceFile.delete();// 删除源目录
	}
}
