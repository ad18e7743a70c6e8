package com.taobao.message.x.decoration.inputmenu.fatigue;

import static org.junit.Assert.assertTrue;

import com.taobao.message.kit.util.Env;
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatiguePeriodType;
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The input menu's resource fatigue: how often a resource may show, by its rules. */
@RunWith(RobolectricTestRunner.class)
public class ResourceFatigueManagerTest {

    /** Shown once today with a limit of once a day: it stays hidden though the weekly limit is not reached. */
    @Test
    public void aResourceAtItsDailyLimitStaysHiddenThoughItsWeeklyLimitIsNot() {
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        List<FatigueRule> rules = Arrays.asList(
                new FatigueRule(true, "tip", 1, 1, null, null, null, FatiguePeriodType.DAY),
                new FatigueRule(true, "tip", 5, 1, null, null, null, FatiguePeriodType.WEEK));
        ResourceFatigueManager.INSTANCE.incFatigue("tip", rules);

        assertTrue(ResourceFatigueManager.INSTANCE.isFatigue(rules, "tip"));
    }
}
