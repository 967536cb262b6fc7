package com.dallanex.mascloud.sdk.compat.core.activemq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallanex.mascloud.sdk.compat.util.JsonUtil;

import javax.jms.JMSException;
import javax.jms.Message;

import org.apache.activemq.command.ActiveMQTextMessage;

public class AMQJsonMsgSerializer implements AMQMsgSerializer {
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
            return jsonObject.getObject("dat", Class.forName(clz));
        } catch (ClassNotFoundException e) {
            throw new JMSException("not found clazz " + clz);
        }
    }

    public static class JsonData {
        private String clz;
        private Object dat;

        public JsonData(Object dat) {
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
