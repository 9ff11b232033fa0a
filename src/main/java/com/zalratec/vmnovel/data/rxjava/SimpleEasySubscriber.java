package com.zalratec.vmnovel.data.rxjava;

/**
 * A ResultSubscriber for the calls whose failure needs no more than the log.
 */
public abstract class SimpleEasySubscriber<T> extends ResultSubscriber<T> {
}
