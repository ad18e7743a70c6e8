/*
 * Merges a newly obtained expression-related entity into an existing one of the same type, field
 * by field, for four entity types, and returns the existing object after changing it in place. A
 * field is copied only when the new value counts as present: strings must not be empty according
 * to TextUtils.isEmpty, id-like numbers must be non-null and not Integer.MAX_VALUE, modify times
 * must be non-null and non-zero, and other objects must be non-null. A few fields, such as status,
 * are copied with no check at all. Both arguments are dereferenced, so neither may be null. When
 * $ipChange holds a handler, each method hands its arguments to ipc$dispatch and returns that
 * result instead.
 */
package com.taobao.message.db.helper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;
import com.taobao.message.kit.util.TextUtils;

public class ExpressionDalHelper {
   /**
    * While null, every method here runs its own merge code.
    */
   public static transient volatile IpChange $ipChange;

   /**
    * updateCount decides whether expressionCount is merged; with false, the stored count is kept
    * even when newEntity carries one, for example 12 stays 12 when the new value is 15.
    */
   public static ExpressionPkgMainEntity updateExpressionPkgMainEntity(ExpressionPkgMainEntity entity, ExpressionPkgMainEntity newEntity, boolean updateCount) {
      IpChange change = $ipChange;
      if(change instanceof IpChange) {
         return (ExpressionPkgMainEntity)change.ipc$dispatch("updateExpressionPkgMainEntity.(Lcom/taobao/message/db/model/expression/ExpressionPkgMainEntity;Lcom/taobao/message/db/model/expression/ExpressionPkgMainEntity;Z)Lcom/taobao/message/db/model/expression/ExpressionPkgMainEntity;", new Object[]{entity, newEntity, new Boolean(updateCount)});
      } else {
         // ids equal to Integer.MAX_VALUE are not copied
         if(newEntity.getPid() != null && newEntity.getPid().longValue() != 2147483647L) {
            entity.setPid(newEntity.getPid());
         }

         if(!TextUtils.isEmpty(newEntity.getUserId())) {
            entity.setUserId(newEntity.getUserId());
         }

         // A modify time of 0 counts as absent, so it can never overwrite a stored time.
         if(newEntity.getModifyTime() != null && newEntity.getModifyTime().longValue() != 0L) {
            entity.setModifyTime(newEntity.getModifyTime());
         }

         if(!TextUtils.isEmpty(newEntity.getLogoUrl())) {
            entity.setLogoUrl(newEntity.getLogoUrl());
         }

         if(!TextUtils.isEmpty(newEntity.getName())) {
            entity.setName(newEntity.getName());
         }

         if(updateCount && newEntity.getExpressionCount() != null) {
            entity.setExpressionCount(newEntity.getExpressionCount());
         }

         // roamId and status are copied with no check, so whatever newEntity holds, including
         // null, replaces the stored values.
         entity.setRoamId(newEntity.getRoamId());
         entity.setStatus(newEntity.getStatus());
         return entity;
      }
   }

   public static ExpressionMainEntity updateExpressionMainEntity(ExpressionMainEntity entity, ExpressionMainEntity newEntity) {
      IpChange change = $ipChange;
      if(change instanceof IpChange) {
         return (ExpressionMainEntity)change.ipc$dispatch("updateExpressionMainEntity.(Lcom/taobao/message/db/model/expression/ExpressionMainEntity;Lcom/taobao/message/db/model/expression/ExpressionMainEntity;)Lcom/taobao/message/db/model/expression/ExpressionMainEntity;", new Object[]{entity, newEntity});
      } else {
         // Unlike the other helpers, this one also merges id, using the same null and
         // Integer.MAX_VALUE rule as pid.
         if(newEntity.getId() != null && newEntity.getId().longValue() != 2147483647L) {
            entity.setId(newEntity.getId());
         }

         if(newEntity.getPid() != null && newEntity.getPid().longValue() != 2147483647L) {
            entity.setPid(newEntity.getPid());
         }

         if(!TextUtils.isEmpty(newEntity.getDynamicPath())) {
            entity.setDynamicPath(newEntity.getDynamicPath());
         }

         if(!TextUtils.isEmpty(newEntity.getPreviewPath())) {
            entity.setPreviewPath(newEntity.getPreviewPath());
         }

         if(newEntity.getModifyTime() != null && newEntity.getModifyTime().longValue() != 0L) {
            entity.setModifyTime(newEntity.getModifyTime());
         }

         if(!TextUtils.isEmpty(newEntity.getName())) {
            entity.setName(newEntity.getName());
         }

         if(!TextUtils.isEmpty(newEntity.getMd5())) {
            entity.setMd5(newEntity.getMd5());
         }

         if(!TextUtils.isEmpty(newEntity.getMineType())) {
            entity.setMineType(newEntity.getMineType());
         }

         // Width and height are checked only for null, so any non-null value replaces the stored
         // one.
         if(newEntity.getWidth() != null) {
            entity.setWidth(newEntity.getWidth());
         }

         if(newEntity.getHeight() != null) {
            entity.setHeight(newEntity.getHeight());
         }

         // Status is always copied from newEntity, without any presence check.
         entity.setStatus(newEntity.getStatus());
         return entity;
      }
   }

