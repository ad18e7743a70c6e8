/*
 * Stand-in for the message SDK's native engine (libaim and libmessagesdkwrapper, with the sqlite3 and
 * Peregrine_lite libraries they load): the engine itself is not rebuilt. Each JNI method of the SDK's wrapper
 * classes is here so that the project's Java code runs: handles are 1, binds and attaches succeed, and every
 * call with a callback ends at once, successful and with no data (a DataCallback completes; a result-code
 * callback gets error code 0, a null value, or handle 1); a login is reported signed in. Nothing is stored,
 * sent or synced, and no other event is raised. The build compiles it for the host with gcc (pom.xml).
 */
#include <jni.h>

#define F(ret, cls, name) JNIEXPORT ret JNICALL Java_com_##cls##_##name
#define E JNIEnv *e, jobject self
#define RC "com/taobao/messagesdkwrapper/messagesdk/model/ResultCode"
#define SRC "com/taobao/messagesdkwrapper/syncsdk/model/ResultCode"

static void complete(JNIEnv *e, jobject cb) {
    if (cb == NULL) return;
    jmethodID m = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, cb), "onComplete", "()V");
    (*e)->CallVoidMethod(e, cb, m);
}

/* Gives a result-code callback a successful code and, by kind, a null value (VALUE), nothing (CODE) or handle 1. */
enum { VALUE, CODE, HANDLE };

static void answer(JNIEnv *e, jobject cb, int kind) {
    if (cb == NULL) return;
    jclass k = (*e)->FindClass(e, kind == VALUE ? RC : SRC);
    jobject ok = (*e)->NewObject(e, k, (*e)->GetMethodID(e, k, "<init>", "(II)V"), 0, 0);
    jclass c = (*e)->GetObjectClass(e, cb);
    if (kind == VALUE) (*e)->CallVoidMethod(e, cb, (*e)->GetMethodID(e, c, "run", "(L" RC ";Ljava/lang/Object;)V"), ok, NULL);
    else if (kind == CODE) (*e)->CallVoidMethod(e, cb, (*e)->GetMethodID(e, c, "run", "(L" SRC ";)V"), ok);
    else (*e)->CallVoidMethod(e, cb, (*e)->GetMethodID(e, c, "run", "(L" SRC ";J)V"), ok, (jlong) 1);
}

/* A login is answered at once as the engine reports one: net status 4, signed in, to the login service. */
static void signedIn(JNIEnv *e, jobject service) {
    (*e)->CallVoidMethod(e, service, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, service), "onNetStatusChanged", "(I)V"), 4);
}

F(jlong, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, createSyncBizMgrObject)(E) { return 1; }
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, onAccsConnect)(E, jstring a0) {}
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, onAccsDisconnect)(E, jstring a0) {}
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, onAccsDataNtf)(E, jstring a0, jstring a1, jstring a2) {}
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, onRunTask)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, initSyncSDK)(E, jlong a0, jobject a1, jobject a2) { answer(e, a2, CODE); }
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, unInitSyncSDK)(E, jlong a0, jobject a1) { answer(e, a1, CODE); }
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, initSyncBiz)(E, jlong a0, jstring a1, jobject a2) { answer(e, a2, CODE); }
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, unInitSyncBiz)(E, jlong a0, jstring a1, jobject a2) { answer(e, a2, CODE); }
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, getSyncSessionImpl)(E, jlong a0, jstring a1, jstring a2, jobject a3) { answer(e, a3, HANDLE); }
F(jboolean, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, ManualSyncWithBizType)(E, jlong a0, jstring a1, jobject a2) { return JNI_TRUE; }
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, Reset)(E, jlong a0, jstring a1, jobject a2) { answer(e, a2, CODE); }
F(jboolean, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, attachSyncSession)(E, jlong a0, jobject a1) { return JNI_TRUE; }
F(void, taobao_messagesdkwrapper_syncsdk_SyncSDKBizMgr, destroy)(E, jlong a0) {}

