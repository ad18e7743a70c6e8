/*
 * Gives an interactive detail screen one entry point into the messaging data services for one
 * conversation target, identity and data source. The constructor looks up the message, profile,
 * conversation, expression, like/comment and goods services once, and later calls reuse them. Like
 * and comment actions go to the like/comment service together with the target, business type and
 * entity type held here. Message, member, conversation and update calls mostly run on the shared
 * thread pool and answer through the caller's DataCallback. Goods lookups are returned as RxJava
 * Observables that zip up to three item fetches into one list.
 */
package com.taobao.message.chat.interactive.helper;

import android.text.SpannableString;

import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.GoodsInfo;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.groupbiz.MemberMergeImpl;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveDetailHelper {

  private static final String TAG = "InteractiveDetailHelper";
  private volatile MessageSender mMessageSender;
  /**
   * The business type as a string, built once in the constructor because the like/comment service
   * takes it in that form.
   */
  private final String mBizTypeString;
  private final String mEntityType;
  private final int mCvsType;
  private final int mBizType;
  public final String mIdentity;
  public final String mDataSource;
  public final Target mTarget;
  private IProfileServiceFacade mProfileService;
  public IMessageServiceFacade mMessageService;
  public IConversationServiceFacade mConversationService;
  private IExpressionService mExpressionService;
  private ILikeCommentDanmakuService mLikeCommentDanmakuService;
  public IGoodService mGoodsService;

  /**
   * Every service except goods is resolved by identity and data source, so a helper only reaches
   * data for the account and source it was built with; the goods service comes from the global
   * container without those keys.
   */
  public InteractiveDetailHelper(Target target, int cvsType, int bizType, String entityType,
      String identity, String dataSource) {
    mTarget = target;
    mEntityType = entityType;
    mIdentity = identity;
    mDataSource = dataSource;
    mBizType = bizType;
    mBizTypeString = String.valueOf(mBizType);
    mCvsType = cvsType;
    if (mMessageService == null) {
      mMessageService =
          GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource)
              .getMessageService();
    }
    if (mProfileService == null) {
      mProfileService =
          GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource)
              .getProfileService();
    }
    if (mConversationService == null) {
      mConversationService =
          GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource)
              .getConversationService();
    }
    // Expression and like/comment services come from the delayed-init container and may be null,
    // which is why getSpannableString and the handle* delegates check them before use.
    if (mExpressionService == null) {
      mExpressionService =
          DelayInitContainer.getInstance().get(IExpressionService.class, mIdentity, mDataSource);
    }

    if (mLikeCommentDanmakuService == null) {
      mLikeCommentDanmakuService = DelayInitContainer.getInstance()
          .get(ILikeCommentDanmakuService.class, mIdentity, mDataSource);
    }
    if (mGoodsService == null) {
      mGoodsService = GlobalContainer.getInstance().get(IGoodService.class);
    }
  }

  public IProfileServiceFacade getProfileService() {
    return mProfileService;
  }

  public void handleLikeAndComment(Message message,
      DataCallback<Map<String, Object>> cmtLikeCallback) {
    // When the like/comment service is absent the call returns without touching the callback, so
    // the caller gets no reply at all in that case.
    if (mLikeCommentDanmakuService != null) {
      mLikeCommentDanmakuService.handleLikeAndComment(message, cmtLikeCallback, mTarget,
          mBizTypeString, mEntityType);
    }
  }

  public void handleSendLiked(GroupMember from, GroupMember to, int bizScene, Message message,
      DataCallback callback) {
    if (mLikeCommentDanmakuService != null) {
      // bizScene is passed as its decimal string, so 3 becomes "3".
      mLikeCommentDanmakuService.handleSendLiked(from, to, String.valueOf(bizScene), mEntityType,
          message, callback);
    }
  }

  public void handleSendCommonent(String content, GroupMember from, GroupMember to, Message message,
      DataCallback callback) {
    if (mLikeCommentDanmakuService != null) {
      // Unlike the like call, the comment call also hands over identity, data source and target
      // along with the business and entity types.
      mLikeCommentDanmakuService.handleSendCommonent(content, from, to, message, callback,
          mIdentity, mDataSource, mTarget, mBizTypeString, mEntityType);
    }
  }

  public void handleLikedList(Map<String, Object> bizContent, Message msg, DataCallback callback) {
    if (mLikeCommentDanmakuService != null) {
      mLikeCommentDanmakuService.handleLikedList(bizContent, msg, callback);
    }
  }

  public void handleCommentList(Map<String, Object> bizContent, Message msg, DataCallback callback) {
    if (mLikeCommentDanmakuService != null) {
      mLikeCommentDanmakuService.handleCommentList(bizContent, msg, callback);
    }
  }

  public void handleUpdateMessage(List<MessageUpdateData> updateDataList, Message msg) {
    if (msg == null) {
      return;
    }

    // The update runs on a pool thread and this method returns at once; nothing about the outcome
    // is reported back to the caller.
    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      @Override
      public void execute() {
        mMessageService.updateMessage(updateDataList, null, null);
      }
    });

  }

  public void handleMessage(MsgCode msgCode, String cid, DataCallback<Message> cb) {

    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      @Override
      public void execute() {
        // The options map carries the compose flag and the conversation id next to the single
        // MsgLocate built below.
        Map<String, Object> fetchStrategy = new HashMap<>();
        fetchStrategy.put("needComposeData",true);
        fetchStrategy.put("conversationId",cid);
        MsgLocate msgLocate = new MsgLocate();
        msgLocate.setCode(msgCode);
        msgLocate.setCid(cid);
        mMessageService.listMessageByMessageCode(Collections.singletonList(msgLocate), fetchStrategy, new DataCallback<List<Message>>() {
          @Override
          public void onData(List<Message> data) {
            if (data == null || data.isEmpty()) {
              return;
            }
            // Results are matched to the requested message id ignoring case; each match calls
            // cb.onData, so cb can fire more than once, and a null or empty result fires nothing.
            for (Message message : data) {
              if (message.getCode().getMessageId().equalsIgnoreCase(msgCode.getMessageId())) {
                cb.onData(message);
              }
            }
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object postData) {
            // Errors go to cb unchanged; completion is not forwarded.
            cb.onError(errorCode, errorMsg, postData);
          }

          @Override
          public void onComplete() {

          }
        });
      }
    });

  }

  public void handleGroupMember(List<Target> members, DataCallback<List<GroupMember>> cb) {
    // Targets are deduplicated by target id before the merge call, keeping the first occurrence:
    // targets with ids "a", "b", "a" become a list of the first two. ids.contains is a linear
    // scan, so this step is quadratic in the number of members.
    List<String> ids = new ArrayList<>();
    List<Target> list = new ArrayList<>();
    for (Target target : members) {
      if (!ids.contains(target.getTargetId())) {
        ids.add(target.getTargetId());
        list.add(target);
      }
    }
    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      @Override
      public void execute() {
        MemberMergeImpl memberMerge = new MemberMergeImpl(mIdentity, mDataSource);
        // Members are looked up for this helper's own target with the REMOTE_WHILE_INVALID_LOCAL
        // strategy; the merged list is passed to cb as received.
        memberMerge.getGroupMemberByTargetListMergeName(mTarget, list, null, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
          @Override
          public void onData(List<GroupMember> data) {
            cb.onData(data);
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object postData) {
            cb.onError(errorCode, errorMsg, postData);
          }

          @Override
          public void onComplete() {

          }
        });
      }
    });

  }

  public void handleCurrentGroupMember(DataCallback<List<GroupMember>> cb){
    // Unlike the other lookups this one is not posted to the thread pool, so the request starts on
    // the caller's thread; only data reaches cb.
    MemberMergeImpl memberMerge = new MemberMergeImpl(mIdentity, mDataSource);
    memberMerge.getCurrentUserInGroupInfo(mTarget, new DataCallback<List<GroupMember>>() {
      @Override
      public void onData(List<GroupMember> data) {
        cb.onData(data);
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(String errorCode, String errorMsg, Object postData) {

      }
    });
  }

  public void handleConversation(ConversationIdentifier identifier,
      DataCallback<Conversation> cb) {
    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      @Override
      public void execute() {
        // One identifier is queried; results are matched by target id ignoring case, each match
        // calls cb.onData, and a null or empty list produces no call.
        mConversationService.listConversationByIdentifiers(Collections.singletonList(identifier),
            null, new DataCallback<List<Conversation>>() {
              @Override
              public void onData(List<Conversation> data) {
                if (data == null || data.isEmpty()) {
                  return;
                }
                for (Conversation conversation : data) {
                  if (conversation.getConversationIdentifier().getTarget().getTargetId()
                      .equalsIgnoreCase(identifier.getTarget().getTargetId())) {
                    cb.onData(conversation);
                  }
                }

              }

              @Override
              public void onComplete() {

              }

              @Override
              public void onError(String errorCode, String errorMsg, Object postData) {

              }
            });
      }
    });

  }

  // Loads the goods attached to an image (102) or video (105) message; at most the first three are fetched.
  public Observable<List<Goods>> loadGoods(Message msg) {
    // Shared by the zip combiners below; only one branch runs per call, so it ends up holding the
    // goods of that single zip.
    List<Goods> goodsList = new ArrayList<>();
    List<GoodsInfo> goodsInfoList = null;
    if (msg.getMsgType() == 102) {
      NewImageMsgBody imageMsgBody = new NewImageMsgBody(msg.getOriginalData(), msg.getLocalExt());
      // Goods are read only when the body carries goods info and the rich-media switch from
      // DegradeUtil is on; otherwise goodsInfoList stays null.
      if (imageMsgBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()) {
        goodsInfoList = imageMsgBody.getGoodsInfo();
      }
    } else if (msg.getMsgType() == 105) {
      NewVideoMsgBody newVideoMsgBody = new NewVideoMsgBody(msg.getOriginalData(), msg.getLocalExt());
      if (newVideoMsgBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()) {
        goodsInfoList = newVideoMsgBody.getGoodsInfo();
      }
    }
    // Returns null rather than an empty Observable for other message types or when there are no
    // goods, so callers must check before subscribing.
    if (goodsInfoList == null || goodsInfoList.size() == 0) {
      return null;
    }
    if (goodsInfoList.size() == 1) {
      return getLoadGoodsObservable(goodsInfoList.get(0).itemId);

    }else if (goodsInfoList.size() == 2) {
      // zip waits for both item Observables and appends their goods in item order. Each inner
      // Observable turns an error into an empty list, so a failed item just adds nothing: if the
      // second of two fails, the result holds only the first item's goods.
      return Observable.zip(getLoadGoodsObservable(goodsInfoList.get(0).itemId), getLoadGoodsObservable(goodsInfoList.get(1).itemId),
              (List<Goods> goodsList1, List<Goods> goodsList2) -> {
                goodsList.addAll(goodsList1);
                goodsList.addAll(goodsList2);
                return goodsList;
              });
    }else if (goodsInfoList.size() >= 3) {
      // With three or more goods infos only indexes 0 to 2 are fetched, so five attached items
      // give at most three goods.
      return Observable.zip(getLoadGoodsObservable(goodsInfoList.get(0).itemId), getLoadGoodsObservable(goodsInfoList.get(1).itemId),getLoadGoodsObservable(goodsInfoList.get(2).itemId),
              (List<Goods>  goodsList1, List<Goods>  goodsList2, List<Goods>  goodsList3) -> {
                goodsList.addAll(goodsList1);
                goodsList.addAll(goodsList2);
                goodsList.addAll(goodsList3);
                return goodsList;
              });
    }
    return null;
  }

  public Observable<List<Goods>> getLoadGoodsObservable(String itemId) {
    // The Observable is cold: listGoods is called on each subscription, and on success the goods
    // are read back from the service cache by itemId instead of from the callback arguments. Any
    // error is replaced by an empty list through onErrorReturnItem, so subscribers never see it.
    return Observable.create(new ObservableOnSubscribe<List<Goods>>() {
      @Override
      public void subscribe(@NonNull ObservableEmitter<List<Goods>> emitter) throws Exception {
        mGoodsService.listGoods(itemId, new RequestCallback() {
          @Override
          public void onSuccess(Object... t) {
            Goods goods = mGoodsService.listGoodsFromCache(itemId);
            if (goods == null) {
              emitter.onError(new Exception("data empty"));
            }
            emitter.onNext(Arrays.asList(goods));
            emitter.onComplete();
          }

          @Override
          public void onError(int code, String info) {
            // The message joins code and info with no separator, so 404 and "x" give "404x".
            emitter.onError(new Exception(code + info));
          }

          @Override
          public void onProgress(int progress) {
            // do nothing
          }
        });
      }
    }).onErrorReturnItem(new ArrayList<>());
  }


  /**
   * The expression service only gates this call; the text itself is converted by ExpressionTable's
   * cached conversion using the application context, and null comes back when the service is
   * unavailable.
   */
  public SpannableString getSpannableString(String text) {
    if (mExpressionService != null) {
      return ExpressionTable.getExpressionStringWithCache(Env.getApplication(), text);
    } else {
      return null;
    }
  }

  private String getImageUrl(Message message) {
    String imageUrl;
    switch (message.getMsgType()) {
      case 102:
        imageUrl = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt()).getUrl();
        break;
      case 105:
        imageUrl = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt()).getPic();
        break;
      case 111:
        imageUrl = new ShareGoodsMsgBody(message.getOriginalData()).getPicUrl();
        break;
      default:
        imageUrl = "";
    }
    return imageUrl;
  }

}
