/*
 * Lists every startup action with its phase; each constant builds its action object once, when the
 * enum loads, and declaration order is the order in which each phase runs or submits them.
 */
package com.cyrarex.mobile.start.init;

public enum InitActionForm {

	
	/**
	 * No-IO actions run one after another on the init thread, before any IO phase.
	 */
	USER_TRACK (ActionType.ACTION_NONE_IO, new UserTrackInitAction()),
	MY_SETTING (ActionType.ACTION_NONE_IO, new MySettingInitAction()),
	CUBE_IMAGE (ActionType.ACTION_NONE_IO, new CubeInitAction()),
	AGOO       (ActionType.ACTION_NONE_IO, new AgooInitAction()),
	SPDY       (ActionType.ACTION_NONE_IO, new SpdyAction()),
	
	PB_HOST_JUMP (ActionType.ACTION_CORE_IO, new HaitaoWeappDataInitAction()),
	MTOP       (ActionType.ACTION_CORE_IO, new MtopInitAction()),
	IMAGE_MEMORY (ActionType.ACTION_CORE_IO, new ImageMemoryInitAction()),

	AUTO_LOGIN   (ActionType.ACTION_NONE_CORE_IO, new AutoLoginInitAction()),
	TM_HONGBAO   (ActionType.ACTION_NONE_CORE_IO, new TMHongbaoInitAction()),
	SERVER_TIME   (ActionType.ACTION_NONE_CORE_IO, new ServerTimeInitAction()),
	CONFIG_CENTER   (ActionType.ACTION_NONE_CORE_IO, new ConfigCenterInitAction()),
	HOTPATCH      (ActionType.ACTION_NONE_CORE_IO, new HotpatchInitAction()),
	HYBRID      (ActionType.ACTION_NONE_CORE_IO, new HybridInitAction()),
	URL_WHITE_LIST(ActionType.ACTION_NONE_CORE_IO, new UrlWhiteListInitAction()),
	 ;

	

	/**
	 * AppLifeCircleUtil groups by the constant itself, so the numeric type and name do not decide
	 * the phase.
	 */
	enum ActionType {
		/**无网络无IO**/
		ACTION_NONE_IO(0, "无网络无IO"),
		
		/**核心 网络 IO**/
		ACTION_CORE_IO(1, "核心IO"),
		
		/**非核心 网络IO**/
		ACTION_NONE_CORE_IO(1, "非核心IO");
		
		private int type;
		private String name;

		private ActionType(int type, String name) {
			this.type = type;
			this.name = name;
		}

	}

	private ActionType actionType;
	private BaseInitAction initAction;

	private InitActionForm(ActionType actionType, BaseInitAction initAciton) {
		this.actionType = actionType;
		this.initAction = initAciton;
	}

	public ActionType getActionType() {
		return actionType;
	}
	/**
	 * Setters change the shared constant; the phase lists are built once, so a new type does not
	 * move the action, while a new action object is used if set before its phase runs.
	 */
	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}
	public BaseInitAction getInitAction() {
		return initAction;
	}
	public void setInitAction(BaseInitAction initAction) {
		this.initAction = initAction;
	}
}