F(void, taobao_messagesdkwrapper_syncsdk_internal_CallbackResultCodeString, run)(E, jlong a0, jobject a1, jstring a2) {}
F(void, taobao_messagesdkwrapper_syncsdk_internal_CallbackResultCodeString, destroy)(E, jlong a0) {}

F(jlong, taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr, createMessageBizMgrObject)(E) { return 1; }
F(void, taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr, initMessageSDK)(E, jlong a0, jobject a1) {}
F(void, taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr, unInitMessageSDK)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr, onRunTask)(E, jlong a0) {}
F(jboolean, taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr, deleteSubSDKDataFolder)(E, jlong a0, jstring a1, jint a2) { return JNI_TRUE; }
F(void, taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr, appDidEnterBackground)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr, appWillEnterForeground)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr, destroy)(E, jlong a0) {}

F(void, taobao_messagesdkwrapper_messagesdk_config_ConfigBiz, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_config_ConfigBiz, initDomain)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_config_ConfigBiz, refresh)(E, jlong a0, jobject a1, jboolean a2, jobject a3, jobject a4) { complete(e, a4); }
F(void, taobao_messagesdkwrapper_messagesdk_config_ConfigBiz, getConfigs)(E, jlong a0, jstring a1, jobject a2, jint a3, jobject a4, jobject a5) { complete(e, a5); }

F(jlong, taobao_messagesdkwrapper_messagesdk_config_ConfigMgr, createGlobalConfigMgrObject)(E) { return 1; }
F(jlong, taobao_messagesdkwrapper_messagesdk_config_ConfigMgr, createCustomConfigMgrObject)(E, jstring a0, jstring a1) { return 1; }
F(void, taobao_messagesdkwrapper_messagesdk_config_ConfigMgr, destroy)(E, jlong a0) {}
F(jboolean, taobao_messagesdkwrapper_messagesdk_config_ConfigMgr, bindConfigBiz)(E, jlong a0, jobject a1) { return JNI_TRUE; }
F(void, taobao_messagesdkwrapper_messagesdk_config_ConfigMgr, initConfigMgr)(E, jlong a0, jobject a1) {}
F(void, taobao_messagesdkwrapper_messagesdk_config_ConfigMgr, unInitConfigMgr)(E, jlong a0) {}

F(void, taobao_messagesdkwrapper_messagesdk_config_internal_ConfigUpdateListener, onVersionUpdate)(E, jlong a0, jobject a1) {}
F(void, taobao_messagesdkwrapper_messagesdk_config_internal_ConfigUpdateListener, destroy)(E, jlong a0) {}

F(void, taobao_messagesdkwrapper_messagesdk_config_internal_CallbackResultCodeConfigVersions, run)(E, jlong a0, jobject a1, jobject a2) {}
F(void, taobao_messagesdkwrapper_messagesdk_config_internal_CallbackResultCodeConfigVersions, destroy)(E, jlong a0) {}

F(void, taobao_messagesdkwrapper_messagesdk_config_internal_CallbackResultCodeSyncConfigResult, run)(E, jlong a0, jobject a1, jobject a2) {}
F(void, taobao_messagesdkwrapper_messagesdk_config_internal_CallbackResultCodeSyncConfigResult, destroy)(E, jlong a0) {}

F(void, taobao_messagesdkwrapper_messagesdk_config_internal_CallbackResultCodeConfigInfos, run)(E, jlong a0, jobject a1, jobject a2) {}
F(void, taobao_messagesdkwrapper_messagesdk_config_internal_CallbackResultCodeConfigInfos, destroy)(E, jlong a0) {}

F(jlong, taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr, createProfileMgrObject)(E, jstring a0, jint a1) { return 1; }
F(void, taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr, initProfileMgr)(E, jlong a0, jobject a1) {}
F(void, taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr, unInitProfileMgr)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr, destroy)(E, jlong a0) {}
F(jboolean, taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr, bindRelationBiz)(E, jlong a0, jobject a1) { return JNI_TRUE; }

