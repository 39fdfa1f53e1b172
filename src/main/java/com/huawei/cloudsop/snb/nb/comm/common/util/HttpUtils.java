/*
 * Sends HTTP requests through the platform Restful client. The overloads add a JSON content type,
 * default the scheme to https and build the request parameters. One method then picks the client,
 * and switchAdapter dispatches by HTTP verb. Any ServiceException is logged and turned into a null
 * response, which requestSucceed treats as failure and getResponseMsg prints as "Null response".
 * sendRequest2OSS differs only in building its https client from an SSL properties file and
 * caching that client.
 */
package com.huawei.cloudsop.snb.nb.comm.common.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 工具类（发送HTTP请求至gl-ui-cfg-mgnt组件）
 *
 */
public class HttpUtils {

    /**
     * Has two %s slots for String.format. For example, formatting with "p-syslog" and "" gives the
     * same path as SYSLOG_CONFIG_URL.
     */
    public static final String CONNECTIONS_CONFIG_URL = "/rest/nbifrmconfig/v1/config/integration/%s%s";

    public static final String SCENE_CONFIG_URL = "/rest/nbifrmconfig/v1/config/scenes";

    public static final String BUSINESS_CONFIG_URL = "/rest/nbifrmconfig/v1/register/businesses";

    public static final String SYSLOG_CONFIG_URL = "/rest/nbifrmconfig/v1/config/integration/p-syslog";

    private static final Logger LOGGER = LoggerFactory.getLogger(HttpUtils.class);

    /**
     * Holds only the "ossHttps" client, which is read and written solely inside the synchronized
     * get2OSSHttpsRestInstance.
     */
    private static final Map<String, Restful> INSTANCES = new HashMap<>();

    public enum HTTPMethods {
        GET, PUT, POST, DELETE, PATCH
    }

    /**
     * 简单发送Json字符串的方法
     * @param method GET,POST...
     * @param url 目标地址
     * @param body 消息体
     * @return 响应消息 RestfulResponse
     */
    public static RestfulResponse sendJsonRequest(HTTPMethods method, String url, String body) {
        // A fresh map is built on each call, so this header is never shared between requests.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
        return sendRequest(method, url,  headerMap, body);
    }

    /**
     * 简单发送Json字符串的方法
     * @param method GET,POST...
     * @param url 目标地址
     * @param headerMap 消息头
     * @param body 消息体
     * @return 响应消息 RestfulResponse
     */
    public static RestfulResponse sendJsonRequest(HTTPMethods method, String url, Map<String, String> headerMap,
        String body) {
        if (headerMap != null) {
            // putIfAbsent keeps any Content-Type the caller already set and writes into the
            // caller's own map. A null map falls back to the overload that builds its own map.
            headerMap.putIfAbsent("Content-Type", "application/json");
            return sendRequest(method, url, headerMap, body);
        }
        return sendJsonRequest(method, url, body);
    }

    /**
     * 简单发送消息的方法 - 默认使用https协议发送
     * @param method GET,POST...
     * @param url 目标地址
     * @param headerMap 消息头
     * @param body 消息体
     * @return 响应消息 RestfulResponse
     */
    public static RestfulResponse sendRequest(HTTPMethods method, String url, Map<String, String> headerMap,
        String body) {
        // Any call made without a scheme goes out as https.
        return sendRequest("https", method, url, headerMap, body);
    }

    /**
     * 简单发送消息的方法
     * @param protoType 协议类型 http, https
     * @param method GET,POST...
     * @param url 目标地址
     * @param headerMap 消息头
     * @param body 消息体
     * @return 响应消息 RestfulResponse
     */
    public static RestfulResponse sendRequest(String protoType, HTTPMethods method, String url,
        Map<String, String> headerMap, String body) {
        RestfulParametes restfulParametes = new RestfulParametes();
        // A null header map or body is skipped, so the parameter object keeps its defaults. A
        // fresh RestfulOptions is used for each call.
        if (headerMap != null) {
            restfulParametes.setHeaderMap(headerMap);
        }
        if (body != null) {
            restfulParametes.setRawData(body);
        }
        RestfulOptions restfulOpt = new RestfulOptions();
        return sendRequest(protoType, method, url, restfulParametes, restfulOpt);
    }

