/*
 * Bundles what is handed to Protocol.putMessage: the topic id, tenant id, channel ids and channel
 * infos it targets, plus the NBResourceModel that holds the content. All fields are
 * package-visible and can be replaced through setters; the lists and the model are kept by
 * reference, so later changes the caller makes to them show here.
 */
package com.huawei.cloudsop.snb.nb.comm.common.nbimodel;

import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.ExInfo;

import java.util.List;

/**
 * protocol message
 *
 */
public class ProtocolMessage {
    String topicId;

    List<ExInfo> channelInfos;

    List<String> channelIds;

    String tenantId;

    /**
     * Raw type, so any model such as NBStringModel or NBSyslogModel can be carried; getNbResModel
     * returns it without its type argument.
     */
    NBResourceModel nbResModel;

    /**
     * construct function
     *
     * @param topicId
     * @param channelInfos
     * @param channelIds
     * @param tenantId
     * @param nbResModel
     */
    public ProtocolMessage(String topicId, List<ExInfo> channelInfos, List<String> channelIds, String tenantId, NBResourceModel nbResModel) {
        // Arguments are stored as given, with no null check or copy.
        this.topicId = topicId;
        this.channelIds = channelIds;
        this.channelInfos = channelInfos;
        this.tenantId = tenantId;
        this.nbResModel = nbResModel;
    }

    public String getTopicId() {
        return topicId;
    }

    public List<ExInfo> getChannelInfos() {
        return channelInfos;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }

    public String getTenantId() {
        return tenantId;
    }

    public NBResourceModel getNbResModel() {
        return nbResModel;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setChannelInfos(List<ExInfo> channelInfos) {
        this.channelInfos = channelInfos;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setNbResModel(NBResourceModel nbResModel) {
        this.nbResModel = nbResModel;
    }
}
