/*
 * Fetches UI configuration from a REST service and turns each reply into a list of typed beans.
 * Every public query builds its own request parameters and URL, then hands them to dispatchGet.
 * dispatchGet sends an HTTPS GET, checks the status, unwraps the data field of the reply envelope
 * and converts it to the requested element class. Every failure path returns a new empty list, so
 * callers never get null. The checker classes call it on each polling run.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.KafkaConfig;
import com.huawei.cloudsop.snb.nb.comm.common.util.CommonConstants;
import com.huawei.cloudsop.snb.nb.comm.common.util.HttpUtils;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.Business;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.CompositeScene;
import com.huawei.cloudsop.snb.sdk.bean.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIConfigQuery{
    private static final Logger LOGGER = LoggerFactory.getLogger(UIConfigQuery.class);
    /**
     * Sent as the state or status filter value, so only enabled records are returned.
     */
    private static final String ENABLE_STATE = "1";
    /**
     * Sent as the type filter when scenes are queried for one business.
     */
    private static final String BUSINESS_TYPE = "2";

    /**
     * 查询指定业务映射的协议类型
     */
    public static List<String> queryProtocolsOfScene(String businessType) {
        // The scene's business type goes in as scene-value, together with the type and state
        // filters, so the reply holds only enabled scenes of that business.
        RestfulParametes restParameters = new RestfulParametes();
        restParameters.put("type", BUSINESS_TYPE);
        restParameters.put("scene-value", businessType);
        restParameters.put("state", ENABLE_STATE);
        List<CompositeScene> compositeScenes = dispatchGet(restParameters, HttpUtils.SCENE_CONFIG_URL,
                CompositeScene.class);
        List<String> protocols = new ArrayList<>();
        // Each scene adds one entry, so duplicate protocol types are kept, and an empty reply
        // gives an empty list.
        compositeScenes.forEach(compositeScene -> protocols.add(compositeScene.getProtocolType()));
        return protocols;
    }

    /**
     * Runs the unfiltered-or-topic query below, then lets the caller's parser reduce the business
     * list to any result type.
     */
    public static <T> T queryBusiness(String topicId, Function<List<Business>, T> parser) {
        return parser.apply(queryBusiness(topicId));
    }

    /**
     * 发送business当前配置查询请求
     *
     * @return 查询结果列表
     */
    public static List<Business> queryBusiness(String topicId) {
        RestfulParametes restParameters = new RestfulParametes();
        restParameters.put("status", ENABLE_STATE);
        // A null or blank topic leaves out the topic filter, which queries every enabled business.
        if (StringUtils.isNotBlank(topicId)) {
            restParameters.put("topic", topicId);
        }
        return dispatchGet(restParameters, HttpUtils.BUSINESS_CONFIG_URL, Business.class);
    }

    /**
     * 查询指定协议的连接配置
     *
     * @param protocol       协议类型
     * @param id             配置ID
     * @param targetClass    泛型Class类型
     * @param <T>            泛型类型
     */
    public static <T> List<T> getConnectionConfig(String protocol, String id, Class<T> targetClass){
        // false selects the plain URL, without the internal-instance category suffix.
        return getConnectionConfigInner(protocol, id, targetClass, false);
    }

    /**
     * 查询指定协议的内部实例配置
     *
     * @param protocol       协议类型
     * @param id             配置ID
     * @param targetClass    泛型Class类型
     * @param <T>            泛型类型
     */
    public static <T> List<T> getConnectionInnerConfig(String protocol, String id, Class<T> targetClass) {
        return getConnectionConfigInner(protocol, id, targetClass, true);
    }

    /**
     * 查询指定协议的配置
     *  @param protocol       协议类型
     * @param id             配置ID
     * @param targetClass    泛型Class类型
     * @param isInner        是否查询内部实例
     * @param <T>            泛型类型
     */
    private static <T> List<T> getConnectionConfigInner(String protocol, String id, Class<T> targetClass, boolean isInner) {
        RestfulParametes restfulParametes = new RestfulParametes();
        // A blank id leaves out config-index, so every configuration of the protocol is returned.
        if (StringUtils.isNotBlank(id)) {
            restfulParametes.put("config-index", id);
        }
        String innerQueryParam = "";
        if (isInner) {
            // This suffix becomes part of the URL string itself and is not added to the request
            // parameters.
            innerQueryParam = "?category-name=internal-instance";
        }
        // The URL template takes two format arguments: the protocol, then the suffix, which is
        // empty for ordinary queries.
        String url = String.format(Locale.ENGLISH, HttpUtils.CONNECTIONS_CONFIG_URL, protocol,
                innerQueryParam);
        return dispatchGet(restfulParametes, url, targetClass);
    }

    /**
     * 查询Kafka连接实例配置
     */
    public static List<KafkaConfig> getKafkaConfig(String id) {
        return getConnectionConfig(CommonConstants.PROTOCOL_KAFKA, id, KafkaConfig.class);
    }

    public static <T> List<T> dispatchGet(RestfulParametes restfulParametes, String url, Class<T> targetClass) {
        RestfulResponse rsp = HttpUtils.sendRequest("https", HttpUtils.HTTPMethods.GET, url,
                restfulParametes, null);
        if (rsp == null) {
            return new ArrayList<>(0);
        }
        LOGGER.debug("dispatch(): successful. HttpCode {}, URL: {}", rsp.getStatus(), url);
        // Integer division accepts the whole 2xx range: for example 204 / 100 is 2, while 404 /
        // 100 is 4 and returns an empty list.
        if (rsp.getStatus() / 100 != 2) {
            LOGGER.error("dispatch() NBIFrmConfigService response status error, url:{}, httpCode:{}, rsp:{}", url,
                    rsp.getStatus(), rsp.getResponseContent());
            return new ArrayList<>(0);
        }
        String rspStr = rsp.getResponseContent();
        //解析接口返回参数
        Response response = null;
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // The reply body is first read as the generic Response envelope, and only its data
            // field is used.
            response = objectMapper.readValue(rspStr, Response.class);
        } catch (IOException e) {
            LOGGER.warn("dispatch(): parse response failed url {}", url);
        }

        // A body that cannot be parsed, or an envelope with no data, gives an empty list.
        if (response == null || response.getData() == null) {
            return new ArrayList<>(0);
        }

        try {
            ObjectMapper mapper = new ObjectMapper();
            // The data is written back to JSON and read again as List of targetClass, because the
            // envelope holds it as untyped maps and lists.
            return mapper.readValue(mapper.writeValueAsString(response.getData()),
                    mapper.getTypeFactory().constructParametricType(List.class, targetClass));
        } catch (JsonProcessingException e) {
            LOGGER.warn("dispatch() jsonEx: ", e);
        }
        //解析data对象失败
        return new ArrayList<>(0);
    }
}
