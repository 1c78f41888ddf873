package com.huawei.gameqos.config;

import android.content.Context;

import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.GameQosStartParameters;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.StatisticsCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the measurement for one start of the SDK: the game context from the start parameters and
 * the switches, and the controller that runs on it.
 */
public final class GameQosIpAgent {

    private GameQosIpAgent() {
    }

    public static final class Builder {

        private final Context context;

        private GameQosStartParameters startParameters;

        private boolean qosEnabled;

        private boolean qosDebug;

        private StatisticsCallBack statisticsCallBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStartParameters(GameQosStartParameters startParameters) {
            this.startParameters = startParameters;
            return this;
        }

        public Builder setQosEnabled(boolean qosEnabled) {
            this.qosEnabled = qosEnabled;
            return this;
        }

        public Builder setQosDebug(boolean qosDebug) {
            this.qosDebug = qosDebug;
            return this;
        }

        public Builder setStatisticsCallBack(StatisticsCallBack statisticsCallBack) {
            this.statisticsCallBack = statisticsCallBack;
            return this;
        }

        public IpChangeObserver build() {
            GameQosContext config = new GameQosContext(context);
            GameQosStartParameters p = startParameters;
            if (p != null) {
                config.setGameId(p.getGameId());
                config.setQosSessionId(p.getQosSessionId());
                List<Server> servers = p.getGameServerInfo();
                config.setGameServerInfo(servers == null ? new ArrayList<Server>() : new ArrayList<>(servers));
                config.setGameNoSpeedServerIp(p.getGameNoSpeedServerIp());
                config.setGameNoSpeedServerIpPort(p.getGameNoSpeedServerIpPort());
                config.setGameSpeedServerIp(p.getGameSpeedServerIp());
                config.setGameSpeedServerIpPort(p.getGameSpeedServerIpPort());
                config.setGameDataUploadUrl(p.getGameDataUploadUrl());
                config.setGameQosReqUrl(p.getGameQosReqUrl());
                config.setMsisdn(p.getMsisdn());
                config.setImei(p.getImei());
                config.setImsi(p.getImsi());
                config.setAppVersionName(p.getAppVersionName());
                config.setGameQosStartTime(p.getStartTime());
                config.setAuUserName(p.getAuUserName());
                config.setAuPassword(p.getAuPassword());
                config.setAuthFlag(p.isAuthFlag());
                if (p.getStatPeroid() > 0) {
                    config.setStatPeriod(p.getStatPeroid());
                }
                config.setServiceId(p.getServiceId());
                config.setPartnerId(p.getPartnerId());
                config.setDmRat(p.getDmNetworkRat());
                config.setDmPlmn(p.getDmNetworkPlmn());
                config.setTimeOffset(p.getTimeOffset());
                config.setSubscriptionMode(p.getSubscriptionMode());
                config.setInterfereMode(p.getInterfereMode());
            }
            config.setDebug(qosEnabled);
            config.setShowLog(qosDebug);
            config.setKeepLocalRecords(GameQosService.isKeepLocalRecords());
            config.setSeqQos(GameQosService.isSeqQos());
            config.setStatisticsCallBack(statisticsCallBack);
            return new QosController(config);
        }
    }
}
