/*
 * Holds one dispatch configuration and judges its completeness through isValid. A fresh instance
 * starts degraded, with the DEGRADED domain type and no version, domain, environment or strategy,
 * so it is invalid until all four are filled. The nested enum pairs each domain type with its
 * lowercase string. FailOverStrategy carries the switch, the failure count and the period that
 * govern fail-over.
 */
package mtopsdk.mtop.dispatch;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 下发的调度配置：版本、域名类型与域名、所属环境、是否已降级，以及失败降级策略。
 * 以JSON形式存储（见 DispatchConfigManager），故字段公开、保留无参构造。
 */
public class DispatchConfig {

    public String version;

    public DomainTypeEnum domainType = DomainTypeEnum.DEGRADED;

    public String domain;

    public EnvModeEnum envMode;

    /**
     * 默认为降级状态，解析出 aserver 域名后才置为 false
     */
    public boolean degraded = true;

    public FailOverStrategy failOverStrategy;

    public DispatchConfig() {
    }

    /**
     * 版本、域名、环境和降级策略都齐全时才有效
     */
    public boolean isValid() {
        // Empty strings count as missing, and degraded and domainType play no part, so a degraded
        // config can still be valid. For example, version "1", a domain, envMode ONLINE and a
        // strategy give true, while version "" gives false.
        return version != null && version.length() > 0
                && domain != null && domain.length() > 0
                && envMode != null && failOverStrategy != null;
    }

    @Override
    public String toString() {
        return "DispatchConfig [version=" + version + ", domainType=" + domainType + ", domain=" + domain
                + ", envMode=" + envMode + ", degraded=" + degraded + ", failOverStrategy=" + failOverStrategy + "]";
    }

    public enum DomainTypeEnum {
        ASERVER("aserver"),
        DEGRADED("degraded");

        private final String domainType;

        DomainTypeEnum(String domainType) {
            this.domainType = domainType;
        }

        public String getDomainType() {
            return domainType;
        }
    }

    /**
     * Not static, so each instance is bound to an enclosing DispatchConfig and is created through
     * one.
     */
    public class FailOverStrategy {

        /**
         * Off unless enabled; the count and period below default to zero.
         */
        public boolean isEnableFailOver = false;

        /**
         * 统计时段内触发降级的失败次数
         */
        public long failed_times;

        /**
         * 统计时段（秒）
         */
        public long failed_period;

        public FailOverStrategy() {
        }

        @Override
        public String toString() {
            return "FailOverStrategy [isEnableFailOver=" + isEnableFailOver + ", failed_times=" + failed_times
                    + ", failed_period=" + failed_period + "]";
        }
    }
}
