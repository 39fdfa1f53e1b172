/*
 * Stand-in for the platform's deploy environment, which no registry serves. The app root comes
 * from the system property nbi.app.root.
 */
package com.huawei.bsp.deploy.util;

public class DefaultEnvUtil {
    private DefaultEnvUtil() {
    }

    public static String getAppRoot() {
        return System.getProperty("nbi.app.root", "");
    }
}
