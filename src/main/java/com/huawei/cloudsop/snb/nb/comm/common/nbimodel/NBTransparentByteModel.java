/*
 * Unwraps a ReportTransparentBytesMessage protobuf on construction and keeps only the raw bytes of
 * its message field, which getBytes then returns as they are.
 */
package com.huawei.cloudsop.snb.nb.comm.common.nbimodel;

import com.google.protobuf.InvalidProtocolBufferException;
import com.huawei.cloudsop.snb.nb.comm.southmessagemodel.proto.ProtoSouthResourceMessage;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * byte transparent model
 *
 */
public class NBTransparentByteModel extends NBResourceModel<byte[]> {
    private static final Logger LOGGER = LoggerFactory.getLogger(NBTransparentByteModel.class);

    /**
     * original ResourceMessage
     *
     * @param message
     */
    public NBTransparentByteModel(byte[] message) {
        // The empty array is set first so that, if parsing fails, the model still holds zero bytes
        // instead of the undecoded input.
        super(ArrayUtils.EMPTY_BYTE_ARRAY);
        try {
            this.message =
                    ProtoSouthResourceMessage.ReportTransparentBytesMessage.parseFrom(message).getMessage().toByteArray();
        } catch (InvalidProtocolBufferException e) {
            LOGGER.error("function=NBTransparentByteModel error ex:", e);
        }
    }

    @Override
    public byte[] getBytes() {
        return message;
    }
}
