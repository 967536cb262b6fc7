/*
 * No-op flow control: both control methods return at once and both accept methods always return
 * true, so nothing is throttled.
 */
package com.dallanex.mascloud.sdk.compat.core.lifectrl;

public class DummyFlowControler implements FlowControler {

    public DummyFlowControler() {

    }

    @Override
    public void control() {
    }

    @Override
    public void control(int number) {
    }

    @Override
    public boolean accept() {
        return true;
    }

    @Override
    public boolean accept(int number) {
        return true;
    }
}
