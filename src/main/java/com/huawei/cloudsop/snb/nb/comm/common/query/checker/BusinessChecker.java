/*
 * Polls every enabled business on each run and keeps two static caches. One maps each topic to its
 * business, and the other lists topic details derived from the same businesses. run compares the
 * reply with the caches. When anything differs, it replaces both caches, with the business map
 * first and the topics second, and then calls the inherited notifyBusinessChanged. The static
 * getters read these caches and return copies or single lookups. A failed query yields an empty
 * list, which counts as a change whenever the caches hold entries, and that change empties them.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.checker;

import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigQuery;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.TopicDetail;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.BaseRegistItem;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.Business;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BusinessChecker extends UIQuery implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(BusinessChecker.class);
    /**
     * The whole list is replaced on a change instead of being edited, and volatile makes the new
     * reference visible to reader threads.
     */
    private static volatile List<TopicDetail> TOPICS_CACHE = new CopyOnWriteArrayList<>();
    private static volatile Map<String, Business> BUSINESS_CACHE = new ConcurrentHashMap<>();

    static List<TopicDetail> getTopics() {
        // Returns a copy, so callers can modify the result without touching the cache.
        return new ArrayList<>(TOPICS_CACHE);
    }

    static Optional<TopicDetail> getTopic(String topic) {
        // Returns the first cached detail whose topic id equals the argument, or an empty
        // Optional.
        return TOPICS_CACHE.stream().filter(topicDetail -> topicDetail.getTopicId().equals(topic)).findFirst();
    }

    static Business getBusiness(String topic) {
        return BUSINESS_CACHE.get(topic);
    }

    private static void setBusinessCache(Map<String, Business> businessMap) {
        BUSINESS_CACHE = businessMap;
    }

    private static void setTopicsCache(List<TopicDetail> topics) {
        TOPICS_CACHE = topics;
    }

    @Override
    public void run() {
        try{
            LOGGER.debug("[common]BusinessChecker run");
            // A null topic queries all enabled businesses, which the size comparison in changed
            // relies on.
            List<Business> businesses = UIConfigQuery.queryBusiness(null);
            if(changed(businesses)){
                // 更新缓存
                Map<String, Business> businessMap = new ConcurrentHashMap<>();
                // When two businesses share a topic, the later one overwrites the earlier in this
                // map, but both still produce entries in the topic list.
                businesses.forEach(business -> businessMap.put(business.getTopic(), business));
                setBusinessCache(businessMap);
                setTopicsCache(new CopyOnWriteArrayList<>(parseTopics(businesses)));
                LOGGER.info("[common]topics changed:{}", TOPICS_CACHE);
                notifyBusinessChanged();
            }
        }catch (Throwable th){
            LOGGER.error("[common]BusinessChecker th:", th);
        }
    }

    /**
     * The check runs in two steps. It first compares sizes: the raw list against the cached topic
     * list, and the de-duplicated map against the cached map. If the sizes match, each new
     * business is compared with the cached business of its topic by type, version and status. For
     * example, cached topics A and B followed by a reply of A and B where B has a new version: the
     * sizes match, but B fails businessEquals, so the result is true.
     */
    private boolean changed(List<Business> businesses){
        // Businesses sharing a topic are compared as the map holds them: the later one wins.
        Map<String, Business> latest = businesses.stream()
                .collect(Collectors.toMap(Business::getTopic, business -> business, (first, second) -> second));
        if(businesses.size() != TOPICS_CACHE.size() || latest.size() != BUSINESS_CACHE.size()){
            return true;
        }
        return !latest.values().stream().allMatch(business ->
            businessEquals(business, BUSINESS_CACHE.get(business.getTopic()))
        );
    }

    private boolean businessEquals(Business one, Business other) {
        if (one == other) {
            return true;
        }
        // A topic missing from the cache gives a null here, which counts as a difference.
        if (one == null || other == null) {
            return false;
        }
        if (!Objects.equals(one.getBusinessType(), other.getBusinessType())) {
            return false;
        }
        BaseRegistItem baseRegistItem = one.getBaseRegistItem();
        BaseRegistItem otherBaseRegistItem = other.getBaseRegistItem();
        // Only the business type, version and status are compared. Other fields, such as
        // resFeature or serializes, can change without triggering an update.
        return Objects.equals(baseRegistItem.getVersion(), otherBaseRegistItem.getVersion()) && Objects
                .equals(baseRegistItem.getStatus(), otherBaseRegistItem.getStatus());
    }

    private List<TopicDetail> parseTopics(List<Business> businesses) {
        // Maps each business, in reply order, to one TopicDetail, with the bus type, feature,
        // serialization and topic copied across.
        return businesses.stream().map(business -> TopicDetail.builder().msgBusType(business.getDataBusType())
                .resFeature(business.getResFeature()).serializes(business.getSerializes()).topicId(business.getTopic())
                .build()).collect(Collectors.toList());
    }
}
