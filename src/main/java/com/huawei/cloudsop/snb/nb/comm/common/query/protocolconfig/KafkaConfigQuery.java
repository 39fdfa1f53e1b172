/*
 * Fetches the Kafka connection configs through UIConfigQuery.getConnectionConfig as KafkaConfig
 * objects, passing null as the second argument.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig;

import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigQuery;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.KafkaConfig;
import com.huawei.cloudsop.snb.nb.comm.common.util.CommonConstants;

import java.util.List;

public class KafkaConfigQuery extends ProtocolConfigQuery {
    @Override
    public List getProtocolConfig() {
        return UIConfigQuery.getConnectionConfig(CommonConstants.PROTOCOL_KAFKA, null, KafkaConfig.class);
    }
}
