package com.huawei.cloudsop.snb.nb.comm.common;

import com.huawei.cloudsop.snb.nb.comm.common.nbimodel.ProtocolMessage;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.CommonConfig;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.CompositeScene;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * protocol class
 *
 */
public abstract class Protocol {
    private static final Logger LOGGER = LoggerFactory.getLogger(Protocol.class);

    /**
     * put message
     *
     * @param protocolMessage ProtocolMessage
     * @return success or failed
     */
    public abstract boolean putMessage(ProtocolMessage protocolMessage);

    /**
     * get protocol type
     *
     * @return Type
     */
    public abstract Type type();

    /**
     * load config file
     *
     * @param configFile config file path
     * @return success or failed
     */
    public abstract boolean loadConfig(String configFile);

    /**
     * reload config file
     *
     * @return success or failed
     */
    public boolean reloadConfig() {
        // Reloads from the last path passed to setConfigFile, so a subclass must record the path
        // before reloading.
        return loadConfig(getConfigFile());
    }

    /**
     * config file path
     *
     * @return config file path
     */
    protected String getConfigFile() {
        return configFile;
    }

    /**
     * save config file path
     *
     * @param configFile param
     */
    protected void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    /**
     * check server connection with commonConfig
     *
     * @param commonConfig param
     * @return success or fail
     */
    public abstract boolean isServerConnected(CommonConfig commonConfig);

    /**
     * close
     *
     * @return success or failed
     */
    public abstract boolean close();


    /**
     * Starts empty rather than null, so reloadConfig before any setConfigFile passes an empty path
     * to loadConfig.
     */
    private String configFile = "";

    /**
     * protocol enum
     *
     */
    public enum Type {
        KAFKA("P-KAFKA"),
        RESTFUL("P-RESTFUL"),
        SYSLOG("P-SYSLOG"),
        WEBSOCKET("P-WEBSOCKET"),
        UNKNOWN("UNKNOWN");
        private final String type;

        Type(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }

        /**
         * static member method for check
         *
         * @param typeName ProtocolType
         * @return Type
         */
        public static Type fromTypeName(String typeName) {
            // Matching is against the "P-" labels, not the constant names, so "p-kafka" resolves
            // to KAFKA while "kafka" resolves to UNKNOWN. A null typeName throws here. Locale.US
            // keeps upper-casing independent of the JVM default locale.
            typeName = typeName.toUpperCase(Locale.US);
            for (Type candidate : Type.values()) {
                if (candidate.getType().equals(typeName)) {
                    return candidate;
                }
            }
            // An unmatched name is logged and mapped to UNKNOWN rather than rejected, so callers
            // must handle UNKNOWN.
            LOGGER.info("No enum constant Type:{}, protocol:{}", Type.class.getCanonicalName(), typeName);
            return UNKNOWN;
        }

        /**
         * static member method for check
         *
         * @param scene CompositeScene
         * @return Type
         */
        public static Type fromTypeName(CompositeScene scene) {
            // Same lookup as the String overload, but it reads the scene's protocol type. The
            // scene and its protocol type must be non-null.
            String typeName = scene.getProtocolType().toUpperCase(Locale.US);
            for (Type candidate : Type.values()) {
                if (candidate.getType().equals(typeName)) {
                    return candidate;
                }
            }
            LOGGER.info("No enum constant Type:{}, protocol:{}", Type.class.getCanonicalName(),
                    scene.getProtocolType());
            return UNKNOWN;
        }
    }

}
