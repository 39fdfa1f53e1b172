/*
 * Registers one listener for p-kafka with UIQuery, starts the checkers, then blocks the main
 * thread for good so the timer keeps calling back. Each of the four callbacks goes through
 * printViews. printViews reads the cached protocols, every topic with its scene protocols, and
 * each protocol's configs, and prints them under the callback's name.
 */
package example;

import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigListener;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.CommonConfig;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.TopicDetail;
import com.huawei.cloudsop.snb.nb.comm.common.query.checker.UIQuery;

import java.util.List;

/**
 * Plays a caller of the module: watches the configuration service that nbi.service.url names and
 * prints each callback, then what the cached views answer. Runs until stopped.
 */
public final class UIQueryExample implements UIConfigListener {
    /**
     * Registering before startChecker lets callbacks from the first poll reach this listener.
     * Joining the current thread never returns, which keeps the process alive until it is killed.
     */
    public static void main(String[] args) throws InterruptedException {
        UIQuery.register(new UIQueryExample());
        UIQuery.startChecker();
        Thread.currentThread().join();
    }

    /**
     * Chooses whose config changes reach onProtocolConfigChanged; in UIQueryTest a listener hears
     * config callbacks only when its own protocol's configs change.
     */
    @Override
    public String getProtocol() {
        return "p-kafka";
    }

    @Override
    public void onProtocolChanged(List<String> protocols) {
        printViews("onProtocolChanged " + protocols);
    }

    @Override
    public void onBusinessChanged() {
        printViews("onBusinessChanged");
    }

    @Override
    public void onScenesChanged() {
        printViews("onScenesChanged");
    }

    @Override
    public void onProtocolConfigChanged() {
        printViews("onProtocolConfigChanged");
    }

    /**
     * Static and synchronized so that callbacks arriving on different threads print whole blocks
     * without interleaving.
     */
    private static synchronized void printViews(String callback) {
        System.out.println(callback);
        System.out.println("  protocols: " + UIQuery.getProtocols());
        for (TopicDetail topic : UIQuery.getAllTopics()) {
            System.out.println("  topic " + topic + ": scene protocols " + UIQuery.getSceneProtocols(topic.getTopicId()));
        }
        for (String protocol : UIQuery.getProtocols()) {
            StringBuilder configs = new StringBuilder();
            // The list elements are typed Object, so each is cast to CommonConfig and printed as
            // identity@commitId, such as " k1@c1"; a protocol without configs prints only "configs
            // of p-ftp:".
            for (Object config : UIQuery.getProtocolConfigs(protocol)) {
                configs.append(' ').append(((CommonConfig) config).identity()).append('@')
                    .append(((CommonConfig) config).commitId());
            }
            System.out.println("  configs of " + protocol + ":" + configs);
        }
    }
}
