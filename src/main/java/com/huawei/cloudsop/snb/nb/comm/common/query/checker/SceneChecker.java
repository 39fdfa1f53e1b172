/*
 * Polls all enabled composite scenes on each run, groups them by business type into sets of
 * protocol types, and keeps the result in a static map. When the new grouping differs from the
 * cache, the whole map is replaced and the inherited notifyScenesChanged is called.
 * getProtocolTypes then answers which protocol types belong to a business, using whatever map was
 * last stored.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.checker;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.snb.nb.comm.common.Protocol;
import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigQuery;
import com.huawei.cloudsop.snb.nb.comm.common.util.HttpUtils;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.CompositeScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SceneChecker extends UIQuery implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(SceneChecker.class);
    /**
     * The map is replaced as a whole rather than edited. volatile makes readers see either the old
     * map or the new one.
     */
    private static volatile Map<String, Set<Protocol.Type>> BUSINESS_SCENE_CACHE = new ConcurrentHashMap<>();

    static List<Protocol.Type> getProtocolTypes(String business) {
        Set<Protocol.Type> protocols = BUSINESS_SCENE_CACHE.get(business);
        if (protocols == null) {
            LOGGER.warn("[common]getProtocolTypes() can't find scenes of business:{}", business);
            // An unknown business gets the shared EMPTY value plus a warning. A known business
            // gets a fresh list copied from its set.
            return EMPTY;
        }
        return new ArrayList<>(protocols);
    }

    private static void setBusinessSceneCache(ConcurrentHashMap<String, Set<Protocol.Type>> scenes) {
        BUSINESS_SCENE_CACHE = scenes;
    }

    @Override
    public void run() {
        try {
            LOGGER.debug("[common]SceneChecker run");
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.put("status", "1");
            List<CompositeScene> compositeScenes = UIConfigQuery
                    .dispatchGet(restfulParametes, HttpUtils.SCENE_CONFIG_URL, CompositeScene.class);
            // Duplicates of a protocol type within one business collapse into a single set entry,
            // so only distinct types matter for change detection.
            Map<String, Set<Protocol.Type>> scenes = compositeScenes.stream()
                    .collect(Collectors.groupingBy(CompositeScene::getBusinessType,
                            Collectors.mapping(Protocol.Type::fromTypeName, Collectors.toSet())));
            if (changed(scenes)) {
                LOGGER.info("[common]scenes has changed:{}", scenes);
                // The grouped map is copied into a ConcurrentHashMap before it is published as the
                // cache.
                setBusinessSceneCache(new ConcurrentHashMap<>(scenes));
                notifyScenesChanged();
            }
        } catch (Throwable th) {
            LOGGER.error("[common]SceneChecker th:", th);
        }
    }

    /**
     * The check compares the number of businesses first. It then compares each cached business's
     * presence in the new map, the size of its set and the contents of its set. For example, a
     * cache of {x: [A]} and a new map of {x: [B]} have equal sizes but fail the containment check,
     * so the result is true. Two maps with the same keys and equal sets return false.
     */
    private boolean changed(Map<String, Set<Protocol.Type>> scenes) {
        if (BUSINESS_SCENE_CACHE.size() != scenes.size()) {
            return true;
        }
        for (Map.Entry<String, Set<Protocol.Type>> entry : BUSINESS_SCENE_CACHE.entrySet()) {
            String business = entry.getKey();
            Set<Protocol.Type> oldProtocols = entry.getValue();
            if (!scenes.containsKey(business)) {
                return true;
            }
            Set<Protocol.Type> newProtocols = scenes.get(business);
            if (oldProtocols.size() != newProtocols.size()) {
                return true;
            }
            if (!oldProtocols.stream().allMatch(newProtocols::contains)) {
                return true;
            }
        }
        return false;
    }
}
