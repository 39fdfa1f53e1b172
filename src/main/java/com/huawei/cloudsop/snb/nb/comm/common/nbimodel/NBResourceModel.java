package com.huawei.cloudsop.snb.nb.comm.common.nbimodel;

/**
 * resource model: holds the original message and gives the bytes that are sent north
 *
 * @param <T> type of the original message
 */
public abstract class NBResourceModel<T> {
    /**
     * original message
     */
    protected T message;

    /**
     * construct function
     *
     * @param message original message
     */
    protected NBResourceModel(T message) {
        this.message = message;
    }

    /**
     * get bytes
     *
     * @return bytes of the message
     */
    public abstract byte[] getBytes();
}
