/*
 * Converts between zip archives (raw or Base64) and lists of MimeData parts, staging files under a
 * temp directory. decode extracts an archive, treats a lone top-level folder as the root, types
 * each file and requires a .smil part. encode writes each part to a file named by its content id
 * and zips the folder with gbk entry names. The rest are string helpers that read parameters such
 * as charset and start out of Content-Type headers.
 */
package com.dallanex.masmgc.sdk.mms.compat.util;

import com.dallanex.mascloud.sdk.compat.util.CharsetUtil;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileTypeMap;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Base64Utils;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.FileSystemUtils;

public class MmsUtils {

	protected static final Logger logger = LoggerFactory.getLogger(MmsUtils.class);
	
	/**
	 * The path is relative, so it resolves against the process working directory. The static block
	 * creates it once when the class loads.
	 */
	private static final String tempFileDir = "./data/mms/temp";

	static {
		MixUtil.mkdirs(tempFileDir);
	}

	public static List<MimeData> decodeBase64(String zipContent) throws Exception {
		return decode(Base64Utils.decodeFromString(zipContent));
	}

	public static List<MimeData> decode(byte[] zipbytes) throws Exception {
		List<MimeData> list = new ArrayList<MimeData>();
		File tempDir = new File(tempFileDir);
		// Each call gets its own uuid-named folder, so calls running at the same time don't share
		// files.
		File exBaseDir = new File(tempDir, "pex" + MixUtil.uuid());
		exBaseDir.mkdirs();
		try {
			File zip = new File(exBaseDir, "package.zip");
			File exdir = new File(exBaseDir, "package");
			exdir.mkdirs();
			FileCopyUtils.copy(zipbytes, zip);
			// The boolean result is not read. If extraction fails, exdir stays empty, files
			// becomes an empty array and the SMIL check below throws.
			ZipUtils.unzip(zip, exdir);
			File[] files = null;
			// An archive holding only "pkg/a.smil" and "pkg/b.jpg" is unwrapped to those two
			// files. Deeper subfolders are skipped because the filters accept only plain files.
			if (exdir.listFiles() != null && exdir.listFiles().length == 1 && exdir.listFiles()[0].isDirectory()) {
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
				boolean hasSmil = false;
				for (File file : files) {
					MimeData mimedata = new MimeData();
					mimedata.setContentId(file.getName());
					// SMIL is recognised by a case-insensitive extension check. Other files are
					// typed by the default FileTypeMap.
					if (file.getName().toLowerCase().endsWith(".smil")) {
						mimedata.setContentType("application/smil");
						hasSmil = true;
					} else {
						mimedata.setContentType(FileTypeMap.getDefaultFileTypeMap().
								getContentType(file));
					}
					mimedata.setContentLocation(file.getName());
					mimedata.setContent(FileUtils.readFileToByteArray(file));
					list.add(mimedata);
				}
				// Any part list without a .smil file is rejected, after all files have already
				// been read.
				if(!hasSmil){
					logger.error("not found smil");
					throw new Exception("no smil exception");
				}
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			// Removes the whole staging tree on both success and failure.
			FileSystemUtils.deleteRecursively(exBaseDir);
		}
		return list;
	}

	public static String encodeBase64(List<MimeData> list) throws Exception {
		return Base64Utils.encodeToString(encode(list));
	}

	public static byte[] encode(List<MimeData> list) throws Exception {
		byte[] content = null;
		File zipDir = null;
		File tempDir = new File(tempFileDir);
		zipDir = new File(tempDir, MixUtil.uuid());
		zipDir.mkdirs();
		// The zip sits beside the staging folder, not inside it, so the archive does not include
		// itself.
		File zipFile = new File(tempDir, zipDir.getName() + ".zip");
		try {
			for (MimeData mime : list) {
				String name = mime.getContentId();
				// Each content id becomes a file name, and resolveInside rejects ids such as
				// "../x" that would land outside zipDir.
				FileCopyUtils.copy(mime.getContent(), resolveInside(zipDir, name));
			}
			// Entry names are encoded in gbk, which matches the default charset that
			// ZipUtils.unzip uses in decode.
			if (!ZipUtils.zip(zipDir, zipFile, "gbk")) {
				logger.error("zip wrong. file:{}", zipFile.getAbsolutePath());
				throw new Exception();
			}
			content = FileUtils.readFileToByteArray(zipFile);
		} finally {
			FileSystemUtils.deleteRecursively(zipFile);
			FileSystemUtils.deleteRecursively(zipDir);
		}
		return content;
	}

	/**
	 * Compares canonical paths against the base plus a trailing separator. "../a" throws, and the
	 * separator stops a sibling folder such as "tmp2" from passing as inside "tmp".
	 */
	private static File resolveInside(File baseDir, String name) throws IOException {
		File target = new File(baseDir, name);
		String basePath = baseDir.getCanonicalPath() + File.separator;
		if (!target.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("invalid content id: " + name);
		}
		return target;
	}
	
	/**数据源转换为字节流*/
	public static byte[] getContentBytes(DataHandler dh) throws IOException {
		DataSource ds = dh.getDataSource();
		if (ds != null) {
			// Returns null when the handler has no data source, so callers must handle a null
			// array.
			return FileCopyUtils.copyToByteArray(ds.getInputStream());
		}
		return null;
	}
	
	/**获取字符集*/
	public static String getCharset(String contentType) {
		return getHeaderPatameter(contentType, "charset");
	}
	
	/**获取头部参数值*/
	public static String getHeaderPatameter(String header, String paramName) {
		// With a null paramName this returns the media type: "text/plain; charset=gbk" gives
		// "text/plain". Otherwise it takes the value from just after "name=" up to the next ';',
		// unquoted: "text/plain; charset=\"gbk\"" gives "gbk". The match is case-sensitive, and
		// "charset = gbk" gives null.
		if (header == null)
			return null;
		int semi = header.indexOf(';');
		if (paramName == null) {
			if (semi > 0)
				return (header.substring(0, semi).trim());
			else
				return header;
		}
		int i = header.indexOf(paramName);
		if (i < 0)
			return null;
		// Rejects matches such as "xcharset=". Only the first occurrence is tried, so a rejected
		// first match returns null even when a later match would pass.
		if (i > 0) {
			char c = header.charAt(i - 1);
			if (Character.isLetterOrDigit(c))
				return null;
		}
		i += paramName.length();
		if (i >= header.length())
			return null;
		if (header.charAt(i++) != '=')
			return null;
		String value;
		semi = header.indexOf(';', i);
		if (semi < 0)
			value = header.substring(i);
		else
			value = header.substring(i, semi);
		return unquote(value);
	}
	
	/**获取start参数*/
	public static String getStartParameter(String contentType) {
		String start = null;
		if (contentType != null) {
			// "multipart/related; start=\"<a.smil>\"; type=x" gives "<a.smil>".
			int index = contentType.indexOf("start=");
			if (index >= 0) {
				index += 6;
				int off = contentType.indexOf(';', index);
				if (off > 0)
					start = contentType.substring(index, off);
				else
					start = contentType.substring(index);
				start = unquote(start);

			}
		}
		return start;
	}
	
	/**是否多重内容*/
	public static boolean isMultipart(String contentType) {
		if (contentType == null)
			return false;
		return contentType.indexOf("multipart") >= 0;
	}
	
	/**去除首尾空白及引号*/
	public static String unquote(String v) {
		v = v.trim();
		// Strips one leading quote and then one trailing quote if present. A trailing quote with
		// no leading quote is kept. A null v throws.
		if (v.length() > 0 && v.charAt(0) == '"') {
			v = v.substring(1);
			int len = v.length();
			if (len > 0 && v.charAt(len - 1) == '"')
				v = v.substring(0, len - 1);
		}
		return v;
	}
	
	public static String getContentAsString(MimeData data) {
		String charset = MmsUtils.getCharset(data.getContentType());
		// Without a charset parameter the bytes are read as UTF-8.
		if (charset == null || charset.length() == 0)
			charset = "UTF-8";
		return CharsetUtil.newString(data.getContent(), charset);
	}
}
