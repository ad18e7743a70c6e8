package com.taobao.wireless.trade.mcart.sdk.constant;

/**
 * Which client a cart serves. The value is what the gateway receives as "cartFrom".
 */
public enum CartFrom {
	DEFAULT_CLIENT("default_client"),
	DEFAULT_CLIENT_CROSS_STORE("default_client_cross_store"),
	TAOBAO_CLIENT("taobao_client"),
	TAOBAO_CLIENT_CROSS_STORE("taobao_client_cross_store"),
	TMALL_CLIENT("tmall_client"),
	TSM_CLIENT_NATIVE("tsm_client_native"),
	TSM_NATIVE_TAOBAO("tsm_native_taobao"),
	TSM_NATIVE_TAOBAO_CROSS_STORE("tsm_native_taobao_cross_store"),
	TSM_NATIVE_TMALL("tsm_native_tmall");

	private String value;

	private CartFrom(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public boolean isCrossCartFrom() {
		return this == TAOBAO_CLIENT_CROSS_STORE || this == DEFAULT_CLIENT_CROSS_STORE
				|| this == TSM_NATIVE_TAOBAO_CROSS_STORE;
	}

	/** The cross-store cart of this client; clients without one stay as they are. */
	public CartFrom convert2cross() {
		switch (this) {
			case TAOBAO_CLIENT:
				return TAOBAO_CLIENT_CROSS_STORE;
			case DEFAULT_CLIENT:
				return DEFAULT_CLIENT_CROSS_STORE;
			case TSM_NATIVE_TAOBAO:
				return TSM_NATIVE_TAOBAO_CROSS_STORE;
			default:
				return this;
		}
	}

	/** The value sent to the gateway: the cross-store cart asks as its own client. */
	public CartFrom convert2mtop() {
		switch (this) {
			case TAOBAO_CLIENT_CROSS_STORE:
				return TAOBAO_CLIENT;
			case DEFAULT_CLIENT_CROSS_STORE:
				return DEFAULT_CLIENT;
			case TSM_NATIVE_TAOBAO_CROSS_STORE:
				return TSM_NATIVE_TAOBAO;
			default:
				return this;
		}
	}

	public static CartFrom getCartFromByValue(String value) {
		for (CartFrom from : values()) {
			if (from.value.equals(value)) {
				return from;
			}
		}
		return DEFAULT_CLIENT;
	}
}
