/*
 * Walks through the article screens against the server in two tests. The first signs in and finds
 * the article's title in the 家居 channel list. It opens the article, goes through its comment bar
 * to the empty comment list and writes a comment, then checks the stored comment and the list's
 * count. The second opens the comment list for v1 by its router link, taps a listed comment and
 * sends a reply, which the server stores with that comment's id.
 */
package com.selsavex.zixun.ui.article;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.server.Store;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An article: the home screen's 家居 channel lists the stand-in server's article
 * a1001; its row opens the article page with its comment count, whose bar opens the comment list
 * where the signed-in user writes the first comment; a tap on a listed comment replies to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    @Test
    public void readAnArticleFromItsChannelAndWriteTheFirstComment() {
        StartDriver driver = new StartDriver();
        HomeActivity home = ArticleSteps.signedInHome(driver);
        // channelRow waits until the title shows in that channel's list, and the tap then opens
        // the article.
        ArticleSteps.tap(ArticleSteps.channelRow(driver, home, "家居", "小户型收纳的十个办法"));
        ArticleDetailActivity article = driver.runUntil(ArticleDetailActivity.class, 5000);
        assertNotNull("the row opens the article", article);
        // The row leads to the article with id a1001 in the server's data.
        assertEquals("a1001", article.getArticleId());
        TextView count = article.findViewById(R.id.text_view1);
        // text_view1 holds the comment count, which is 0 before anything is written.
        assertTrue("title and comment count show", waitFor(() -> shows(article, "小户型收纳的十个办法")
                && "0".contentEquals(count.getText()), 10000));

        // linear_layout3 is the comment bar that opens the comment list.
        article.findViewById(R.id.linear_layout3).performClick();
        ArticleCommentActivity comments = driver.runUntil(ArticleCommentActivity.class, 5000);
        assertNotNull("the comment bar opens the comment list", comments);
        assertTrue(waitFor(() -> shows(comments, "全部评论"), 10000));
        assertEquals(0, comments.commentList.size());

        comments.findViewById(R.id.text_view2).performClick();
        // The input dialog counts as open once its send button, button_3, is in it.
        assertTrue("the comment input opens", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_3) != null, 5000));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.customer_view1)).setText("第三条最实用");
        // customer_view1 is the dialog's text field, and button_3 sends what it holds.
        input.findViewById(R.id.button_3).performClick();

        // The server may store the comment after the click returns, so the test waits for the text
        // to appear in the store.
        assertTrue("the server has the comment", waitFor(() -> CommentDetailTest.storedComment("第三条最实用") != null, 10000));
        JsonObject stored = CommentDetailTest.storedComment("第三条最实用");
        // The stored comment belongs to article a1001, with entity type 1.
        assertEquals("a1001", Store.text(stored, "entityId"));
        assertEquals("1", Store.text(stored, "entityType"));
        assertTrue("it is listed first", waitFor(() -> shows(comments, "第三条最实用"), 5000));
        // The page's count follows the new comment, from 0 to 1.
        assertEquals(1, comments.commentCount);
    }

    @Test
    public void aTapOnACommentRepliesToIt() {
        StartDriver driver = new StartDriver();
        ArticleSteps.signIn(driver);
        // The id v1 and targetType 1 tell the router which comment list to open.
        ArticleCommentActivity comments = ArticleSteps.open(driver, "zxtt://open/native?params={\"url\":"
                + "\"article_comment\",\"data\":{\"id\":\"v1\",\"targetType\":\"1\"}}", ArticleCommentActivity.class);
        ArticleSteps.tap(driver, "验收时记得打压测试");
        assertTrue("the reply input opens", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.customer_view1)).setText("半小时够了");
        input.findViewById(R.id.button_3).performClick();

        assertTrue("the server has the reply", waitFor(() -> CommentDetailTest.storedComment("半小时够了") != null, 10000));
        // The reply carries the id of the comment it answers, cm1.
        assertEquals("cm1", Store.text(CommentDetailTest.storedComment("半小时够了"), "commentId"));
        // The tapped comment's line shows 2条回复 once the reply is counted.
        assertTrue("the comment counts it", waitFor(() -> shows(comments, "刚刚 · 2条回复 >"), 5000));
        // A reply adds no row: the list still holds the one comment.
        assertEquals(1, comments.commentList.size());
    }
}
