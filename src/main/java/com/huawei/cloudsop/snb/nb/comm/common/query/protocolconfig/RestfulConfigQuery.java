/*
 * Fetches RESTful configs as RestfulConfig objects. Unlike the Kafka, Syslog and Websocket
 * queries, it calls UIConfigQuery.getConnectionInnerConfig rather than getConnectionConfig.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig;

import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigQuery;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.RestfulConfig;
import com.huawei.cloudsop.snb.nb.comm.common.util.CommonConstants;

import java.util.List;

/**
 * Restful代理配置查询
 *
 */
class RestfulConfigQuery extends ProtocolConfigQuery {
    @Override
    public List getProtocolConfig() {
        return UIConfigQuery.getConnectionInnerConfig(CommonConstants.PROTOCOL_RESTFUL, null, RestfulConfig.class);
    }
}
