/*
 * Zips a folder or extracts an archive with the TrueZIP library (de.schlichtherle), with a
 * configurable charset for entry names, gbk by default. unzipBase64To decodes Base64, extracts
 * into a per-call staging folder and moves the extracted files into a target folder. Each archive
 * operation ends with a static umount in finally, and errors are logged and reported as false.
 */
package com.dallanex.masmgc.sdk.mms.compat.util;

import com.dallanex.mascloud.sdk.compat.util.MixUtil;

import de.schlichtherle.io.ArchiveDetector;
import de.schlichtherle.io.DefaultArchiveDetector;
import de.schlichtherle.io.archive.tar.TarBZip2Driver;
import de.schlichtherle.io.archive.tar.TarDriver;
import de.schlichtherle.io.archive.tar.TarGZipDriver;
import de.schlichtherle.io.archive.zip.CheckedZipDriver;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Base64Utils;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.FileSystemUtils;

public class ZipUtils {

	private static final Logger logger = LoggerFactory.getLogger(ZipUtils.class);

	private static final String DEFAULT_CHARSET = "gbk";	
	private static final String tempFileDir = "./data/temp";
	static{
		MixUtil.mkdirs(tempFileDir);
	}

	public static boolean zip(File inputdir, File outputfile){
		return zip(inputdir, outputfile, DEFAULT_CHARSET);		
	}

	public static boolean zip(File inputdir, File outputfile, String charset){
		boolean success = false;		
		try {
			// The detector picks the driver by file suffix, so outputfile must end in .zip or .jar
			// to be written as a zip archive. MmsUtils.encode uses ".zip".
			ArchiveDetector adec = new DefaultArchiveDetector(ArchiveDetector.ALL, 
					new Object[] {"jar|zip", new CheckedZipDriver(charset)});
			de.schlichtherle.io.File zipfile = adec.createFile(outputfile);
			success = zipfile.archiveCopyAllFrom(inputdir);
		} catch (Exception e) {
			logger.error("", e);
			success = false;
		} finally {			
			try {
				// The static umount writes out and releases the mounted archives. If it fails, the
				// zip is reported as failed even though the copy succeeded.
				de.schlichtherle.io.File.umount();
			} catch (Exception e) {
				logger.error("", e);
				success = false;
			}
		}
		return success;
	}
	
	public static boolean unzip(File zipFileName, File extPlace) {	
		return unzip(zipFileName, extPlace, DEFAULT_CHARSET);
	}
	
	public static boolean unzip(File zipFileName, File extPlace, String charset) {	
		try{
			// Drivers are matched by suffix: zip/jar, tar, gz/tar.gz and tbz/tar.bz2. Both callers
			// name their staged file package.zip, so they use the zip driver.
			Object[] driver = {		
					"jar|zip", new CheckedZipDriver(charset),
					"tar", new TarDriver(charset),
					"gz|tar.gz", new TarGZipDriver(charset),
					"tbz|tar.bz2", new TarBZip2Driver(charset)};
			ArchiveDetector adec = new DefaultArchiveDetector(ArchiveDetector.ALL, driver);
			return adec.createFile(zipFileName).archiveCopyAllTo(extPlace);
		} catch (Exception e) {
			logger.error("", e);
			return false;
		}finally{		
			try {
				// Unlike zip, a failed umount here is ignored, and the copy result stands.
				de.schlichtherle.io.File.umount();
			} catch (Exception e) {
			}
		}
	}	
	
	public static boolean unzipBase64To(String zipContent, String pathTo){
		return unzipTo(Base64Utils.decodeFromString(zipContent), pathTo);
	}

	/**
	 * Staging lives under ./data/temp in a uuid-named folder, so calls running at the same time
	 * don't collide.
	 */
	private static boolean unzipTo(byte[] zipBytes, String pathTo) {
		File tempDir = new File(tempFileDir);
		File exBaseDir = new File(tempDir, "unzip" + MixUtil.uuid());
		exBaseDir.mkdirs();
		File zip = new File(exBaseDir, "package.zip");
		File exdir = new File(exBaseDir, "package");
		exdir.mkdirs();
		try {			
			FileCopyUtils.copy(zipBytes, zip);
			// Unlike MmsUtils.decode, a failed extraction is reported by returning false.
			if (!ZipUtils.unzip(zip, exdir)) {
				return false;
			}
			File[] files = null;
			// Unwraps a single top-level folder and otherwise keeps only the files at the top
			// level, the same way MmsUtils.decode does.
			if (exdir.listFiles() != null && exdir.listFiles().length == 1
					&& exdir.listFiles()[0].isDirectory()) {
				files = exdir.listFiles()[0].listFiles(new FileFilter() {
					public boolean accept(File file) {
						if (file.isFile())
							return true;
						return false;
					}
				});
			} else {
				files = exdir.listFiles(new FileFilter() {
					public boolean accept(File file) {
						if (file.isFile())
							return true;
						return false;
					}
				});
			}
			if (files != null) {
				for (File file : files) {
					File to = new File(pathTo + "/" + file.getName());
					// commons-io moveFile throws if the target already exists. The catch then
					// returns false, and files moved before that point stay in pathTo.
					FileUtils.moveFile(file, to);
				}
			}
			return true;
		} catch (Exception e) {
			logger.error("", e);
			return false;
		} finally {
			// The staging folder is removed whatever the result.
			FileSystemUtils.deleteRecursively(exBaseDir);
		}
	}

	/**
	 * Runs one manual pass that Base64-encodes ./data/2.zip and extracts it to ./data/aaa.
	 */
	public static void main(String[] args){
		try {
			byte[] b = FileCopyUtils.copyToByteArray(new File("./data/2.zip"));
			String content = Base64Utils.encodeToString(b);
			unzipBase64To(content, "./data/aaa");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
