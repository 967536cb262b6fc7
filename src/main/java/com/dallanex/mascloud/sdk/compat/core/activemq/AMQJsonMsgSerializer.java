/*
 * Turns objects into ActiveMQ text messages that carry a JSON envelope, and turns those messages
 * back into objects. serialize wraps the object in JsonData, so the text holds the class name
 * under "clz" and the payload under "dat". deserialize reads "clz" and loads that class without
 * initializing it. It then checks the class against the package list and binds "dat" to that type.
 * Sender and receiver must agree on this envelope shape.
 */
package com.dallanex.mascloud.sdk.compat.core.activemq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallanex.mascloud.sdk.compat.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;

import org.apache.activemq.command.ActiveMQTextMessage;

public class AMQJsonMsgSerializer implements AMQMsgSerializer {
    /** Packages whose classes a message may name; the caller adds those of its own messages. */
    private final List<String> trustedPackages = new ArrayList<String>(Arrays.asList("java.lang", "java.util", "com.dallanex"));

    /**
     * Extra packages are appended to the three defaults, so a caller lists only its own; with no
     * arguments only the defaults apply.
     */
    public AMQJsonMsgSerializer(String... trustedPackages) {
        this.trustedPackages.addAll(Arrays.asList(trustedPackages));
    }

    @Override
    public Message serialize(Object o) throws JMSException {
        String text = JsonUtil.toJsonString(new JsonData(o));
        ActiveMQTextMessage m = new ActiveMQTextMessage();
        m.setText(text);
        return m;
    }

    @Override
    public Object deserialize(Message jmsMessage) throws JMSException {
        if (jmsMessage instanceof ActiveMQTextMessage) {
            String text = ((ActiveMQTextMessage) jmsMessage).getText();
            return fromData(text);
        } else {
            throw new JMSException("illeagl message type " + jmsMessage.getClass().getName());
        }
    }

    private Object fromData(String data) throws JMSException {
        JSONObject jsonObject = JSON.parseObject(data);
        String clz = jsonObject.getString("clz");
        if (clz == null) {
            throw new JMSException("not found clazz in text " + data);
        }
        try {
            // Passing false defers the named class's static initialization until after the package
            // check below.
            Class<?> type = Class.forName(clz, false, getClass().getClassLoader());
            // For an array name such as "[Ljava.lang.String;" the loop strips every dimension down
            // to String, so arrays are judged by their element type.
            Class<?> base = type;
            while (base.isArray()) {
                base = base.getComponentType();
            }
            boolean trusted = base.isPrimitive();
            for (String p : trustedPackages) {
                // The appended dot makes the match whole-segment: "java.lang" admits
                // "java.lang.String" but not a class in "java.langx".
                trusted |= base.getName().startsWith(p + ".");
            }
            if (!trusted) {
                throw new JMSException("untrusted clazz " + clz);
            }
            return jsonObject.getObject("dat", type);
        } catch (ClassNotFoundException e) {
            throw new JMSException("not found clazz " + clz);
        }
    }

    public static class JsonData {
        private String clz;
        private Object dat;

        public JsonData(Object dat) {
            // A null payload has no class name to record under clz, so it is rejected before any
            // envelope is built.
            if (dat == null) throw new IllegalArgumentException();
            this.clz = dat.getClass().getName();
            this.dat = dat;
        }

        public String getClz() {
            return clz;
        }

        public Object getDat() {
            return dat;
        }
    }
}
