/*
 * Exercises the northbound resource models. NBSyslogModel turns a syslog JSON into an RFC 5424 or
 * RFC 3164 line and into protobuf bytes. NBDataDumpModel gives a subject and a message. The
 * transparent models unwrap protobuf envelopes and give empty content when the bytes do not parse.
 */
package com.huawei.cloudsop.snb.nb.comm.common.nbimodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.protobuf.ByteString;
import com.huawei.cloudsop.snb.nb.comm.southmessagemodel.proto.ProtoSouthResourceMessage;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class NBModelTest {
    /**
     * Shared input for the syslog tests. Severity 10 lies outside the 0 to 7 range, so the tests
     * can show where it is masked and where it is kept.
     */
    private static final String SYSLOG = "{\"facility\":4,\"severity\":10,\"hostName\":\"host1\",\"appName\":\"app\","
            + "\"procId\":\"12\",\"messageId\":\"ID47\",\"structuredData\":\"sd@1 iut=\\\"3\\\"\",\"message\":\"hello\"}";

    /**
     * Bytes that protobuf cannot parse as the envelope messages; the last test expects empty
     * output for them.
     */
    private static final byte[] BAD_PROTOBUF = {0x0A, 0x05, 0x61};

    @Test
    void syslogRfc5424LineAndProtobuf() throws Exception {
        NBSyslogModel model = new NBSyslogModel(SYSLOG);
        // PRI = facility 4 << 3 | (severity 10 & 7)
        String line = model.buildSyslogMessage("rfc5424");
        // Worked out, 4 << 3 is 32 and 10 & 7 is 2, which gives <34>. The timestamp has
        // milliseconds and either Z or a numeric offset, and the structured data is wrapped in
        // brackets.
        assertTrue(line.matches("<34>1 \\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}(Z|[+-]\\d\\d:\\d\\d) "
                + "host1 app 12 ID47 \\[sd@1 iut=\"3\"] hello"), line);
        // The protobuf bytes keep the raw severity 10; only the text line masks it.
        ProtoSouthResourceMessage.SysLogMessage proto = ProtoSouthResourceMessage.SysLogMessage.parseFrom(model.getBytes());
        assertEquals(4, proto.getFacility());
        assertEquals(10, proto.getSeverity());
        assertEquals("host1", proto.getHostName());
        assertEquals("app", proto.getAppName());
        assertEquals("12", proto.getProcId());
        assertEquals("ID47", proto.getMessageId());
        assertEquals("sd@1 iut=\"3\"", proto.getStructuredData());
        assertEquals("hello", proto.getMessage());
    }

    @Test
    void syslogRfc3164DropsVersionAndStructuredDataId() {
        String line = new NBSyslogModel(SYSLOG).buildSyslogMessage("RFC3164");
        // RFC 3164 drops the version and the SD-ID, leaving only the parameter iut="3". The
        // timestamp is a month abbreviation, a space-padded day and the time.
        assertTrue(line.matches("<34>[A-Z][a-z]{2} [ \\d]\\d \\d\\d:\\d\\d:\\d\\d host1 iut=\"3\" hello"), line);

        // Facility 1 with no severity gives PRI 8 (1 << 3 | 0). A missing host becomes "-", and
        // missing structured data leaves an empty field, hence two spaces before the message.
        String noStructuredData = new NBSyslogModel("{\"facility\":1,\"message\":\"hello\"}").buildSyslogMessage("rfc3164");
        assertTrue(noStructuredData.matches("<8>[A-Z][a-z]{2} [ \\d]\\d \\d\\d:\\d\\d:\\d\\d -  hello"), noStructuredData);
    }

    @Test
    void syslogRfc5424FillsMissingFieldsWithDash() {
        // A null format falls back to RFC 5424. Absent hostName, procId and messageId each become
        // "-", and with no message the line ends in a space after [sd].
        String line = new NBSyslogModel("{\"facility\":1,\"appName\":\"app\",\"structuredData\":\"sd\"}")
                .buildSyslogMessage(null);
        assertTrue(line.matches("<8>1 \\S+ - app - - \\[sd] "), line);
    }

    @Test
    void dataDumpIdentifyContentAndProtobuf() throws Exception {
        // buildIdentify comes from subject and buildContent from message, and getBytes encodes
        // both into a DumpTransparentMessage.
        NBDataDumpModel model = new NBDataDumpModel("{\"subject\":\"alarm.csv\",\"message\":\"a,b\"}");
        assertEquals("alarm.csv", model.buildIdentify());
        assertEquals("a,b", model.buildContent());
        ProtoSouthResourceMessage.DumpTransparentMessage proto =
                ProtoSouthResourceMessage.DumpTransparentMessage.parseFrom(model.getBytes());
        assertEquals("alarm.csv", proto.getSubject());
        assertEquals("a,b", proto.getMessage());
    }

    @Test
    void transparentModelsUnwrapTheirEnvelope() {
        // Real envelopes are built so the unwrapping is checked against protobuf's own encoding;
        // NBStringModel instead gives the UTF-8 bytes of its text.
        byte[] envelope = ProtoSouthResourceMessage.ReportTransparentMessage.newBuilder().setMessage("content")
                .build().toByteArray();
        assertEquals("content", new NBTransparentModel(envelope).getContent());
        byte[] bytesEnvelope = ProtoSouthResourceMessage.ReportTransparentBytesMessage.newBuilder()
                .setMessage(ByteString.copyFrom(new byte[] {1, 2, 3})).build().toByteArray();
        assertArrayEquals(new byte[] {1, 2, 3}, new NBTransparentByteModel(bytesEnvelope).getBytes());
        assertArrayEquals("text".getBytes(StandardCharsets.UTF_8), new NBStringModel("text").getBytes());
    }

    @Test
    void badProtobufBytesGiveEmptyContent() {
        // Unparseable bytes give an empty string and an empty array rather than an exception.
        assertEquals("", new NBTransparentModel(BAD_PROTOBUF).getContent());
        assertArrayEquals(new byte[0], new NBTransparentByteModel(BAD_PROTOBUF).getBytes());
    }
}
