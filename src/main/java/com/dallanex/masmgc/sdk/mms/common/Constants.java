/*
 * Holds MMS constants only, with no state or logic. These are four send-mode names, two result
 * labels, a recipient cap, and client-side codes MM1001 to MM1020. There are also return codes
 * -100 to -113 and two nested classes of numeric status codes. Each code X has its Chinese message
 * in TEXT_X, matched by name only, except NOTSUPPORT_NETWORK, whose message is
 * TEXT_NOTSUPPOR_TNETWORK. A new code therefore needs both constants added by hand.
 */
package com.dallanex.masmgc.sdk.mms.common;

/**
 * 彩信错误码
 * 
 *
 */
public class Constants {
	
	
	/**
	 * First of four send-mode names, combining template or no template with immediate or timed
	 * sending; each value is the name in camel case.
	 */
	public static final String NOTEMPLATEIMMEDIATE = "noTemplateImmediate";
	public static final String NOTEMPLATETIMER = "noTemplateTimer";
	public static final String TEMPLATEIMMEDIATE = "templateImmediate";
	public static final String TEMPLATETIMER = "templateTimer";
	
	
	/**
	 * Value equals the constant's own name; RET_MSG follows the same pattern for the message text.
	 */
	public static final String RET_CODE = "RET_CODE";
	public static final String RET_MSG = "RET_MSG";
	
	/**
	 * TEXT_LIMIT_QUANTITY repeats 200000 in its wording, so changing this cap means changing that
	 * text too.
	 */
	public static final int MAX_QUANTITY = 200000;
	
	
	/**客户提交的mgc侧 错误码*/
	public static final String  THEME_NULL = "MM1001";
	/**
	 * MMS content is empty.
	 */
	public static final String  CONTENT_NULL = "MM1002";
	/**
	 * Scheduled time lies before the current time.
	 */
	public static final String  LESS_CURRENTTIME = "MM1003";
	/**
	 * A mobile number is not valid.
	 */
	public static final String  PHONE_NOTLEGAL = "MM1004";
	/**
	 * A number is on the blacklist.
	 */
	public static final String  PHONE_BLACKLIST = "MM1005";
	/**
	 * The number list holds duplicates.
	 */
	public static final String  PHONE_REPEAT = "MM1006";
	/**
	 * More numbers than the MAX_QUANTITY cap.
	 */
	public static final String  LIMIT_QUANTITY = "MM1007";
	/**
	 * Numbers were not given as a string array.
	 */
	public static final String  PHONE_NOTSTRINGS = "MM1008";
	/**
	 * Gateway signature is empty.
	 */
	public static final String  GATEWAY_SIGNNULL = "MM1009";
	/**
	 * Channel unavailable or signature wrong.
	 */
	public static final String  SIGN_ERROR = "MM1010";
	/**
	 * No cross-network channel, so sending to another network is refused; its message is
	 * TEXT_NOTSUPPOR_TNETWORK.
	 */
	public static final String  NOTSUPPORT_NETWORK = "MM1011";
	/**
	 * Template ID wrong or not found.
	 */
	public static final String  TEMPLATEID_ERROR = "MM1012";
	/**
	 * Template has not passed review.
	 */
	public static final String  TEMPLATE_NOTAUDIT = "MM1013";
	/**
	 * Unlike its neighbours, this code reports success: the MMS reached the in-memory send queue.
	 */
	public static final String  SUCCESS_SUBMITTQUEUE = "MM1014";
	
