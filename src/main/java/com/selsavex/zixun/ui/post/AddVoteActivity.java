/*
 * Edits a vote's title and its options, then creates the vote on the server and returns the
 * result. initViews fills options from any passed vote and pads the list to at least two. It then
 * builds the adapter over that same list, so later additions, removals and renumbering all change
 * what the adapter shows. The complete button runs submitVote, which checks the input and blocks a
 * second request. It finishes only once the server returns a vote.
 */
package com.selsavex.zixun.ui.post;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.VoteContentEntity;
import com.selsavex.zixun.model.post.VoteCreataEntity;
import com.selsavex.zixun.model.post.VoteEntity;
import com.selsavex.zixun.model.post.VoteResponseEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.community.SimpleContract;
import com.selsavex.zixun.ui.post.adapter.AddVoteAdapter;
import com.selsavex.zixun.ui.post.presenter.PostUploadPresenter;
import com.selsavex.zixun.util.IconUtils;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds a vote to a post being written. NewWritePosterActivity starts it for a result with the
 * current vote (or none) under "vote"; the vote is created through PostUploadPresenter and the
 * created VoteEntity goes back under "vote".
 * The first two options (type 3) can't be removed; added ones (type 1) can.
 */
public class AddVoteActivity extends BaseActivity<PostUploadPresenter> implements SimpleContract.SimpleContractView {

    @BindView(R.id.vote_title_edit)
    EditText mTitleEdit;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    /**
     * Shared with AddVoteAdapter, so an index here is the same as the adapter position.
     */
    private List<VoteCreataEntity> options = new ArrayList<>();
    private AddVoteAdapter adapter;
    /**
     * True while a request is outstanding, so repeated taps send only one request. Both callbacks
     * clear it.
     */
    private boolean submitting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_vote;
    }

    @Override
    protected void initViews() {
        setTitle2(getString(R.string.add_vote_title));
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setRightText(getString(R.string.complete));
        presenter2 = new PostUploadPresenter(this);

        VoteEntity vote = getIntent().getParcelableExtra("vote");
        if (vote != null) {
            mTitleEdit.setText(vote.getTitle());
            if (vote.getVotecontentlist() != null) {
                for (VoteContentEntity content : vote.getVotecontentlist()) {
                    addOption(content.getText());
                }
            }
        }
        // A new vote, or one loaded with fewer than two options, gets blank options until there
        // are two. For example, one loaded option gets one blank option as option 2.
        while (options.size() < 2) {
            addOption("");
        }

        adapter = new AddVoteAdapter(options);
        adapter.setIcon((IconicsDrawable) IconUtils.buildIcon(this, ZxttFont.Icon.ico_cancel, 20, R.color.color_cccccc));
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVote();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the remove button of a type 1 option removes it. The first two options are
                // always type 3 and are never removed, so they stay at indices 0 and 1.
                if (view.getId() == R.id.button1 && options.get(position).getType() != 3) {
                    AddVoteActivity.this.adapter.remove(position);
                    // After a removal the later options move up one place, so titles are rebuilt
                    // from their indices. For example, removing option 3 of 4 makes the old option
                    // 4 read as option 3.
                    renumberOptions();
                }
            }
        });
    }

    @OnClick(R.id.add_option_text)
    void onAddOptionClick() {
        // The new option is flagged to take focus, and the whole list is redrawn.
        addOption("").setIsfocus(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends one option and returns it. Type and number come from the list size at that moment:
     * the first two get type 3, later ones type 1. The title uses size + 1, so the third option
     * added reads as option 3. hasData starts true only for non-empty text.
     */
    private VoteCreataEntity addOption(String text) {
        VoteCreataEntity entity = new VoteCreataEntity();
        entity.setType(options.size() < 2 ? 3 : 1);
        entity.setTitle(getString(R.string.add_vote_option, options.size() + 1));
        entity.setEditTxt(text);
        entity.setHasData(!TextUtils.isEmpty(text));
        options.add(entity);
        return entity;
    }

    private void renumberOptions() {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setTitle(getString(R.string.add_vote_option, i + 1));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the title and the filled options; blank options are left out, and at least two are
     * needed.
     */
    private void submitVote() {
        String title = mTitleEdit.getText().toString().trim();
        ArrayList<String> contents = new ArrayList<>();
        for (VoteCreataEntity entity : options) {
            // An option is sent only when its hasData flag is set. The flag, not the edit text
            // itself, decides which options count as filled.
            if (entity.isHasData()) {
                contents.add(entity.getEditTxt());
            }
        }
        // Example: a title with three options, one of them blank, gives two contents and passes. A
        // blank title, or only one filled option, stops here with a toast.
        if (TextUtils.isEmpty(title) || contents.size() < 2) {
            ToastUtils.show(getString(R.string.add_vote_incomplete));
            return;
        }
        // This check comes after validation, so invalid input still gets its toast while a request
        // is running.
        if (submitting) {
            return;
        }
        submitting = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("content", contents);
        showProgress();
        presenter2.submitVote(map, new CommonModel.Callback2<VoteResponseEntity, Error>() {
            @Override
            public void onSuccess(VoteResponseEntity response) {
                submitting = false;
                hideProgress();
                // A response without a vote counts as a failure, and the screen stays open for
                // another try.
                if (response.getVote() == null) {
                    ToastUtils.show(getString(R.string.add_vote_failed));
                    return;
                }
                Intent data = new Intent();
                // The created VoteEntity goes back under the same "vote" key that the caller used
                // to pass the current vote in.
                data.putExtra("vote", response.getVote());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(Error error) {
                submitting = false;
                hideProgress();
                ToastUtils.show(getString(R.string.add_vote_failed));
            }
        });
    }

    @Override
    public String getPageName() {
        return "add_vote";
    }
}
