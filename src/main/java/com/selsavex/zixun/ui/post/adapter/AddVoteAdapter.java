/*
 * Binds vote option rows, each an EditText with a title and one button showing a shared icon.
 * Typing trims the text into the row's VoteCreataEntity, sets its hasData flag and then calls the
 * OnVoteChangedListener. The button's clicks go through BaseQuickAdapter's child click handling.
 * The button shows only while the field has focus, and never for type 3 entities. An entity's
 * isfocus flag asks for focus once, on its next bind.
 */
package com.selsavex.zixun.ui.post.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.VoteCreataEntity;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

/**
 * 发帖Adapter
 */

public class AddVoteAdapter extends BaseQuickAdapter {

    /**
     * One drawable shared by every row's button; set it before rows are bound, or the buttons get
     * null.
     */
    private IconicsDrawable icon;
    private OnVoteChangedListener listener;

    public AddVoteAdapter(List data) {
        super(R.layout.item_add_vote, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (VoteCreataEntity) item);
    }

    public void setIcon(IconicsDrawable icon) {
        this.icon = icon;
    }

    protected void bindItem(BaseViewHolder holder, VoteCreataEntity entity) {
        // Type 3 rows hide the button at bind, and the focus listener below keeps it hidden in
        // both focus states.
        if (entity.getType() == 3) {
            holder.setVisible(R.id.button1, false);
        }
        holder.setText(R.id.text_view, entity.getTitle());
        holder.setImageDrawable(R.id.button1, icon);
        holder.addOnClickListener(R.id.button1);

        EditText editText = holder.getView(R.id.edit_text1);
        // The watcher reads the entity back from the tag instead of the captured one, so after a
        // view is recycled its watchers write into the entity bound last.
        editText.setTag(entity);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                VoteCreataEntity item = (VoteCreataEntity) editText.getTag();
                // Trimmed first, so a field holding only spaces stores "" and hasData becomes
                // false.
                item.setEditTxt(s.toString().trim());

                if (item.getEditTxt().length() > 0) {
                    item.setHasData(true);
                } else {
                    item.setHasData(false);
                }
                if (listener != null) {
                    listener.onChanged();
                }
            }
        });

        // Set after the watcher is attached, so binding itself runs afterTextChanged and notifies
        // the listener.
        holder.setText(R.id.edit_text1, entity.getEditTxt());
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (entity.getType() == 3) {
                        holder.setVisible(R.id.button1, false);
                    } else {
                        holder.setVisible(R.id.button1, true);
                    }
                } else {
                    holder.setVisible(R.id.button1, false);
                }
            }
        });

        // One-shot request: the flag is cleared right after requesting focus, so later rebinds
        // leave focus alone.
        if (entity.isfocus()) {
            editText.requestFocus();
            entity.setIsfocus(false);
        }
    }

    public void setOnVoteChangedListener(OnVoteChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Carries no arguments, so the receiver has to read the entities to see what changed.
     */
    public interface OnVoteChangedListener {
        public void onChanged();
    }
}
