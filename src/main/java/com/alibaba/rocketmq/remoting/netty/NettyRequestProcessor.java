/*
 * Declares the callback a server uses to turn one incoming request command into a response
 * command.
 */
package com.alibaba.rocketmq.remoting.netty;

import com.alibaba.rocketmq.remoting.protocol.RemotingCommand;

import io.netty.channel.ChannelHandlerContext;

/**
 * 服务端Request（请求）类型业务处理接口类
 */
public interface NettyRequestProcessor {
    RemotingCommand processRequest(final ChannelHandlerContext ctx, final RemotingCommand request)
            throws Exception;
}