    /**
     * 简单发送消息的方法
     * @param protoType 协议类型 http, https
     * @param method string GET POST PATCH 等
     * @param url 目标地址
     * @param restParameters RestfulParametes
     * @param restfulOpt options
     * @return 响应消息 RestfulResponse
     */
    public static RestfulResponse sendRequest(String protoType, HTTPMethods method, String url,
        RestfulParametes restParameters, RestfulOptions restfulOpt) {
        try {
            // Only the exact string "http" selects plain http. Null, "HTTP" and any other value
            // select https.
            Restful restful = "http".equals(protoType) ? RestfulFactory.getRestInstance("http")
                : RestfulFactory.getRestInstance("https");
            return switchAdapter(method, url, restParameters, restfulOpt, restful);
        } catch (ServiceException e) {
            // A failure is logged with the URL and ends in a null return, so callers must check
            // for null before reading the response.
            LOGGER.error(url + " send failed: " + e);
        }
        return null;
    }

    /**
     * 简单发送消息的方法（对接外部oss等ssl连接时使用）
     * @param protoType 协议类型 http, https
     * @param method string GET POST PATCH 等
     * @param url 目标地址
     * @param restParameters RestfulParametes
     * @param restfulOpt options
     * @return 响应消息 RestfulResponse
     */
    public static RestfulResponse sendRequest2OSS(String protoType, HTTPMethods method, String url,
                                                  RestfulParametes restParameters, RestfulOptions restfulOpt) {
        try {
            Restful restful;
            if ("http".equals(protoType)) {
                restful = RestfulFactory.getRestInstance("http");
            } else {
                // The SSL settings path comes from the application root. Because the client is
                // cached, only the path from the first https call is ever used.
                String sslOptionFile = DefaultEnvUtil.getAppRoot() + "/etc/framework/ssl.client.properties";
                LOGGER.info("ssl OptionFile: {}", sslOptionFile);
                restful = get2OSSHttpsRestInstance(sslOptionFile);
            }
            return switchAdapter(method, url, restParameters, restfulOpt, restful);
        } catch (ServiceException e) {
            LOGGER.error(url + " send failed: " + e);
        }
        return null;
    }

    public static RestfulResponse switchAdapter(HTTPMethods method, String url, RestfulParametes restParameters,
                                                RestfulOptions restfulOpt, Restful restful) throws ServiceException {
        RestAdapter restAdapter = new RestAdapter(restful);
        RestfulResponse rsp = null;
        // A new adapter wraps the given client on each call. Every HTTPMethods value has its own
        // case, so no value reaches default, and a null method throws NullPointerException at the
        // switch.
        switch (method) {
            case GET:
                rsp = restAdapter.get(url, restParameters, restfulOpt);
                break;
            case PUT:
                rsp = restAdapter.put(url, restParameters, restfulOpt);
                break;
            case POST:
                rsp = restAdapter.post(url, restParameters, restfulOpt);
                break;
            case DELETE:
                rsp = restAdapter.delete(url, restParameters, restfulOpt);
                break;
            case PATCH:
                rsp = restAdapter.patch(url, restParameters, restfulOpt);
                break;
            default:
                LOGGER.error(url + ": not supported request method: " + method);
                break;
        }
        return rsp;
    }

    private static synchronized Restful get2OSSHttpsRestInstance(String sslOptionFile) {
        // Creates the client once and lazily. The method lock makes concurrent first calls build
        // only one client, and later calls return it whatever sslOptionFile they pass.
        Restful res = INSTANCES.get("ossHttps");
        if (null != res) {
            return res;
        }

        LOGGER.info("init OSSHttpsRest");

        res = RestfulFactory.createHttpsRest(sslOptionFile, null);

        INSTANCES.put("ossHttps", res);
        return res;
    }

    /**
     * 判断发送消息是否成功
     * @param response 响应消息
     * @return true/false
     */
    public static boolean requestSucceed(RestfulResponse response) {
        // Accepts 200 and any status whose decimal text is "20" plus one more digit. For example,
        // 204 and 201 pass, while 210, 302 and a null response fail.
        return response != null && (response.getStatus() == 200 || String.valueOf(response.getStatus()).matches("20."));
    }

    /**
     * 从响应消息中获取Status和Content
     * @param response 响应消息
     * @return Status和Content
     */
    public static String getResponseMsg(RestfulResponse response) {
        // Handles a null response for logging: null gives "Null response", and anything else gives
        // the status and body text.
        return response == null ? "Null response"
            : "Status: " + response.getStatus() + ", content: " + response.getResponseContent();
    }
}