   public static ExpressionPkgShopEntity updateExpressionPkgShopEntity(ExpressionPkgShopEntity entity, ExpressionPkgShopEntity newEntity) {
      IpChange change = $ipChange;
      if(change instanceof IpChange) {
         return (ExpressionPkgShopEntity)change.ipc$dispatch("updateExpressionPkgShopEntity.(Lcom/taobao/message/db/model/expression/ExpressionPkgShopEntity;Lcom/taobao/message/db/model/expression/ExpressionPkgShopEntity;)Lcom/taobao/message/db/model/expression/ExpressionPkgShopEntity;", new Object[]{entity, newEntity});
      } else {
         if(newEntity.getPid() != null && newEntity.getPid().longValue() != 2147483647L) {
            entity.setPid(newEntity.getPid());
         }

         // shopId is copied with no check, unlike the string fields that follow it.
         entity.setShopId(newEntity.getShopId());
         if(!TextUtils.isEmpty(newEntity.getTitle())) {
            entity.setTitle(newEntity.getTitle());
         }

         if(!TextUtils.isEmpty(newEntity.getDescription())) {
            entity.setDescription(newEntity.getDescription());
         }

         if(!TextUtils.isEmpty(newEntity.getBannerUrl())) {
            entity.setBannerUrl(newEntity.getBannerUrl());
         }

         if(!TextUtils.isEmpty(newEntity.getDownloadUrl())) {
            entity.setDownloadUrl(newEntity.getDownloadUrl());
         }

         // Size, price and startGmtCreate are checked only for null before they replace the stored
         // values.
         if(newEntity.getSize() != null) {
            entity.setSize(newEntity.getSize());
         }

         if(newEntity.getPrice() != null) {
            entity.setPrice(newEntity.getPrice());
         }

         if(newEntity.getStartGmtCreate() != null) {
            entity.setStartGmtCreate(newEntity.getStartGmtCreate());
         }

         entity.setStatus(newEntity.getStatus());
         return entity;
      }
   }

   /**
    * Only pid, expressionId and description are merged here; all other fields, status included,
    * stay as they were in entity.
    */
   public static ExpressionShopEntity updateExpressionShopEntity(ExpressionShopEntity entity, ExpressionShopEntity newEntity) {
      IpChange change = $ipChange;
      if(change instanceof IpChange) {
         return (ExpressionShopEntity)change.ipc$dispatch("updateExpressionShopEntity.(Lcom/taobao/message/db/model/expression/ExpressionShopEntity;Lcom/taobao/message/db/model/expression/ExpressionShopEntity;)Lcom/taobao/message/db/model/expression/ExpressionShopEntity;", new Object[]{entity, newEntity});
      } else {
         if(newEntity.getPid() != null && newEntity.getPid().longValue() != 2147483647L) {
            entity.setPid(newEntity.getPid());
         }

         // expressionId follows the same rule as pid: null or Integer.MAX_VALUE keeps the stored
         // value.
         if(newEntity.getExpressionId() != null && newEntity.getExpressionId().longValue() != 2147483647L) {
            entity.setExpressionId(newEntity.getExpressionId());
         }

         if(!TextUtils.isEmpty(newEntity.getDescription())) {
            entity.setDescription(newEntity.getDescription());
         }

         return entity;
      }
   }
}