F(void, taobao_messagesdkwrapper_messagesdk_profile_RelationService, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_profile_RelationService, listAllRelations)(E, jlong a0, jobject a1, jint a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_profile_RelationService, listRelationsByRelationParams)(E, jlong a0, jobject a1, jint a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_profile_RelationService, updateRelation)(E, jlong a0, jobject a1, jobject a2) { complete(e, a2); }
F(void, taobao_messagesdkwrapper_messagesdk_profile_RelationService, deleteRelationsByParams)(E, jlong a0, jobject a1, jobject a2) { complete(e, a2); }
F(void, taobao_messagesdkwrapper_messagesdk_profile_RelationService, searchRelation)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }

F(void, taobao_messagesdkwrapper_messagesdk_profile_ProfileService, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_profile_ProfileService, listProfile)(E, jlong a0, jobject a1, jint a2, jobject a3) { complete(e, a3); }

F(jlong, taobao_messagesdkwrapper_messagesdk_group_GroupMgr, createGroupMgrObject)(E, jstring a0, jint a1) { return 1; }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMgr, initGroupMgr)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMgr, unInitGroupMgr)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMgr, destroy)(E, jlong a0) {}
F(jboolean, taobao_messagesdkwrapper_messagesdk_group_GroupMgr, bindGroupBiz)(E, jlong a0, jobject a1) { return JNI_TRUE; }
F(jboolean, taobao_messagesdkwrapper_messagesdk_group_GroupMgr, bindGroupMemberBiz)(E, jlong a0, jobject a1) { return JNI_TRUE; }

F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, listGroupAllMembersWithGroupId)(E, jlong a0, jobject a1, jint a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, listGroupMembersWithMemberIds)(E, jlong a0, jobject a1, jobject a2, jint a3, jobject a4) { complete(e, a4); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, listGroupMembersWithTargetsMap)(E, jlong a0, jobject a1, jint a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, inviteGroupMembers)(E, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4) { complete(e, a4); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, joinGroup)(E, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4) { complete(e, a4); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, deleteGroupMembers)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, exitFromGroup)(E, jlong a0, jobject a1, jobject a2) { complete(e, a2); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, updateGroupMember)(E, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4) { complete(e, a4); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, blackGroupMember)(E, jlong a0, jobject a1, jobject a2, jboolean a3, jobject a4) { complete(e, a4); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, listGroupMemberWithGroupRole)(E, jlong a0, jobject a1, jstring a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_group_GroupMemberService, searchGroupMember)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }

F(jlong, taobao_messagesdkwrapper_messagesdk_login_LoginMgr, createLoginMgrObject)(E, jstring a0, jint a1) { return 1; }
F(jboolean, taobao_messagesdkwrapper_messagesdk_login_LoginMgr, bindLoginBiz)(E, jlong a0, jobject a1) { return JNI_TRUE; }
F(void, taobao_messagesdkwrapper_messagesdk_login_LoginMgr, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_login_LoginMgr, initLoginMgr)(E, jlong a0, jobject a1) {}
F(void, taobao_messagesdkwrapper_messagesdk_login_LoginMgr, unInitLoginMgr)(E, jlong a0) {}

F(void, taobao_messagesdkwrapper_messagesdk_login_LoginService, isNetAvailable)(E, jlong a0, jobject a1) { answer(e, a1, VALUE); }
F(void, taobao_messagesdkwrapper_messagesdk_login_LoginService, getNetType)(E, jlong a0, jobject a1) { answer(e, a1, VALUE); }
F(void, taobao_messagesdkwrapper_messagesdk_login_LoginService, getNetStatus)(E, jlong a0, jobject a1) { answer(e, a1, VALUE); }
F(void, taobao_messagesdkwrapper_messagesdk_login_LoginService, isLocalLogin)(E, jlong a0, jobject a1) { answer(e, a1, VALUE); }
F(void, taobao_messagesdkwrapper_messagesdk_login_LoginService, login)(E, jlong a0, jobject a1) { signedIn(e, self); }
F(void, taobao_messagesdkwrapper_messagesdk_login_LoginService, logout)(E, jlong a0, jobject a1, jobject a2) { answer(e, a2, VALUE); }
F(void, taobao_messagesdkwrapper_messagesdk_login_LoginService, destroy)(E, jlong a0) {}

