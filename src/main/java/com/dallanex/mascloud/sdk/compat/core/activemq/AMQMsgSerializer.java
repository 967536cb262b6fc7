/*
 * Contract for turning a payload object into a JMS message and back; AMQQueue uses it for both
 * sending and receiving.
 */
package com.dallanex.mascloud.sdk.compat.core.activemq;

import javax.jms.JMSException;
import javax.jms.Message;

public interface AMQMsgSerializer {
    public Message serialize(Object o) throws JMSException;

    public Object deserialize(Message jmsMessage) throws JMSException;
}
