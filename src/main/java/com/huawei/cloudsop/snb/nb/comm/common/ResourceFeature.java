package com.huawei.cloudsop.snb.nb.comm.common;

/**
 * The interface resource with different features
 *
 */
public enum ResourceFeature {
    /**
     * big data resource with order preserving
     */
    ORDER_PRESERVING_BIG_DATA,
    /**
     * normal resource with order preserving
     */
    ORDER_PRESERVING_NORMAL_DATA,
    /**
     * big data resource without order preserving and real time
     */
    RANDOM_NON_REAL_TIME_BIG_DATA,
    /**
     * normal resource without order preserving, real time
     */
    RANDOM_REAL_TIME_NORMAL_DATA
}
