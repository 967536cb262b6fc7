/*
 * Declares an empty class whose constructor only calls Object's constructor.
 */
package com.alibaba.rocketmq.remoting.version;

public class V3_1_9 {
    public V3_1_9() {
        super();
    }
}
