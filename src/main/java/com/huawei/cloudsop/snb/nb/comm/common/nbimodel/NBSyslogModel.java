package com.huawei.cloudsop.snb.nb.comm.common.nbimodel;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.huawei.cloudsop.snb.nb.comm.southmessagemodel.proto.ProtoSouthResourceMessage;
import com.huawei.cloudsop.snb.sdk.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * syslog model
 *
 */
public class NBSyslogModel extends NBResourceModel<NBSyslogModel.SyslogBean> {
    private static final Logger LOGGER = LoggerFactory.getLogger(NBSyslogModel.class);

    private static final String RFC_3164 = "rfc3164";

    private static final String RFC_5424 = "rfc5424";

    private static final String DEFAULT_FORMAT_RFC5424 = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    private static final String DEFAULT_FORMAT_RFC3164 = "MMM dd HH:mm:ss";

    private static final int LOG_PRI_MASK = 7;

    private static final int FACILITY_SHIFT = 3;

    /**
     * syslog original ResourceMessage
     *
     * @param content content
     */
    public NBSyslogModel(String content) {
        super(JsonUtil.parse(content, SyslogBean.class));
    }

    /**
     * formatTime
     *
     * @param time time in milliseconds
     * @param rfcVersion protocol version
     * @return formatted time in the default time zone
     */
    private static String formatTime(Long time, String rfcVersion) {
        // A new SimpleDateFormat is built on every call because instances are not thread-safe.
        SimpleDateFormat sdf;
        if (RFC_3164.equalsIgnoreCase(rfcVersion)) {
            sdf = new SimpleDateFormat(DEFAULT_FORMAT_RFC3164, Locale.US);
        } else {
            sdf = new SimpleDateFormat(DEFAULT_FORMAT_RFC5424, Locale.US);
        }
        Date curDate = new Date(time);
        // The timestamp is written in the JVM default time zone.
        // Examples: "Oct 11 22:14:15" for rfc3164, and "2003-10-11T22:14:15.003+08:00" for rfc5424
        // (XXX writes "Z" at offset zero).
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(curDate);
    }

    private static String getStructDataFor3164(String structuredData) {
        // Drops everything up to and including the first space, so "id k=v" becomes "k=v". With no
        // space, indexOf gives -1 and the whole string is kept. Absent structured data gives "".
        if (structuredData == null) {
            return "";
        }
        int startPos = structuredData.indexOf(" ");
        return structuredData.substring(startPos + 1);
    }

    @Override
    public byte[] getBytes() {
        ProtoSouthResourceMessage.SysLogMessage.Builder sysLogMessage =
                ProtoSouthResourceMessage.SysLogMessage.newBuilder();
        try {
            JsonFormat.parser().merge(new Gson().toJson(message), sysLogMessage);
        } catch (InvalidProtocolBufferException ex) {
            LOGGER.warn("getBytes() ex:", ex);
            return new byte[0];
        }
        return sysLogMessage.build().toByteArray();
    }

    /**
     * buildSyslogMessage with given rfcversion
     *
     * @param rfcVersion protocol version
     * @return content
     */
    public String buildSyslogMessage(String rfcVersion) {
        // Any version other than rfc3164, including null, produces the rfc5424 layout.
        if (RFC_3164.equalsIgnoreCase(rfcVersion)) {
            return buildSyslogHeadFor3164() + buildContentFor3164();
        }
        return buildSyslogHeadFor5424() + buildContentFor5424();
    }

    /**
     * buildContentFor5424
     *
     * @return content
     */
    public String buildContentFor5424() {
        StringBuilder syslogContent = new StringBuilder();
        // Structured data is wrapped in brackets as given. A null value is written as the nil dash.
        if (message.getStructuredData() == null) {
            syslogContent.append('-');
        } else {
            syslogContent.append('[');
            syslogContent.append(message.getStructuredData());
            syslogContent.append(']');
        }
        syslogContent.append(' ');
        syslogContent.append(message.getMessage() == null ? "" : message.getMessage());
        return syslogContent.toString();
    }

    /**
     * buildContentFor3164
     *
     * @return content
     */
    public String buildContentFor3164() {
        StringBuilder syslogContent = new StringBuilder();
        // rfc3164 has no structured-data element, so only the part after the first space is kept.
        syslogContent.append(getStructDataFor3164(message.getStructuredData()));
        syslogContent.append(' ');
        syslogContent.append(message.getMessage() == null ? "" : message.getMessage());
        return syslogContent.toString();
    }

    private String buildSyslogHeadFor3164() {
        return buildSyslogHeadForCommon(RFC_3164).toString();
    }

    private String buildSyslogHeadFor5424() {
        StringBuilder sysLogHead = buildSyslogHeadForCommon(RFC_5424);
        sysLogHead.append(null == message.getAppName() ? "-" : message.getAppName());
        // rfc5424 version must place the App Name
        sysLogHead.append(' ');
        // head fill in PROCID
        sysLogHead.append(null == message.getProcId() ? "-" : message.getProcId());
        sysLogHead.append(' ');
        // head fill in MSGID
        sysLogHead.append(null == message.getMessageId() ? "-" : message.getMessageId());
        // The trailing space separates the header from the content appended in buildSyslogMessage.
        sysLogHead.append(' ');
        return sysLogHead.toString();
    }

    private StringBuilder buildSyslogHeadForCommon(String rfc) {
        // head fill in PRI from facility and severity
        int syslogLevel = LOG_PRI_MASK & message.getSeverity();
        int syslogPriority = (message.getFacility() << FACILITY_SHIFT) | syslogLevel;
        StringBuilder sysLogHead = new StringBuilder();
        sysLogHead.append('<');
        sysLogHead.append(syslogPriority);
        sysLogHead.append('>');
        // rfc5424 version ,VERSION setting as 1
        if (RFC_5424.equalsIgnoreCase(rfc)) {
            // This version field follows PRI directly, with no space in between, as in "<34>1 ".
            sysLogHead.append("1 ");
        }
        // head fill in TIMESTAMP
        sysLogHead.append(formatTime(System.currentTimeMillis(), rfc));
        sysLogHead.append(' ');
        // head fill in HOSTNAME
        sysLogHead.append(null == message.getHostName() ? "-" : message.getHostName());
        sysLogHead.append(' ');
        // The returned header ends with a space, so callers append the next field straight away.
        return sysLogHead;
    }

    /**
     * class SyslogBean
     *
     */
    static class SyslogBean {
        /**
         * facility
         */
        int facility;
        /**
         * severity
         */
        int severity;
        /**
         * hostName
         */
        String hostName;
        /**
         * appName
         */
        String appName;
        /**
         * procId
         */
        String procId;
        /**
         * messageId
         */
        String messageId;
        /**
         * structuredData
         */
        String structuredData;
        /**
         * message
         */
        String message;

        public int getFacility() {
            return facility;
        }

        public int getSeverity() {
            return severity;
        }

        public String getHostName() {
            return hostName;
        }

        public String getAppName() {
            return appName;
        }

        public String getProcId() {
            return procId;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getStructuredData() {
            return structuredData;
        }

        public String getMessage() {
            return message;
        }

        public void setFacility(int facility) {
            this.facility = facility;
        }

        public void setSeverity(int severity) {
            this.severity = severity;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setProcId(String procId) {
            this.procId = procId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setStructuredData(String structuredData) {
            this.structuredData = structuredData;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public SyslogBean() {}
    }
}
