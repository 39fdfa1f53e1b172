/*
 * Stand-in for the platform's log factory, which no registry serves: it hands on to slf4j.
 */
package com.huawei.bsp.log;

import org.slf4j.LoggerFactory;

public class OssLogFactory {
    private OssLogFactory() {
    }

    public static OssLog getLog(Class<?> clazz) {
        return new OssLog(LoggerFactory.getLogger(clazz));
    }
}
