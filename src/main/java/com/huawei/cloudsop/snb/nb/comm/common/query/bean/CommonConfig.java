/*
 * Two accessors that identify a protocol configuration and its commit.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.bean;

public interface CommonConfig {
    String identity();

    String commitId();
}
