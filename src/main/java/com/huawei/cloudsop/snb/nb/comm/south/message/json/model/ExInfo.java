package com.huawei.cloudsop.snb.nb.comm.south.message.json.model;

/**
 * Extra information of a channel that a protocol message goes to. This module reads none of it.
 */
public class ExInfo {
}
