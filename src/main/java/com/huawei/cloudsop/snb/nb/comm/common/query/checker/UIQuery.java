/*
 * Keeps a registry of change listeners and fronts four periodic checkers for protocols,
 * businesses, scenes and protocol configs, whose data the static getters read through.
 * startChecker schedules every checker on one shared pool, and the package-private notify methods
 * fan changes out to the registered listeners. Registration, removal and every notification
 * synchronize on LOCK.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.checker;

import com.huawei.cloudsop.snb.nb.comm.common.Protocol;
import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigListener;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.TopicDetail;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.Business;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UI界面配置查询模块对外接口类，该类提供定时检查更新gl-ui-cfg-mgnt组件中配置数据的功能
 * 本地缓存gl-ui-cfg-mgnt组件中的配置，并提供查询方法
 * 提供界面配置变更消息通知功能
 *
 */
public class UIQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(UIQuery.class);

    /**
     * Four threads for the four tasks startChecker schedules, so each task can run while the
     * others are busy.
     */
    private static final ScheduledExecutorService TIMER = Executors.newScheduledThreadPool(4);

    /**
     * Plain ArrayList, so every read and write goes through LOCK. Duplicates are allowed: a
     * listener registered twice is notified twice, and unregister removes only one entry.
     */
    private static final List<UIConfigListener> LISTENERS = new ArrayList<>();

    static final List EMPTY = new ArrayList();

    private static final Object LOCK = new Object();

    /**
     * 启动定时调度任务
     */
    public static void startChecker() {
        // Each task runs at once and then every 30 seconds. Each call schedules another four
        // tasks.
        TIMER.scheduleAtFixedRate(new ProtocolChecker(), 0, 30, TimeUnit.SECONDS);
        TIMER.scheduleAtFixedRate(new BusinessChecker(), 0, 30, TimeUnit.SECONDS);
        TIMER.scheduleAtFixedRate(new SceneChecker(), 0, 30, TimeUnit.SECONDS);
        TIMER.scheduleAtFixedRate(new ProtocolConfigChecker(), 0, 30, TimeUnit.SECONDS);
    }

    /**
     * 注册listener，并加入到集合中
     * @param listener
     */
    public static void register(UIConfigListener listener) {
        synchronized (LOCK) {
            LISTENERS.add(listener);
        }
    }

    /**
     * 去掉注册的listener
     * @param listener
     */
    public static void unregister(UIConfigListener listener) {
        synchronized (LOCK) {
            LISTENERS.remove(listener);
        }
    }

    public static Business getBusinessInfo(String topic) {
        return BusinessChecker.getBusiness(topic);
    }

    public static List<TopicDetail> getAllTopics() {
        return BusinessChecker.getTopics();
    }

    /**
     * 获取通道配置信息
     * @return
     */
    public static List<String> getProtocols() {
        return ProtocolChecker.getCloneProtocols();
    }

    /**
     * 根据topic找到对应的协议列表
     *
     * @param topic
     * @return
     */
    public static List<Protocol.Type> getSceneProtocols(String topic) {
        Business business = BusinessChecker.getBusiness(topic);
        if (business != null) {
            // Only a business found for the topic supplies a business type, and SceneChecker looks
            // up the protocol types by that type.
            return SceneChecker.getProtocolTypes(business.getBusinessType());
        }
        LOGGER.warn("getSceneProtocols() not found business of topic:{}", topic);
        // An unknown topic gives a new, empty, mutable list rather than null.
        return new ArrayList<>();
    }

    public static List getProtocolConfigs(String protocol) {
        return ProtocolConfigChecker.getConfigs(protocol);
    }

    static void notifyProtocolChanged(List<String> protocols) {
        synchronized (LOCK) {
            // Callbacks iterate a copy while LOCK is still held. A listener that registers or
            // unregisters during its callback re-enters the lock on the same thread and changes
            // LISTENERS without breaking this loop. Other threads wait until all callbacks return.
            List<UIConfigListener> listeners = LISTENERS.stream()
                    .collect(Collectors.toList());
            listeners.forEach(listener -> listener.onProtocolChanged(protocols));
        }
    }

    static void notifyBusinessChanged() {
        synchronized (LOCK) {
            List<UIConfigListener> listeners = LISTENERS.stream()
                    .collect(Collectors.toList());
            listeners.forEach(UIConfigListener::onBusinessChanged);
        }
    }

    /**
     * 通知有代理配置变更
     * @param changedProtocols
     */
    static void notifyProtocolConfigChanged(List<String> changedProtocols) {
        synchronized (LOCK) {
            // Only listeners whose getProtocol() value is in changedProtocols are told. For
            // example, changedProtocols [p-kafka] skips a p-syslog listener.
            List<UIConfigListener> listeners = LISTENERS.stream()
                    .filter(listener -> changedProtocols.contains(listener.getProtocol()))
                    .collect(Collectors.toList());
            listeners.forEach(UIConfigListener::onProtocolConfigChanged);
        }
    }

    /**
     * 通知有业务场景变更
     */
    static void notifyScenesChanged() {
        synchronized (LOCK) {
            List<UIConfigListener> listeners = LISTENERS.stream()
                    .collect(Collectors.toList());
            listeners.forEach(listener->listener.onScenesChanged());
        }
    }
}
