/*
 * Base for the per-protocol config queries. containsConfig decides whether a fetched config is
 * unchanged from an earlier list.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig;

import com.huawei.cloudsop.snb.nb.comm.common.query.bean.CommonConfig;

import java.util.List;
import java.util.Optional;

/**
 * 通信协议配置查询接口
 *
 */
public abstract class ProtocolConfigQuery {

    /**
     * 查询代理配置
     * @return
     */
    public abstract List<CommonConfig> getProtocolConfig();

    /**
     * 判断新代理配置内容，是否有在代理配置更新之前的集合中存在
     * @param newConfig
     * @param oldConfigs
     * @return
     */
    public static boolean containsConfig(CommonConfig newConfig, List<CommonConfig> oldConfigs) {
        // A match needs both an equal identity and an equal commitId. Old [A/1] against new A/2
        // gives false, and an empty old list always gives false.
        Optional<CommonConfig> oldProtocolConfig = oldConfigs.stream()
                .filter(oldConfig -> oldConfig.identity().equals(newConfig.identity())
                        && oldConfig.commitId().equals(newConfig.commitId()))
                .findFirst();
        return oldProtocolConfig.isPresent();
    }
}
