/*
 * Polls the enabled registered protocols on each run and caches their type names in a static list.
 * When the set of names differs from the cache, it replaces the cache and passes a copy to the
 * inherited notifyProtocolChanged. The static queryProtocols methods are public and can be used on
 * their own, with or without a type filter.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.checker;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigQuery;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ProtocolChecker extends UIQuery implements Runnable{
    private static final Logger LOGGER = LoggerFactory.getLogger(ProtocolChecker.class);
    private static final String PROTOCOL_URL = "/rest/nbifrmconfig/v1/register/protocols";
    /**
     * Replaced as a whole on each change, and volatile so that readers see the new list.
     */
    private static volatile List<String> PROTOCOLS_CACHE = new CopyOnWriteArrayList<>();

    @Override
    public void run() {
        try{
            LOGGER.debug("[common]ProtocolChecker run");
            List<Protocol> newProtocols = queryProtocols();
            if(protocolChanged(newProtocols)){
                PROTOCOLS_CACHE = newProtocols.stream()
                        .map(Protocol::getProtocolType)
                        .collect(Collectors.toCollection(CopyOnWriteArrayList::new));
                LOGGER.info("[common]Protocol changed:{}", PROTOCOLS_CACHE);
                // Listeners get a copy, so nothing they do to the list can alter the cache.
                notifyProtocolChanged(getCloneProtocols());
            }
        }catch (Throwable th){
            LOGGER.error("[common]ProtocolChecker th:", th);
        }
    }

    static List<String> getCloneProtocols(){
        return new ArrayList<>(PROTOCOLS_CACHE);
    }

    /**
     * The order of the names is ignored. For example, a cache of [A, B] and a reply of [B, A]
     * count as unchanged, while a reply of [A, C] counts as changed because C is missing. A size
     * difference counts as a change without further checks.
     */
    private boolean protocolChanged(List<Protocol> newProtocols) {
        if(PROTOCOLS_CACHE.size() != newProtocols.size()){
            return true;
        }
        return !newProtocols.stream().allMatch(protocol -> PROTOCOLS_CACHE.contains(protocol.getProtocolType()));
    }

    public static List<Protocol> queryProtocols() {
        return queryProtocols(null);
    }

    public static List<Protocol> queryProtocols(String protocolType) {
        RestfulParametes restfulParameters = new RestfulParametes();
        // A blank type means no type filter. status 1 is always added, so only enabled protocols
        // are returned.
        if(StringUtils.isNotBlank(protocolType)) {
            restfulParameters.put("type", protocolType);
        }
        restfulParameters.put("status", "1");
        return UIConfigQuery.dispatchGet(restfulParameters, PROTOCOL_URL, Protocol.class);
    }
}
