/*
 * Fetches the Syslog connection configs through UIConfigQuery.getConnectionConfig as SyslogConfig
 * objects, passing null as the second argument.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig;

import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigQuery;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.SyslogConfig;
import com.huawei.cloudsop.snb.nb.comm.common.util.CommonConstants;

import java.util.List;

class SyslogConfigQuery extends ProtocolConfigQuery {

    @Override
    public List getProtocolConfig() {
        return UIConfigQuery.getConnectionConfig(CommonConstants.PROTOCOL_SYSLOG, null, SyslogConfig.class);
    }
}
