/*
 * Stand-in for the platform's REST call options, which no registry serves. The module sets none.
 */
package com.huawei.bsp.roa.util.restclient;

public class RestfulOptions {
}