F(jlong, taobao_messagesdkwrapper_messagesdk_msg_MessageMgr, createMessageMgrObject)(E, jstring a0, jint a1) { return 1; }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageMgr, unInitMessageMgr)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageMgr, destroy)(E, jlong a0) {}
F(jboolean, taobao_messagesdkwrapper_messagesdk_msg_MessageMgr, bindMessageBiz)(E, jlong a0, jobject a1) { return JNI_TRUE; }
F(jboolean, taobao_messagesdkwrapper_messagesdk_msg_MessageMgr, bindConversationBiz)(E, jlong a0, jobject a1) { return JNI_TRUE; }

F(void, taobao_messagesdkwrapper_messagesdk_msg_ConversationService, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_msg_ConversationService, listConversationWhenSyncDowngrade)(E, jlong a0, jobject a1, jobject a2) { complete(e, a2); }

F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, listMessageByConversationCode)(E, jlong a0, jstring a1, jobject a2, jint a3, jint a4, jobject a5, jobject a6) { complete(e, a6); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, listMessageByTag)(E, jlong a0, jobject a1, jobject a2, jint a3, jint a4, jobject a5, jobject a6) { complete(e, a6); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, listMessageByMessageCode)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, listMessageByFilter)(E, jlong a0, jstring a1, jobject a2, jobject a3, jint a4, jint a5, jobject a6, jobject a7) { complete(e, a7); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, sendMessages)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, reSendMessage)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, sendLocalMessages)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, addSmartMessage)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, deleteMessage)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, deleteMessageByConversationCodes)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, deleteMessageByTags)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, revokeMessage)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, updateMessage)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, searchMessage)(E, jlong a0, jobject a1, jobject a2, jobject a3) { complete(e, a3); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, listMessageReceiverBrief)(E, jlong a0, jstring a1, jobject a2, jint a3, jobject a4, jobject a5) { complete(e, a5); }
F(void, taobao_messagesdkwrapper_messagesdk_msg_MessageService, listMessageReceiverDetail)(E, jlong a0, jstring a1, jobject a2, jint a3, jobject a4, jobject a5) { complete(e, a5); }

F(void, taobao_messagesdkwrapper_messagesdk_internal_CallbackResultCodeString, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_internal_CallbackResultCodeString, run)(E, jlong a0, jobject a1, jstring a2) {}

F(void, taobao_messagesdkwrapper_messagesdk_internal_CallbackResultCodeBoolean, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_internal_CallbackResultCodeBoolean, run)(E, jlong a0, jobject a1, jobject a2) {}

F(void, taobao_messagesdkwrapper_messagesdk_internal_ConfigurableListener, destroy)(E, jlong a0) {}
F(void, taobao_messagesdkwrapper_messagesdk_internal_ConfigurableListener, onConfigChanged)(E, jlong a0) {}

F(void, alibaba_dingtalk_androidarkbridge_ArkAccsProxy, nativeOnAccsStatusChanged)(E, jlong a0, jboolean a1) {}
F(void, alibaba_dingtalk_androidarkbridge_ArkAccsProxy, nativeOnRecv)(E, jlong a0, jstring a1, jbyteArray a2) {}
F(void, alibaba_dingtalk_androidarkbridge_ArkAccsProxy, nativeOnSendDataError)(E, jlong a0, jstring a1, jstring a2, jint a3) {}

F(void, alibaba_dingtalk_androidarkbridge_ArkAccsBinding, nativeBindingAccs)(E) {}