	/**
	 * JMS connection error.
	 */
	public static final String  JMS_LINKEXCEPTION = "MM1015";
	/**
	 * Send failed, possibly because the EC side deleted the MMS.
	 */
	public static final String  FAIL_SEND = "MM1016";
	/**
	 * ZIP package could not be parsed.
	 */
	public static final String  PARSE_ZIPFAILED = "MM1017";
	/**
	 * The number list contains an empty string.
	 */
	public static final String  PHONE_EMPTYSTRING = "MM1018";
	/**
	 * MMS is larger than the 90k limit stated in its message.
	 */
	public static final String  CAPACITY_LIMIT = "MM1019";
	/**
	 * A SMIL path points to no file inside the ZIP.
	 */
	public static final String  NOTSMIL_BYZIP = "MM1020";
	
	
	/**
	 * Chinese text for MM1001, reading "MMS subject is empty".
	 */
	public static final String  TEXT_THEME_NULL = "彩信主题为空";
	/**
	 * Chinese text for MM1002, reading "MMS content is empty".
	 */
	public static final String  TEXT_CONTENT_NULL = "彩信内容为空";
	/**
	 * Chinese text for MM1003, reading "scheduled send time cannot be earlier than the current
	 * time".
	 */
	public static final String  TEXT_LESS_CURRENTTIME = "定时发送时间不能小于当前时间";
	/**
	 * Chinese text for MM1004, reading "mobile number is not valid".
	 */
	public static final String  TEXT_PHONE_NOTLEGAL = "手机号码不合法";
	/**
	 * Chinese text for MM1005, reading "mobile number is on the blacklist".
	 */
	public static final String  TEXT_PHONE_BLACKLIST = "手机号码位于黑名单";
	/**
	 * Chinese text for MM1006, reading "duplicate mobile numbers exist".
	 */
	public static final String  TEXT_PHONE_REPEAT = "存在重复的手机号码";
	/**
	 * Chinese text for MM1007, reading "sending to more than 200000 numbers is not allowed".
	 */
	public static final String  TEXT_LIMIT_QUANTITY = "最多不能超过200000号码发送";
	/**
	 * Chinese text for MM1008, reading "mobile numbers are not a string array".
	 */
	public static final String  TEXT_PHONE_NOTSTRINGS = "手机号码不是字符串数组";
	/**
	 * Chinese text for MM1009, reading "gateway signature is empty".
	 */
	public static final String  TEXT_GATEWAY_SIGNNULL = "网关签名为空";
	/**
	 * Chinese text for MM1010, reading "channel unavailable, or signature wrong".
	 */
	public static final String  TEXT_SIGN_ERROR = "通道不可用，或者签名错误";
	/**
	 * Chinese text for MM1011, reading "no cross-network channel, cross-network sending not
	 * supported".
	 */
	public static final String  TEXT_NOTSUPPOR_TNETWORK = "无异网通道,不支持异网发送";
	/**
	 * Chinese text for MM1012, reading "MMS template ID wrong or does not exist".
	 */
	public static final String  TEXT_TEMPLATEID_ERROR = "彩信模板ID错误或者不存在";
	/**
	 * Chinese text for MM1013, reading "the template you used has not passed review!".
	 */
	public static final String  TEXT_TEMPLATE_NOTAUDIT = "您使用的模板未通过审核！";
	/**
	 * Chinese text for MM1014, reading "submitted to the MMS in-memory send queue".
	 */
	public static final String  TEXT_SUCCESS_SUBMITTQUEUE = "成功提交至彩信发送内存队列";
	/**
	 * Chinese text for MM1015, reading "JMS connection exception".
	 */
	public static final String  TEXT_JMS_LINKEXCEPTION = "JMS链接异常";
	/**
	 * Chinese text for MM1016, reading "the EC side may have deleted this MMS, send failed".
	 */
	public static final String  TEXT_FAIL_SEND = "EC侧可能已经删除该彩信，发送失败";
	/**
	 * Chinese text for MM1017, reading "parsing the ZIP package failed".
	 */
	public static final String  TEXT_PARSE_ZIPFAILED = "解析ZIP包失败";
	/**
	 * Chinese text for MM1018, reading "mobile numbers contain an empty string".
	 */
	public static final String  TEXT_PHONE_EMPTYSTRING = "手机号码存在空字符串";
	/**
	 * Chinese text for MM1019, reading "MMS too large, must stay within 90k".
	 */
	public static final String  TEXT_CAPACITY_LIMIT = "彩信过大，需限制在90k以内";
	/**
	 * Chinese text for MM1020, reading "SMIL file path has no matching file in the ZIP package".
	 */
	public static final String  TEXT_NOTSMIL_BYZIP = "smil文件路径在ZIP包中找不到对应的文件";
	
	/** 接收返回值错误码*/
	public static final String  MMSSystemError = "-100";
	/**
	 * Return codes continue from -100 above, each with a TEXT_ twin of the same name further down.
	 */
	public static final String  MMSTimeOut = "-101";
	public static final String  MMSReceiveFail = "-102";
	public static final String  MMSReturnMsg = "-103";
	public static final String  MMSSocketError = "-104";
	public static final String  MMSWaitMsgIsNull = "-105";
	public static final String  MMSSendMsgError = "-106";
	public static final String  MMSReceiveIsNull = "-107";
	public static final String  MMSBadRequest = "-108";
	public static final String  MMSXmlError = "-109";
	public static final String  MMSServerNotFail = "-110";
	public static final String  MMSMsgOut = "-113";
	
