/*
 * Reads and writes named entries in a Properties bag that travels with a message: source type,
 * audit and web flags, EC, product, prepay, sign and key values. It also checks gateway ids and
 * formats gateway error codes. Each setter and its getter share one literal key. setSrcType and
 * the three setXxxSubmit methods all write "srcType", so the last call wins and a message carries
 * one source type at a time.
 */
package com.dallanex.masmgc.sdk.mms.compat.util;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class McMsgUtil {

	/**
	 * isOtCarrier and isOtMmsCarrier compare against these ids exactly and case-sensitively.
	 */
	public final static String otGwId = "ot";
	public final static String mmsOtGwId = "mmsot";

	public final static String RSP_FLOW_OVERLIMIT ="8";

	public final static String SDK_MO_SERVICE = "SdkMoService";
	public final static String WARN_SERVICE = "WarnService";

	public final static String SRC_TYPE_SDK = "SDK";
	public final static String SRC_TYPE_CMPP = "CMPP";
	public final static String SRC_TYPE_WEB = "WEB";

	public static final int SYS_ID_PLAT_1 = 1;
	public static final int SYS_ID_PLAT_2 = 2;

	/** 预付费流程：无 */
	public static final String PREPAY_PROCESS_CODE_N1 = "-1";
	/**
	 * getPrepayProcessCode falls back to PREPAY_PROCESS_CODE_N1 ("-1") when no code is stored.
	 */
	public static final String PREPAY_PROCESS_CODE_1 = "1";
	public static final String PREPAY_PROCESS_CODE_2 = "2";
	
	public static boolean isOtCarrier(String gwId){
		// The constant is the receiver, so a null gwId gives false instead of throwing.
		return otGwId.equals(gwId);
	}
	public static boolean isOtMmsCarrier(String gwId){
		return mmsOtGwId.equals(gwId);
	}

	public static String getSrcType(Properties props) {
		return props.getProperty("srcType");
	}

	public static void setSrcType(Properties props, String srcType) {
		props.setProperty("srcType", srcType);
	}

	public static boolean isCmppSubmit(Properties props) {
		String srcType = props.getProperty("srcType");
		// The constant is compared first, so an absent srcType gives false. The same holds for the
		// web and SDK checks.
		return SRC_TYPE_CMPP.equals(srcType);
	}

	public static void setCmppSubmit(Properties props) {
		props.setProperty("srcType", SRC_TYPE_CMPP);
	}

	public static boolean isWebSubmit(Properties props) {
		String srcType = props.getProperty("srcType");
		return SRC_TYPE_WEB.equals(srcType);
	}

	public static void setWebSubmit(Properties props) {
		props.setProperty("srcType", SRC_TYPE_WEB);
	}

	public static boolean isSDKSubmit(Properties props) {
		String srcType = props.getProperty("srcType");
		return SRC_TYPE_SDK.equals(srcType);
	}

	public static void setSDKSubmit(Properties props) {
		props.setProperty("srcType", SRC_TYPE_SDK);
	}

	public static void setAudited(Properties props) {
		props.setProperty("audited", "true");
	}

	public static boolean isAudited(Properties props) {
		String isAudited = props.getProperty("audited");
		// Only the exact string "true" counts. An absent value or "TRUE" gives false.
		return isAudited == null ? false : isAudited.equals("true");
	}

	/**
	   * 判断是否是web直连用户的状态报告
	   */
	  public static boolean isWebReport(String extProps) {
	    // Tests a raw string against "WEB", not a Properties entry.
	    return SRC_TYPE_WEB.equals(extProps);
	  }

	  /**
	   * 将ap_and_ecid字符串分开
	   */
	  public static String[] getApAndEcId(String apId) {
	    // "ap1@ec9" gives ["ap1","ec9"], and a value without "@" gives a one-element array.
	    // String.split drops trailing empty parts, so "ap1@" gives ["ap1"]. A null apId throws.
	    return apId.split("@");
	  }

	  public static void setWebDeliver(Properties props) {
		props.setProperty("isWeb", "true");
	  }

	  public static boolean isWebDeliver(Properties props) {
		String isWeb = props.getProperty("isWeb");
		// Follows the same rule as isAudited: only "true" is true.
		return isWeb == null ? false : isWeb.equals("true");
	  }

	  public static void setEcId(Properties props, String ecId) {
		// Properties is a Hashtable, so this setter and the other setters throw
		// NullPointerException on a null value.
		props.setProperty("ecId", ecId);
	  }

	  public static String getEcId(Properties props) {
		return props.getProperty("ecId");
	  }

	  public static void setProductId(Properties props, String productId) {
		props.setProperty("productId", productId);
	  }

	  public static String getProductId(Properties props) {
		return props.getProperty("productId");
	  }

	  public static void setPrePay(Properties props, String prePay) {
		props.setProperty("prePay", prePay);
	  }

	  public static String getPrePay(Properties props) {
		return props.getProperty("prePay");
	  }

	  /**
	   * 设置基础通道号。
	   */
	  public static void setBaseSrcId(String baseSrcId, Properties props) {
		props.setProperty("baseSrcId", baseSrcId);
	  }
	  
	  public static String getBaseSrcId(Properties props) {
		return props.getProperty("baseSrcId");
	  }
	  
	  /**
	   * 网关处理失败的错误原因，增加‘GW:’前缀以区别平台错误，不足四位左补0。
	   * @param rspcod 网关返回的错误标识
	   */
	  public static String getRptStatusForGwError(String rspcod){
		  // An already-prefixed code comes back unchanged, so calling this twice does not add
		  // "GW:" twice. A null rspcod throws.
		  if(rspcod.startsWith("GW:")){
			return rspcod;  
		  }
		  // Pads on the left to four characters without cutting longer codes. "12" becomes
		  // "GW:0012" and "12345" becomes "GW:12345".
		  return String.format("GW:%s", StringUtils.leftPad(rspcod, 4, '0'));
	  }

	  public static void setSignId(Properties props, String signId){
	      props.setProperty("signId", signId);
	  }

	  public static String getSignId(Properties props){
	      return props.getProperty("signId");
	  }

	  public static String getSecretKey(Properties props) {
	      return props.getProperty("secretKey");
	  }

	  public static void setSecretKey(Properties props, String secretKey) {
	      props.setProperty("secretKey", secretKey);
	  }
	  
	  public static String getEcName(Properties extProps){
		  return extProps.getProperty("ecName");
	  }
	  
	  public static void setEcName(Properties extProps, String ecName){
		  extProps.setProperty("ecName", ecName);
	  }
	  
	  public static void setPrepayProcessCode(Properties extProps, String prepayProcessCode) {
		  extProps.setProperty("prepayProcessCode", prepayProcessCode);
	  }
	  
	  public static String getPrepayProcessCode(Properties extProps) {
		  String prepayProcessCode = extProps.getProperty("prepayProcessCode");
	      // Returns "-1" when the key is absent, so callers never see null.
	      return prepayProcessCode == null ? PREPAY_PROCESS_CODE_N1 : prepayProcessCode;
	  }
	  /** 移除预付费标记 */
	  public static void removePrepayProcessCode(Properties props) {
		  // After removal, getPrepayProcessCode reports "-1" again.
		  props.remove("prepayProcessCode");
	  }

}
