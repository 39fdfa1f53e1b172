/*
 * Keeps the raw bytes of a ReportTransparentMessage protobuf unparsed; getBytes and toString hand
 * them back as bytes or as UTF-8 text, while getContent parses them again on each call to read the
 * message string.
 */
package com.huawei.cloudsop.snb.nb.comm.common.nbimodel;

import com.google.protobuf.InvalidProtocolBufferException;
import com.huawei.cloudsop.snb.nb.comm.southmessagemodel.proto.ProtoSouthResourceMessage;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * transparent model
 *
 */
public class NBTransparentModel extends NBResourceModel<byte[]> {
    private static final Logger LOGGER = LoggerFactory.getLogger(NBTransparentModel.class);

    /**
     * original ResourceMessage
     *
     * @param message msg
     */
    public NBTransparentModel(byte[] message) {
        super(message);
    }

    /**
     * get content
     *
     * @return content
     */
    public String getContent() {
        ProtoSouthResourceMessage.ReportTransparentMessage reportTransparentMessage;
        try {
            // A parse failure is logged and gives an empty string, so callers see "" rather than
            // an exception.
            reportTransparentMessage = ProtoSouthResourceMessage.ReportTransparentMessage.parseFrom(message);
            if (reportTransparentMessage == null) {
                LOGGER.error("report transparent message is null");
                return "";
            }
        } catch (InvalidProtocolBufferException e) {
            LOGGER.error("convert message to protocol message failed");
            return "";
        }
        return reportTransparentMessage.getMessage();
    }

    @Override
    public String toString() {
        // Decodes the stored bytes as UTF-8 without parsing them; getContent is the way to read
        // only the message field.
        return new String(message, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getBytes() {
        return message;
    }
}
