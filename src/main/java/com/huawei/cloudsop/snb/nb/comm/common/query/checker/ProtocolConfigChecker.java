/*
 * On each run, loads the connection configurations of every known protocol and caches them by
 * protocol name. For each protocol, ConfigQueryFactory supplies a query object. Its result
 * replaces the cached list when there was no previous entry, the size differs, or some new entry
 * is not contained in the old list. The names of the changed protocols are then passed to the
 * inherited notifyProtocolConfigChanged, once per run.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.checker;

import com.huawei.cloudsop.snb.nb.comm.common.query.bean.CommonConfig;
import com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig.ConfigQueryFactory;
import com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig.ProtocolConfigQuery;
import com.huawei.cloudsop.snb.nb.comm.common.util.CommonConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ProtocolConfigChecker extends UIQuery implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProtocolConfigChecker.class);
    /**
     * The cache uses raw lists, and getConfigs returns either a copy of the stored list or the
     * shared EMPTY value.
     */
    private static final Map<String, List> PROTOCOL_CONFIG_CACHE = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    static List getConfigs(String protocol) {
        List configs = PROTOCOL_CONFIG_CACHE.get(protocol);
        if (configs == null) {
            return EMPTY;
        }
        return new ArrayList<>(configs);
    }

    @Override
    public void run() {
        try {
            LOGGER.debug("[common]ProtocolConfigChecker run");
            List<String> changedProtocols = new ArrayList<>();
            for (String protocol : getProtocols()) {
                ProtocolConfigQuery protocolConfigQuery = ConfigQueryFactory.getConfigQuery(protocol);
                // A protocol with no query object is skipped. FTP is skipped without a warning.
                if (protocolConfigQuery == null) {
                    if (!CommonConstants.PROTOCOL_FTP.equals(protocol)) {
                        LOGGER.warn("[common]unknown protocol:{}", protocol);
                    }
                    continue;
                }
                List<CommonConfig> newConfigs = protocolConfigQuery.getProtocolConfig();
                List oldConfigs = PROTOCOL_CONFIG_CACHE.get(protocol);
                // A first load counts as a change, so every protocol with a query object is
                // reported on the first run.
                if (oldConfigs == null || oldConfigs.size() != newConfigs.size()) {
                    changedProtocols.add(protocol);
                    PROTOCOL_CONFIG_CACHE.put(protocol, newConfigs);
                    continue;
                }
                for (CommonConfig newConfig : newConfigs) {
                    // Containment is decided by ProtocolConfigQuery.containsConfig. One missing
                    // entry is enough to replace the list and stop checking this protocol.
                    if (!ProtocolConfigQuery.containsConfig(newConfig, oldConfigs)) {
                        changedProtocols.add(protocol);
                        PROTOCOL_CONFIG_CACHE.put(protocol, newConfigs);
                        break;
                    }
                }
            }
            // This call happens on every run that does not throw, even when no protocol changed
            // and the list is empty.
            notifyProtocolConfigChanged(changedProtocols);
        } catch (Throwable th) {
            LOGGER.error("[common]ProtocolConfigChecker th:", th);
        }
    }
}
