package com.huawei.cloudsop.snb.nb.comm.common.query;

import java.util.List;

/**
 * Callbacks for changes in the UI configuration: protocols, businesses, scene combinations and
 * device protocol configuration.
 */
public interface UIConfigListener {
    /**
     * 业务拉取提供协议用
     *
     * @return protocol
     */
    String getProtocol();

    /**
     * UI配置协议变更业务处理方法实现
     *
     * @param protocols 最新的协议
     */
    void onProtocolChanged(List<String> protocols);

    /**
     * 业务配置变更业务处理方法实现
     */
    void onBusinessChanged();

    /**
     * 场景组合配置变更业务处理方法实现
     */
    void onScenesChanged();

    /**
    * 协议配置变更处理方法, 只针对设备协议
    */
    void onProtocolConfigChanged();
}
