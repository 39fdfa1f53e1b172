/*
 * Holds a plain string as the model's message; toString returns it unchanged and getBytes encodes
 * it with the platform default charset.
 */
package com.huawei.cloudsop.snb.nb.comm.common.nbimodel;

/**
 * string model
 *
 */
public class NBStringModel extends NBResourceModel<String> {
    /**
     * string original ResourceMessage
     *
     * @param message
     */
    public NBStringModel(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return message;
    }

    @Override
    public byte[] getBytes() {
        return message.getBytes();
    }
}
