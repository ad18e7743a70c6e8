/*
 * Converts between a Conversation's loosely typed view map and the ConversationViewMap cache
 * model, and decides when that cache is stale. convertConversationViewMapV2 reads the identifier,
 * channel, last-message summary and selected view-map keys into a model. setConversationViewMapV2
 * writes the model back under the same keys, plus lastViewMapMessageId and lastViewMapMessageTime,
 * which removeViewMapLastMessageInfoV2 later strips. checkViewMapVersionV2 compares a stored
 * last-message id and time with the conversation's summary. reconciliationViewMapV2 runs on
 * ViewMapScheduler's pool and asks the service to delete cached entries whose conversation code is
 * not in the current list.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewMapConfigUtil {

    /**
     * When non-null, each method here forwards its call, with its signature string and arguments,
     * to this object and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static String TAG = "conversationViewMapUpdate";


    /**
     * Builds a cache model from a conversation, and logs and returns null when the conversation is
     * null or its view map is null or empty. Identifier and channel values become strings by
     * concatenation with an empty string. The last-message id and time come from the content
     * summary, not from the view map.
     */
    public static ConversationViewMap convertConversationViewMapV2(@NonNull Conversation conversation ){
      IpChange change = $ipChange;
      if(change!=null&&change instanceof IpChange){
          return (ConversationViewMap)change.ipc$dispatch("convertConversationViewMapV2.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)Lcom/taobao/message/datasdk/facade/model/ConversationViewMap;",new Object[]{conversation});
      }
      if(conversation==null ||  conversation.getViewMap()==null|| conversation.getViewMap().size()==0){
          String errorMsg="convertConversationViewMap "+" param is null "+conversation;
          if(Env.isDebug() && conversation!=null){
              MessageLog.e(TAG,errorMsg);
          }else{
              MessageLog.e(TAG,errorMsg);
          }
          return null;
      }
        ConversationViewMap conversationViewMap=new ConversationViewMap();
        conversationViewMap.setConvCode(conversation.getConversationCode());
        conversationViewMap.setBizType(""+conversation.getConversationIdentifier().getBizType());
        conversationViewMap.setTargetId(""+conversation.getConversationIdentifier().getTarget().getTargetId());
        conversationViewMap.setTargetType(""+conversation.getConversationIdentifier().getTarget().getTargetType());

        conversationViewMap.setConversationName(""+conversation.getViewMap().get("displayName"));
        String  avatarURL=(String)conversation.getViewMap().get("avatarURL");
        // The avatar is copied only when non-empty, so otherwise the model keeps whatever it holds
        // by default.
        if(!TextUtils.isEmpty(avatarURL))
            conversationViewMap.setAvatarURL(avatarURL);
        conversationViewMap.setIdentityType(""+conversation.getChannelType());
        conversationViewMap.setCvsType("");

        // Both summary checks guard the chain. The message id also needs a non-null code, so a
        // summary without one yields a time but no id.
        if(conversation.getConversationContent()!=null && conversation.getConversationContent().getLastMessageSummary()!=null){
            if(conversation.getConversationContent().getLastMessageSummary().getCode()!=null)
              conversationViewMap.setLastMsgId(conversation.getConversationContent().getLastMessageSummary().getCode().getMessageId()); //最新消息ID
            conversationViewMap.setLastMsgTime(conversation.getConversationContent().getLastMessageSummary().getSendTime());   //最新消息时间
        }
        if(conversation.getConversationIdentifier()!=null)
           conversationViewMap.setEntityType(conversation.getConversationIdentifier().getEntityType());
        // profileExt and groupExt must hold Map values, since the cast throws for any other type;
        // the model receives the same map objects.
        if(conversation.getViewMap().get("profileExt")!=null){
            Map<String,Object> mapObjectFields=(Map<String,Object>)conversation.getViewMap().get("profileExt");
            conversationViewMap.setProfileExtMap(mapObjectFields);
        }

        if(conversation.getViewMap().get("groupExt")!=null){
            Map<String,Object> mapObjectFields=(Map<String,Object>)conversation.getViewMap().get("groupExt");
            conversationViewMap.setGroupExtMap(mapObjectFields);
        }


        // Only these eight keys go into the extension map, each only when its string value is
        // non-empty. For example, a view map with nick "a" and an empty groupRole yields extMap
        // {nick=a}. setConversationViewMapV2 copies this map back with putAll.
        Map<String, Object> fields=new HashMap<>();
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "lastMessageIcon"))) {
            fields.put("lastMessageIcon", ValueUtil.getString(conversation.getViewMap(), "lastMessageIcon"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "lastMsgSenderName"))) {
            fields.put("lastMsgSenderName", ValueUtil.getString(conversation.getViewMap(), "lastMsgSenderName"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "lastMsgSenderAvatarURL"))) {
            fields.put("lastMsgSenderAvatarURL", ValueUtil.getString(conversation.getViewMap(), "lastMsgSenderAvatarURL"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "lastMsgPlayState"))) {
            fields.put("lastMsgPlayState", ValueUtil.getString(conversation.getViewMap(), "lastMsgPlayState"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "group_members_count"))) {
            fields.put("group_members_count", ValueUtil.getString(conversation.getViewMap(), "group_members_count"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "groupRole"))) {
            fields.put("groupRole", ValueUtil.getString(conversation.getViewMap(), "groupRole"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "linkVGroupId"))) {
            fields.put("linkVGroupId", ValueUtil.getString(conversation.getViewMap(), "linkVGroupId"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "nick"))) {
            fields.put("nick", ValueUtil.getString(conversation.getViewMap(), "nick"));
        }

        conversationViewMap.setExtMap(fields);
        conversationViewMap.setConvCode(conversation.getConversationCode());

        return conversationViewMap;
    }


    /**
     * Writes a model back into the conversation's view map. Both the model and the conversation's
     * view map are dereferenced without checks, so both must be non-null. Text fields and maps are
     * written only when present, so an absent model value leaves the existing entry in place
     * instead of clearing it.
     */
    public static void setConversationViewMapV2(Conversation conversation,ConversationViewMap viewMap){
        IpChange change = $ipChange;
        if(change!=null&&change instanceof IpChange){
            change.ipc$dispatch("setConversationViewMapV2.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Lcom/taobao/message/datasdk/facade/model/ConversationViewMap;)V",new Object[]{conversation,viewMap});
            return ;
        }

        if(!TextUtils.isEmpty(viewMap.getAvatarURL())) conversation.getViewMap().put("avatarURL",viewMap.getAvatarURL());
        if(!TextUtils.isEmpty(viewMap.getConversationName())) conversation.getViewMap().put("displayName",viewMap.getConversationName());
        if(viewMap.getProfileExtMap()!=null)  conversation.getViewMap().put("profileExt",viewMap.getProfileExtMap());
        if(viewMap.getGroupExtMap()!=null)    conversation.getViewMap().put("groupExt",viewMap.getGroupExtMap());
        if(viewMap.getExtMap()!=null&&viewMap.getExtMap().size()>0) {
            // Extension keys overwrite any entries of the same name already in the view map.
            conversation.getViewMap().putAll(viewMap.getExtMap());
        }
        if(!TextUtils.isEmpty(viewMap.getLastMsgId())) conversation.getViewMap().put("lastViewMapMessageId",viewMap.getLastMsgId());
        // Unlike the id, the time is written in every case, so a model built without a summary
        // still stores whatever time it holds.
        conversation.getViewMap().put("lastViewMapMessageTime",viewMap.getLastMsgTime());


    }

    /**
     * 检查Map 数据的最后一条消息和会话的最后一条消息的id  时间比较是否一直
     * @param lastMsgId
     * @param lastMsgTime
     * @param conversation
     * @return 返回是否是新的版本viewMap
     */
    public static boolean checkViewMapVersionV2(String lastMsgId, long lastMsgTime ,Conversation conversation){
          IpChange change = $ipChange;
          if(change!=null&&change instanceof IpChange){
              return (Boolean)change.ipc$dispatch("checkViewMapVersionV2.(Ljava/lang/String;JLcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)Z",new Object[]{lastMsgId,lastMsgTime,conversation});
          }

          // Entity type U never counts as a newer version, and neither does a conversation matched
          // by isFilterConversationV2. Both checks run before the summary is read.
          if(conversation.getConversationIdentifier()!=null && TextUtils.equals(conversation.getConversationIdentifier().getEntityType(),"U")){
              return false ;
          }
          if(isFilterConversationV2(conversation))
          return false;

          if(conversation.getConversationContent()!=null && conversation.getConversationContent().getLastMessageSummary()!=null){
              long targetMsgTime=conversation.getConversationContent().getLastMessageSummary().getSendTime();
              String targetMsgId=null;
              if(conversation.getConversationContent().getLastMessageSummary().getCode()!=null)
                  targetMsgId=conversation.getConversationContent().getLastMessageSummary().getCode().getMessageId();
              // Newer means a later send time, or a non-empty summary id that differs from the
              // stored id. Example: with stored time 100 and id a, a summary at time 120 returns
              // true, time 100 with id a returns false, and time 90 with id b returns true.
              if(targetMsgTime > lastMsgTime || (!TextUtils.isEmpty(targetMsgId) && !TextUtils.equals(targetMsgId,lastMsgId)) ){
                  return true;
              }
          }
        // A conversation with no content or no summary also yields false.
        return false;
    }

    /**
     * imba 号机会话过滤
     */
    public static boolean isFilterConversationV2(Conversation conversation){
        IpChange change = $ipChange;
        if(change!=null&&change instanceof IpChange){
            return (Boolean)change.ipc$dispatch("isFilterConversationV2.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)Z",new Object[]{conversation});
        }
        // The channel type is compared as text after concatenation, so it matches when its string
        // form is imba. The identifier is null-checked before its biz type is compared with 0.
        return TextUtils.equals(""+conversation.getChannelType(), "imba") && conversation.getConversationIdentifier() != null
                && TextUtils.equals(conversation.getConversationIdentifier().getBizType(), "0");
    }

    /**
     * 移除会话中，viewMap中最后一条消息缓存数据
     */
    public static void removeViewMapLastMessageInfoV2(Conversation conversation){
           IpChange change = $ipChange;
           if(change!=null&&change instanceof IpChange){
               change.ipc$dispatch("removeViewMapLastMessageInfoV2.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)V",new Object[]{conversation});
               return ;
           }
           // Removes the last-message keys written by setConversationViewMapV2 and by the
           // extension copy. It leaves group_members_count, groupRole, linkVGroupId, nick,
           // displayName, avatarURL and the ext maps untouched. A null view map is ignored.
           Map<String,Object> viewMap =conversation.getViewMap();
            if(viewMap!=null){
                viewMap.remove("lastMessageIcon");
                viewMap.remove("lastMsgPlayState");
                viewMap.remove("lastMsgSenderAvatarURL");
                viewMap.remove("lastMsgSenderName");
                viewMap.remove("lastViewMapMessageTime");
                viewMap.remove("lastViewMapMessageId");
            }
    }


    /**
     * 会话与缓存对账
     * @param conversations
     * @param cacheConversationViewMaps
     * @param mService
     */
    public static void reconciliationViewMapV2(final List<Conversation>conversations , final List<ConversationViewMap> cacheConversationViewMaps, final IConversationViewMapServiceFacde mService){
        IpChange change = $ipChange;
        if(change!=null&&change instanceof IpChange){
            change.ipc$dispatch("reconciliationViewMapV2.(Ljava/util/List;Ljava/util/List;Lcom/taobao/message/datasdk/facade/inter/IConversationViewMapServiceFacde;)V",new Object[]{conversations,cacheConversationViewMaps,mService});
            return ;
        }
        // With no cached entries there is nothing to reconcile, so no task is scheduled. The task
        // reads both lists later on a pool thread and sees them as they are at that time.
        if(cacheConversationViewMaps==null || cacheConversationViewMaps.size()==0)
            return;
        ViewMapScheduler.doAsyncRun(new BaseRunnable(){
            @Override
            public void execute() {

                Set<String> oemConversationSets=new HashSet<>();
                List<String> needRemoveList=new ArrayList<String>();
                // A null or empty conversation list marks every cached entry for removal.
                boolean removeAllCacheData=conversations==null||conversations.size()==0?true:false;
                if(!removeAllCacheData){
                    for(Conversation conversation:conversations){
                        // Null conversations and empty codes are skipped, so they protect no
                        // cached entry.
                        if(conversation !=null && !TextUtils.isEmpty(conversation.getConversationCode()))
                        oemConversationSets.add(conversation.getConversationCode());
                    }
                }
                // cached entries without a matching conversation are removed
                for(ConversationViewMap conversationViewMap:cacheConversationViewMaps){
                    // add returns true only for a code not yet in the set, which means a code with
                    // no current conversation. Because the code is then added, a second cached
                    // entry with the same code is not listed again. Example: conversations {A,B}
                    // and cache {B,C,C} give needRemoveList [C].
                    if(oemConversationSets.add(conversationViewMap.getConvCode()) || removeAllCacheData)
                        needRemoveList.add(conversationViewMap.getConvCode());
                }
                // Deletion is skipped when nothing is listed or no service was passed.
                if(needRemoveList.size()>0 && mService!=null)
                mService.deleteConversationViewMap(needRemoveList);
            }
        });




    }




}
