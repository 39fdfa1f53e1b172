/*
 * Fetches the Websocket connection configs through UIConfigQuery.getConnectionConfig as
 * WebsocketConfig objects, passing null as the second argument.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig;

import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigQuery;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.WebsocketConfig;
import com.huawei.cloudsop.snb.nb.comm.common.util.CommonConstants;

import java.util.List;

class WebsocketConfigQuery extends ProtocolConfigQuery {

    @Override
    public List getProtocolConfig() {
        return UIConfigQuery.getConnectionConfig(CommonConstants.PROTOCOL_WEBSOCKET, null, WebsocketConfig.class);
    }
}
