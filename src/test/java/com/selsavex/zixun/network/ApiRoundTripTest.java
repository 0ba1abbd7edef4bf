/*
 * Calls the app's own models and APIs with toBlocking().single(), so each request runs to its end
 * on the test thread and yields exactly one entity to check. One test pages through a channel
 * feed. The other saves user labels, then reads the home page to see which stage those labels
 * selected. That second test relies on the save reaching the server before getHomePage is called,
 * which the blocking call guarantees.
 */
package com.selsavex.zixun.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selsavex.zixun.api.user2.UserLabelApi;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.HomePageEntity;
import com.selsavex.zixun.model.home.InformationListEntity;
import com.selsavex.zixun.model.user.UserLabelEntity;
import com.selsavex.zixun.network.home.MainModel;
import com.selsavex.zixun.ui.home.homepage.HomePageModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Retrofit service the app builds, against the stand-in server, read into the app's entities.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRoundTripTest {

    /**
     * A city's channel feed as ChannelInformationFragment pages it: page_index from 0, and an empty page
     * ends the list (hasMore = false).
     */
    @Test
    public void channelFeedPagesUntilAnEmptyPage() {
        MainModel model = MainModel.getInstance();

        // The boolean is true only for the first page. Page_index values 0, 1 and 2 walk the feed
        // until the server returns nothing.
        InformationListEntity first = model.loadInformation(true, "house", 0).toBlocking().single();
        InformationListEntity second = model.loadInformation(false, "house", 1).toBlocking().single();
        InformationListEntity end = model.loadInformation(false, "house", 2).toBlocking().single();

        assertTrue(first.isSuccess());
        // With the server's data, page 0 holds two records and page 1 holds one, so page 2 is past
        // the end.
        assertEquals(2, first.getRecords().size());
        assertEquals(1, second.getRecords().size());
        // Page 1's record must differ from both records on page 0, which shows paging moved on
        // instead of repeating.
        assertNotEquals(first.getRecords().get(0).getId(), second.getRecords().get(0).getId());
        assertNotEquals(first.getRecords().get(1).getId(), second.getRecords().get(0).getId());
        assertEquals("上海老房翻新补贴政策解读", second.getRecords().get(0).getTitle());
        assertEquals(1, second.getRecords().get(0).getModalType());
        // An empty page may arrive as null or as an empty list, and either one ends the list.
        assertTrue(end.getRecords() == null || end.getRecords().isEmpty());
    }

    /** The labels a user picks choose the stage the home page shows as current. */
    @Test
    public void homePageSelectsTheStageOfTheSavedLabels() {
        UserLabelEntity labels = new UserLabelEntity();
        labels.setDecorationStage("施工");
        labels.setHouseType("两居室");
        labels.setDecorationStyleList(Arrays.asList("北欧", "日式"));
        // single() fails unless the observable emits exactly one item, so a successful save
        // produces exactly one reply.
        BaseEntity saved = UserLabelApi.getInstance().saveUserLabel(labels).toBlocking().single();
        assertTrue(saved.isSuccess());

        HomePageEntity home = new HomePageModel().getHomePage().toBlocking().single();

        assertEquals(200, home.getStatusCode());
        // No user is signed in for this request, yet the saved labels still choose the stage.
        assertFalse(home.isHasLogin());
        HomePageEntity.StageListBean selected = null;
        // The last stage marked as selected wins. If none is marked, selected stays null and the
        // name check below throws.
        for (HomePageEntity.StageListBean stage : home.getStageList()) {
            if (stage.isIsSelected()) {
                selected = stage;
            }
        }
        assertEquals("施工", selected.getName());
        // The selected stage's next stage is the one that follows it in the server's stage order.
        assertEquals("软装", selected.getNextStage());
        assertEquals("b1", home.getBannerList().get(0).getAdId());
        assertTrue(home.getCoins().getLink().startsWith("http"));
    }
}
