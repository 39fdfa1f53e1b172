/*
 * Stand-in for the platform's log, which no registry serves: it hands on to an slf4j logger. The
 * module calls none of its methods.
 */
package com.huawei.bsp.log;

import org.slf4j.Logger;

public class OssLog {
    private final Logger logger;

    OssLog(Logger logger) {
        this.logger = logger;
    }
}
