/*
 * Turns a JSON text with a subject and a message into a dump record: the constructor parses it
 * into a DataDumpBean, buildIdentify and buildContent read the subject and message back, and
 * getBytes converts the bean into a DumpTransparentMessage protobuf by writing it out as JSON and
 * merging that JSON into the protobuf builder.
 */
package com.huawei.cloudsop.snb.nb.comm.common.nbimodel;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.huawei.cloudsop.snb.nb.comm.southmessagemodel.proto.ProtoSouthResourceMessage;
import com.huawei.cloudsop.snb.sdk.utils.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dump model
 *
 */
public class NBDataDumpModel extends NBResourceModel<NBDataDumpModel.DataDumpBean> {
    private static final Logger LOGGER = LoggerFactory.getLogger(NBDataDumpModel.class);

    /**
     * DataDumpBean original ResourceMessage
     *
     * @param content content
     */
    public NBDataDumpModel(String content) {
        // The parsed bean is passed up as the model's message, which every method below reads.
        super(JsonUtil.parse(content, DataDumpBean.class));
    }

    public String buildIdentify() {
        return message.getSubject();
    }

    public String buildContent() {
        return message.getMessage();
    }

    @Override
    public byte[] getBytes() {
        ProtoSouthResourceMessage.DumpTransparentMessage.Builder reportTransparentMessage =
                ProtoSouthResourceMessage.DumpTransparentMessage.newBuilder();
        try {
            // Gson names JSON keys after the bean fields and skips null ones; JsonFormat's default
            // parser rejects keys the protobuf lacks, which lands in the catch and gives an empty
            // array.
            JsonFormat.parser().merge(new Gson().toJson(message), reportTransparentMessage);
        } catch (InvalidProtocolBufferException ex) {
            LOGGER.warn("getBytes() ex:", ex);
            return new byte[0];
        }
        return reportTransparentMessage.build().toByteArray();
    }

    /**
     * class DataDumpBean
     *
     */
    static class DataDumpBean {
        /**
         * subject
         */
        String subject;
        /**
         * message
         */
        String message;

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DataDumpBean() {}
    }

}
