package com.huawei.cloudsop.snb.nb.comm.south.message.json.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One instance of an integration config. This module reads none of its keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstanceObj {
}
