/*
 * Callback that receives a message object together with its priority.
 */
package com.dallanex.mascloud.sdk.compat.core.activemq;

public interface MsgListener {

    public void msgReceived(Object msg, int priority);
}
