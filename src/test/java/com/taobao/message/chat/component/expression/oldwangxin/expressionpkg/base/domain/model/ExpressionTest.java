/*
 * Checks that an Expression's shopEntity carries the package id, whether the Expression is built
 * from an ExpressionMainEntity or filled in through setters.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

import static org.junit.Assert.assertEquals;

import com.taobao.message.db.model.expression.ExpressionMainEntity;

import org.junit.Test;

public class ExpressionTest {

    @Test
    public void shopEntityTakesPidCopiedFromMainEntity() {
        ExpressionMainEntity main = new ExpressionMainEntity(5L, 123L, "smile", "md5", "http://a/p.jpg",
                "http://a/d.gif", "gif", 10, 10, 1L, 2);

        Expression expression = new Expression(main);

        // From the constructor arguments above, 123 (the second) becomes pid and 5 (the first)
        // becomes expressionId.
        assertEquals(Long.valueOf(123L), expression.shopEntity.pid);
        assertEquals(Long.valueOf(5L), expression.shopEntity.expressionId);
    }

    @Test
    public void shopEntityFollowsPidSetAfterDescription() {
        // Parsed expressions carry a description; the package DAL sets the stored pid afterwards.
        Expression expression = new Expression();
        expression.setDescription("smile");
        // setPid runs after setDescription here; the assertion shows that the later pid still
        // reaches shopEntity.
        expression.setPid(123L);

        assertEquals(Long.valueOf(123L), expression.shopEntity.pid);
    }
}
