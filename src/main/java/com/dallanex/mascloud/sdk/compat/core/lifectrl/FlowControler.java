/*
 * Flow-control contract that either blocks in control (interruptibly) or answers through accept,
 * each with or without a count.
 */
package com.dallanex.mascloud.sdk.compat.core.lifectrl;

public interface FlowControler {

    public void control() throws InterruptedException;

    public void control(int number) throws InterruptedException;

    public boolean accept();

    public boolean accept(int number);

}