	/**接收返回值的说明*/
	public static final String  TEXT_MMSSystemError = "系统错误";
	/**
	 * Chinese text for -101, reading "send failed on timeout".
	 */
	public static final String  TEXT_MMSTimeOut = "超时发送失败";
	/**
	 * Chinese text for -102, reading "receive failed".
	 */
	public static final String  TEXT_MMSReceiveFail = "接受失败";
	/**
	 * Chinese text for -103, reading "no correct message was returned".
	 */
	public static final String  TEXT_MMSReturnMsg = "没有返回正确的消息";
	/**
	 * Chinese text for -104, reading "socket not reachable".
	 */
	public static final String  TEXT_MMSSocketError = "SOCKET不通";
	/**
	 * Chinese text for -105, reading "message waiting to be sent is empty".
	 */
	public static final String  TEXT_MMSWaitMsgIsNull = "待发送的消息为空";
	/**
	 * Chinese text for -106, reading "sent message is incorrect".
	 */
	public static final String  TEXT_MMSSendMsgError = "发送消息不正确";
	/**
	 * Chinese text for -107, reading "received message is empty".
	 */
	public static final String  TEXT_MMSReceiveIsNull = "接收消息为空";
	/**
	 * Text for -108, kept in English unlike most messages.
	 */
	public static final String  TEXT_MMSBadRequest = "Bad Request";
	/**
	 * Chinese text for -109, reading "XML parse error".
	 */
	public static final String  TEXT_MMSXmlError = "XML解析错误";
	/**
	 * Text for -110, kept in English.
	 */
	public static final String  TEXT_MMSServerNotFail = "Server Could not fulfill the request";
	/**
	 * Chinese text for -113, reading "message content size exceeds the size allowed for sending".
	 */
	public static final String  TEXT_MMSMsgOut = "消息内容的尺寸超出允许发送的大小";
    
    /**	  实体消息状态  	 */
     public class MMStatus {
              
              /**	                           过期                             */
              public static final int    EXPIRED                = 0;
              
              /**	                            接收                          */
              public static final int    RETRIEVED              = 1;
              
              /**	                          系统拒绝                        */
              public static final int    SYSTEM_REJECT          = 2;
              
              /**	                          用户拒绝                        */
              public static final int    RECIPIENT_REJECT       = 3;
              
              /**	                              未知                        */
              public static final int    INDETERMINATE          = 4;
              
              /**	                              转发                        */
              public static final int    FORWARDED              = 5;
              
              
              /**	                         过期                            */
              public static final String TEXT_EXPIRED           = "过期";
              
              /**	                          接收                           */
              public static final String TEXT_RETRIEVED         = "接收";
              
              /**	                                系统拒绝                  */
              public static final String TEXT_SYSTEM_REJECT     = "系统拒绝";
              
              /**	                                  用户拒绝                  */
              public static final String TEXT_RECIPIENT_REJECT  = "用户拒绝";
              
              /**	                                   未知                     */
              public static final String TEXT_INDETERMINATE     = "未知";
              
              /**	                                   转发                     */
              public static final String TEXT_FORWARDED         = "转发";
     }
     
     
     /**	                                    请求状态                                     */
     public class RequestStatus {
              
              /**	                               成功                                      */
              public static final int    SUCCESS                    = 1000;
              
              /**	                               部分成功                                  */
              public static final int    PARTIAL_SUCCESS            = 1001;
              
              /**	                               客户机错误                                */
              public static final int    CLIENT_ERROR               = 2000;
              
              /**	                               操作受限                                  */
              public static final int    OPERATION_RESTRICTED       = 2001;
              
              /**	                               地址错误                                  */
              public static final int    ADDRESS_ERROR              = 2002;
              
              /**	                               找不到地址                                */
              public static final int    ADDRESS_NOTFOUND           = 2003;
              
              /**	                               多媒体内容被拒绝                          */
              public static final int    CONTENT_REFUSED            = 2004;
              
              /**	                               找不到消息ID                              */
              public static final int    MESSAGEID_NOTFOUND         = 2005;
              
