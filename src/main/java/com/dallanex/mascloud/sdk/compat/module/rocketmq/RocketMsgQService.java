/*
 * Keeps one RocketMQ push consumer per consumer group, keyed by group name. subscribe creates and
 * starts a consumer the first time a group is used and later only adds topics to it, while stop
 * shuts them all down. Each consumed body is turned back into a Message by the serializer and
 * passed to the single default listener. The name server address, listener and serializer must be
 * set before the first subscribe, because the new consumer and its callback read them.
 */
package com.dallanex.mascloud.sdk.compat.module.rocketmq;

import com.alibaba.rocketmq.client.consumer.DefaultMQPushConsumer;
import com.alibaba.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import com.alibaba.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import com.alibaba.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import com.alibaba.rocketmq.client.exception.MQClientException;
import com.alibaba.rocketmq.common.message.MessageExt;
import com.dallanex.mascloud.sdk.compat.core.message.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RocketMQ订阅服务: 每个消费组一个PushConsumer, 消息体经序列化器还原后交给监听器
 * 
 */
public class RocketMsgQService {

	private static final Logger logger = LoggerFactory.getLogger(RocketMsgQService.class);

	/**
	 * A plain HashMap; every method that touches it is synchronized on the service.
	 */
	private final Map<String, DefaultMQPushConsumer> consumers = new HashMap<String, DefaultMQPushConsumer>();

	private String namesrvAddr;

	private MsgListener defaultMsgListener;

	private MsgSerializer msgSerializer;

	public void setNamesrvAddr(String namesrvAddr) {
		this.namesrvAddr = namesrvAddr;
	}

	public void setDefaultMsgListener(MsgListener defaultMsgListener) {
		this.defaultMsgListener = defaultMsgListener;
	}

	public void setMsgSerializer(MsgSerializer msgSerializer) {
		this.msgSerializer = msgSerializer;
	}

	/**
	 * Only logs; consumers are created and started inside subscribe.
	 */
	public synchronized void start() {
		logger.info("rocketmq service start, namesrv {}", namesrvAddr);
	}

	public synchronized void stop() {
		for (DefaultMQPushConsumer consumer : consumers.values()) {
			consumer.shutdown();
		}
		// Emptying the map lets a later subscribe build fresh consumers for the same groups.
		consumers.clear();
	}

	public synchronized void subscribe(String group, String topic, String subExpression) throws MQClientException {
		DefaultMQPushConsumer consumer = consumers.get(group);
		if (consumer != null) {
			// For a known group, the topic is only added; the name server address and listener
			// stay as they were first set.
			consumer.subscribe(topic, subExpression);
			return;
		}
		consumer = new DefaultMQPushConsumer(group);
		consumer.setNamesrvAddr(namesrvAddr);
		consumer.subscribe(topic, subExpression);
		consumer.registerMessageListener(new MessageListenerConcurrently() {
			@Override
			public ConsumeConcurrentlyStatus consumeMessage(List<MessageExt> msgs, ConsumeConcurrentlyContext context) {
				for (MessageExt me : msgs) {
					Message m = msgSerializer.deserialize(me.getBody());
					// A body the serializer cannot read is logged by its message id and skipped.
					// The batch still returns CONSUME_SUCCESS, so that message is not redelivered.
					if (m == null) {
						logger.error("illegal message {}", me.getMsgId());
					} else {
						defaultMsgListener.msgReceived(m);
					}
				}
				return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
			}
		});
		// Started before it is stored, so if start throws MQClientException the group is not
		// recorded and the next subscribe builds a new consumer.
		consumer.start();
		consumers.put(group, consumer);
		logger.info("subscribe {} {} {}", new Object[] { group, topic, subExpression });
	}

	public synchronized void unsubscribe(String group, String topic, String subExpression) {
		DefaultMQPushConsumer consumer = consumers.get(group);
		if (consumer != null) {
			// subExpression is only logged. The consumer stays in the map and keeps running even
			// after its last topic is removed.
			consumer.unsubscribe(topic);
			logger.info("unsubscribe {} {} {}", new Object[] { group, topic, subExpression });
		}
	}
}
