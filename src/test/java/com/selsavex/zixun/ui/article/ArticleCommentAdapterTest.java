/*
 * Runs ArticleCommentActivity for article a1 and swaps its presenter2 for one whose like and
 * delete calls succeed at once and keep their parameters. setUp fills commentList with three
 * comments, of which only c2 is the user's own, and rebinds the list. row scrolls a position into
 * view and idles the looper so its holder exists. The tests tap the like and delete views in those
 * rows, then check the entity, the parameters sent and what the row shows after rebinding.
 */
package com.selsavex.zixun.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.GoldEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.article.mvp.CommentPresenter;
import com.selsavex.zixun.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The comment rows of ArticleCommentActivity: its ArticleCommentAdapter over the page's comment
 * list, with like and delete handled by the host (BaseCommentAcitivity). The stand-in server has
 * no comment endpoints, so the page's presenter answers the like and delete calls with success
 * and records them.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentAdapterTest {

    private ArticleCommentActivity activity;
    /**
     * Parameters of each loadGoldInfo call, which is the path the like action takes.
     */
    private final List<HashMap> likeCalls = new ArrayList<>();
    /**
     * Parameters of each loadLikeState call, which is the path the delete action takes; the delete
     * test reads comment_id from it.
     */
    private final List<HashMap> deleteCalls = new ArrayList<>();

    @Before
    public void setUp() {
        // The intent carries article id a1 and type 1. a1 comes back as related_id in likes and as
        // entity_id in deletes.
        activity = Robolectric.buildActivity(ArticleCommentActivity.class,
                ArticleCommentActivity.createIntent(RuntimeEnvironment.application, "a1", "1")).setup().get();
        // Runs the work that setup posted before the presenter is replaced.
        ShadowLooper.idleMainLooper();
        // Replaced after setup, so later like and delete actions reach these overrides. Both
        // answer synchronously with empty entities, so the host's success paths run inside
        // performClick.
        activity.presenter2 = new CommentPresenter(activity) {
            @Override
            public void loadGoldInfo(HashMap params, CommonModel.Callback2<GoldEntity, Error> callback) {
                likeCalls.add(params);
                callback.onSuccess(new GoldEntity());
            }

            @Override
            public void loadLikeState(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
                deleteCalls.add(params);
                callback.onSuccess(new BaseEntity());
            }
        };
        // one page of three comments, nothing more to load
        activity.hasMoreData = false;
        // c1 has no likes, c2 is the user's own with four, and c3 has two.
        activity.commentList.add(comment("c1", "u1", false, 0));
        activity.commentList.add(comment("c2", "me", true, 4));
        activity.commentList.add(comment("c3", "u3", false, 2));
        // The list was changed directly, so the adapter is told and the looper idled to bind the
        // rows.
        activity.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
    }

    private static CommentItemEntity comment(String id, String user, boolean self, int likes) {
        // Built through JSON so the fields are set the way parsed data sets them; self decides
        // whether delete is offered.
        return CommonUtils.fromJson("{\"id\":\"" + id + "\",\"userName\":\"" + user + "\",\"content\":\"text " + id
                + "\",\"self\":" + self + ",\"supportCount\":" + likes + "}", CommentItemEntity.class);
    }

    private View row(int position) {
        activity.recyclerView.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        // findViewHolderForAdapterPosition gives null when the position is not laid out; the
        // scroll and idle before it prevent that.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView likeView(View row) {
        // The like view is selected once liked, and its text is the like count.
        return (TextView) row.findViewById(R.id.text_view4);
    }

    @Test
    public void likingACommentCountsItOnceAndShowsIt() {
        CommentItemEntity c3 = activity.commentList.get(2);
        assertFalse(likeView(row(2)).isSelected());
        assertEquals("2", likeView(row(2)).getText().toString());

        likeView(row(2)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(c3.isHasSupported());
        // Two likes plus this one give 3, on the entity and on the rebound row.
        assertEquals(3, c3.getSupportCount());
        // entity_id names the comment and related_id names the article.
        assertEquals("c3", likeCalls.get(0).get("entity_id"));
        assertEquals("a1", likeCalls.get(0).get("related_id"));
        assertTrue(likeView(row(2)).isSelected());
        assertEquals("3", likeView(row(2)).getText().toString());

        // a liked comment is not sent again and keeps its count
        likeView(row(2)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, likeCalls.size());
        assertEquals(3, c3.getSupportCount());
        assertEquals("3", likeView(row(2)).getText().toString());

        // a comment with no likes shows no number until it is liked
        assertEquals("", likeView(row(0)).getText().toString());
        likeView(row(0)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", likeView(row(0)).getText().toString());
        assertTrue(likeView(row(0)).isSelected());
    }

    @Test
    public void onlyOwnCommentsOfferDeleteAndDeletingRemovesThatRow() {
        // text_view9 is the delete view, shown only on the row whose comment has self set to true.
        assertEquals(View.GONE, row(0).findViewById(R.id.text_view9).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.text_view9).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.text_view9).getVisibility());
        CommentItemEntity own = activity.commentList.get(1);
        // Taken before deleting, to check that it drops by one.
        int count = activity.commentCount;

        row(1).findViewById(R.id.text_view9).performClick();
        ShadowLooper.idleMainLooper();
        // Here comment_id names the comment and entity_id names the article.
        assertEquals("c2", deleteCalls.get(0).get("comment_id"));
        assertEquals("a1", deleteCalls.get(0).get("entity_id"));
        assertFalse(activity.commentList.contains(own));
        assertEquals(2, activity.getAdapter().getItemCount());
        assertEquals(count - 1, activity.commentCount);
        // With c2 gone, c3 moves up to position 1, and its row shows no delete view.
        assertEquals("u3", ((TextView) row(1).findViewById(R.id.text_view3)).getText().toString());
        assertEquals(View.GONE, row(1).findViewById(R.id.text_view9).getVisibility());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
    }
}