              /**	                               找不到链接ID                              */
              public static final int    LINKEDID_NOTFOUND          = 2006;
              
              /**	                               消息格式破坏                              */
              public static final int    MESSAGE_FORMAT_CORRUPT     = 2007;
              
              /**	                               服务器错误                                */
              public static final int    SERVER_ERROR               = 3000;
              
              /**	                               不可接受                                  */
              public static final int    NOT_POSSIBLE               = 3001;
              
              /**	                               消息被拒绝                                */
              public static final int    MESSAGE_REJECTED           = 3002;
              
              /**	                               不支持多个地址                            */
              public static final int    MULTIADDRESS_NOTSUPPORT    = 3003;
              
              /**	                               一般服务错误                              */
              public static final int    GENERAL_SERVICE_ERROR      = 4000;
              
              /**	                               标识不正确                                */
              public static final int    IMPROPER_ID                = 4001;
              
              /**	                               版本不支持                                */
              public static final int    UNSUPPORT_VERSION          = 4002;
              
              /**	                               操作不支持                                */
              public static final int    UNSUPPORT_OPERATION        = 4003;
              
              /**	                               验证错误                                  */
              public static final int    VALIDATION_ERROR           = 4004;
              
              /**	                               服务错误                                  */
              public static final int    SERVICE_ERROR              = 4005;
              
              /**	                               无法提供服务                              */
              public static final int    SERVICE_UNAVAILABLE        = 4006;
              
              /**	                               服务被拒绝                                */
              public static final int    SERVICE_DENIED             = 4007;
              
              /**	                               成功                                      */
              public static final String TEXT_SUCCESS               = "成功";
              
              /**	                               部分成功                                  */
              public static final String TEXT_PARTIAL_SUCCESS       = "部分成功";
              
              /**	                               客户机错误                                */
              public static final String TEXT_CLIENT_ERROR          = "客户机错误";
              
              /**	                               操作受限                                  */
              public static final String TEXT_OPERATION_RESTRICTED  = "操作受限";
              
              /**	                               地址错误                                  */
              public static final String TEXT_ADDRESS_ERROR         = "地址错误";
              
              /**	                               找不到地址                                */
              public static final String TEXT_ADDRESS_NOTFOUND      = "找不到地址";
              
              /**	                               多媒体内容被拒绝                          */
              public static final String TEXT_CONTENT_REFUSED       = "多媒体内容被拒绝";
              
              /**	                               找不到消息ID                              */
              public static final String TEXT_MESSAGEID_NOTFOUND    = "找不到消息ID";
              
              /**	                               找不到链接ID                              */
              public static final String TEXT_LINKEDID_NOTFOUND     = "找不到链接ID";
              
              /**	                               消息格式破坏                              */
              public static final String TEXT_MESSAGE_FORMAT_CORRUPT= "消息格式破坏";
              
              /**                               服务器错误                                  */
              public static final String TEXT_SERVER_ERROR          = "服务器错误";
              
              /**	                               不可接受                                  */
              public static final String TEXT_NOT_POSSIBLE          = "不可接受";
              
              /**	                               消息被拒绝                                */
              public static final String TEXT_MESSAGE_REJECTED      = "消息被拒绝";
              
              /**	                               不支持多个地址                            */
              public static final String TEXT_MULTIADDRESS_NOTSUPPORT = "不支持多个地址";
              
              /**	                               一般服务错误                              */
              public static final String TEXT_GENERAL_SERVICE_ERROR = "一般服务错误";
              
              /**	                               标识不正确                                */
              public static final String TEXT_IMPROPER_ID           = "标识不正确";
              
              /**	                               版本不支持                                */
              public static final String TEXT_UNSUPPORT_VERSION     = "版本不支持";
              
              /**	                               操作不支持                                */
              public static final String TEXT_UNSUPPORT_OPERATION   = "操作不支持";
              
              /**	                               验证错误                                  */
              public static final String TEXT_VALIDATION_ERROR      = "验证错误";
              
              /**	                               服务错误                                  */
              public static final String TEXT_SERVICE_ERROR         = "服务错误";
              
              /**	                               无法提供服务                              */
              public static final String TEXT_SERVICE_UNAVAILABLE   = "无法提供服务";
              
              /**	                               服务被拒绝                                */
              public static final String TEXT_SERVICE_DENIED        = "服务被拒绝";
     }
}
