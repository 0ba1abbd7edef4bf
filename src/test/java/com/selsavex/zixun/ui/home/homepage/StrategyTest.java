/*
 * Setup opens home through GallerySteps. The tests either tap the 装修宝典 icon or call
 * UrlRouter.navigate with a router link whose params JSON names the page and may carry an id and a
 * decorativeStep. The results are read from the strategy ViewPager's current item and from the
 * driver's list of started intents, which keeps even screens that have already closed.
 */
package com.selsavex.zixun.ui.home.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.meitu.GallerySteps;
import com.selsavex.zixun.ui.router.UrlRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The strategy page as the home screen's "装修宝典" icon opens it (a router link with the page id
 * and the decoration step): the server's categories as tabs, opened at the step's page; a step
 * past the last opens the last page; a link without its parameters closes the page; a strategy
 * opens its target page.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyTest {

    private StartDriver driver;
    private HomeActivity home;

    @Before
    public void startHome() {
        driver = new StartDriver();
        home = GallerySteps.home(driver);
    }

    @Test
    public void theIconOpensTheStepsPageAndAStrategyOpensItsPage() {
        // The icon shows only once the home data has loaded, so the test waits for it before
        // tapping.
        assertTrue(GallerySteps.waitForText(driver, "装修宝典"));
        GallerySteps.tapText(home, "装修宝典");
        StrategyActivity strategy = driver.runUntil(StrategyActivity.class, 5000);
        assertNotNull("the strategy page opens", strategy);
        assertTrue(GallerySteps.waitForText(driver, "户型设计误区"));
        assertTrue(GallerySteps.shows(strategy, "收房"));
        // Step 2 maps to page index 1, one less than the step.
        assertEquals("step 2 is the second page", 1, ((ViewPager) strategy.findViewById(R.id.view_pager)).getCurrentItem());

        // The started list is counted before the tap, so the first new intent is at index before.
        int before = driver.started().size();
        GallerySteps.tapText(strategy, "户型设计误区");
        assertTrue("a page opens", driver.runUntil(a -> driver.started().size() > before, 5000));
        // started() holds intents in start order, so this is the first screen started after the
        // tap.
        Intent page = driver.started().get(before);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.decor.example/guide/b2.html", page.getStringExtra(WebActivity.KEY_URL));
    }

    @Test
    public void aStepPastTheLastOpensTheLastPage() {
        UrlRouter.navigate(RuntimeEnvironment.getApplication(),
                "zxtt://open/native?params={\"url\":\"decorative_strategy\",\"data\":{\"id\":\"t1\",\"decorativeStep\":9}}");
        StrategyActivity strategy = driver.runUntil(StrategyActivity.class, 5000);
        assertNotNull(strategy);
        assertTrue(GallerySteps.waitForText(driver, "施工顺序一览"));
        assertEquals(2, ((ViewPager) strategy.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aLinkWithoutParametersClosesThePage() {
        // The params carry the page name but no data object with id or step.
        UrlRouter.navigate(RuntimeEnvironment.getApplication(), "zxtt://open/native?params={\"url\":\"decorative_strategy\"}");
        // 500 ms lets the page start and finish on its own.
        driver.runFor(500);
        // The intent stays in started() after the screen has closed, so this check together with
        // the next one shows the page opened and then went away.
        assertTrue("the page opens", driver.started().stream()
                .anyMatch(intent -> StrategyActivity.class.getName().equals(intent.getComponent().getClassName())));
        assertFalse("it closes", driver.current() instanceof StrategyActivity);
    }
}
