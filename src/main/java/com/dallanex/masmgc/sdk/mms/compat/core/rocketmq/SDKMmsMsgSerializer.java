/*
 * Turns a message into bytes for a RocketMQ queue and back. serialize writes a length-prefixed
 * UTF-8 class name and then a length-prefixed JSON body; deserialize reads that layout and
 * rebuilds an AP-side MMS report or deliver request from the JSON.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.rocketmq;

import com.dallanex.mascloud.sdk.compat.core.message.Message;
import com.dallanex.mascloud.sdk.compat.module.rocketmq.MsgSerializer;
import com.dallanex.mascloud.sdk.compat.util.CharsetUtil;
import com.dallanex.mascloud.sdk.compat.util.JsonUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsReportReq;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SDKMmsMsgSerializer implements MsgSerializer {

    private final static Logger logger = LoggerFactory.getLogger(SDKMmsMsgSerializer.class);

    @Override
    public byte[] serialize(Message msg) {
        byte[] json = CharsetUtil.getBytesUtf8(JsonUtil.toJsonString(msg));//序列化数据
        byte[] clazz = CharsetUtil.getBytesUtf8(msg.getClass().getName());//类的名
        // Each length prefix is a 4-byte big-endian int, e.g. a 40-byte class name and 100-byte
        // JSON give 4+40+4+100 = 148 bytes.
        int length = 4 + clazz.length + 4 + json.length;
        ByteBuffer b = ByteBuffer.allocate(length);
        b.putInt(clazz.length);//写四个字节
        b.put(clazz);
        b.putInt(json.length);//写四个字节
        b.put(json);
        return b.array();
    }

    @Override
    public Message deserialize(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        try {
            // Input of 8 bytes or fewer, only room for the two prefixes, returns null.
            if(data.length<=8){
                return null;
            }
            int len = b.getInt();
            byte[] clazz = new byte[len];
            b.get(clazz);

            len = b.getInt();
            byte[] json = new byte[len];
            b.get(json);

            String clazzName = CharsetUtil.newStringUtf8(clazz);
            // The stored name only picks the target class: a name ending in ApMmsReportReq maps to
            // ApMmsReportReq, and any other name maps to ApMmsDeliverReq.
            if(clazzName.endsWith("ApMmsReportReq")){
                clazzName = ApMmsReportReq.class.getName();
            } else {
                clazzName = ApMmsDeliverReq.class.getName();
            }
            String jsonText = CharsetUtil.newStringUtf8(json);
            return (Message) JsonUtil.fromJsonString(jsonText, Class.forName(clazzName));
        } catch (Throwable t) {
            logger.error("{}", t.getMessage());
            return null;
        }
    }

    public static void main(String[] args) {
    }

}
