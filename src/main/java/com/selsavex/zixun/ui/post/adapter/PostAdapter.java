/*
 * Editor for a post body kept as a list of PostContentEntity blocks: type 1 text blocks bound to
 * HitEditView fields, and type 2 image blocks with a delete button. Each edit is written straight
 * back into its entity and reported through OnContentChangedListener. A delete key at the start of
 * a text block that follows another text block merges the two. Focus and caret then travel in the
 * entity's focus flag and select index, which the next bind applies and clearFocus resets.
 * readOnly disables the fields and hides the image delete buttons.
 */
package com.selsavex.zixun.ui.post.adapter;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.PostContentEntity;
import com.selsavex.zixun.widget.HitEditView;
import com.selsavex.zixun.widget.textview.span.CenterImageSpan;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

/**
 * 发帖Adapter
 */

public class PostAdapter extends BaseMultiItemQuickAdapter {
    private IconicsDrawable icon;
    private boolean readOnly;
    private String hint;

    private int currentPosition;

    /**
     * Shared by all rows rather than kept per field: the text length after the last delete key
     * event in any block, used to tell whether a press removed nothing.
     */
    int previousLength = 0;
    int currentLength = 0;
    OnContentChangedListener listener;

    public PostAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_post_text);
        addItemType(2, R.layout.item_post_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PostContentEntity) item);
    }

    public void setIcon(IconicsDrawable icon) {
        this.icon = icon;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    protected void bindItem(final BaseViewHolder holder, final PostContentEntity entity) {
        switch (holder.getItemViewType()) {
            case 1:
                final HitEditView editText = holder.getView(R.id.edit_text);
                // The previous watcher lives in the view's tag, so a recycled field drops it
                // before setText; otherwise that old watcher would copy this block's text into the
                // block bound before.
                Object oldCache = editText.getTag();
                if (oldCache instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) oldCache);
                }

                if (entity.isShowVoteICon()) {
                    // The "vote" prefix is covered by an image span; the watcher strips it again
                    // before the entity text is saved.
                    SpannableString spannableString = new SpannableString("vote " + entity.getText());
                    CenterImageSpan span1 = new CenterImageSpan(mContext, R.mipmap.bg_vote);
                    // The image span covers indices 0 to 4, "vote"; the space after it stays plain
                    // text.
                    spannableString.setSpan(span1, 0, "vote".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字符串的样式
                    editText.setText(spannableString);
                } else {
                    editText.setText("" + entity.getText());
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        // Only the whole "vote " prefix is stripped; if it was partly deleted, the
                        // text is saved as it stands.
                        if (entity.isShowVoteICon() && text.startsWith("vote ")) {
                            text = text.substring("vote ".length());
                        }
                        entity.setText(text);
                        if (listener != null) {
                            listener.onChanged();
                        }
                    }
                };
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            currentLength = editText.getText().toString().length();
                            // Merges only when this event left the length as it was after the last
                            // one and the caret is at 0 after a text block. Example: blocks "ab"
                            // and "cd", caret before "c": block 0 becomes "abcd", block 1 is
                            // removed, and block 0 is flagged for focus with select index 2,
                            // between "b" and "c".
                            if (currentLength == previousLength && canMergeWithPrevious(editText, entity)) {
                                int before = indexBefore(entity);
                                int current = before + 1;
                                String prevText = ((PostContentEntity) mData.get(before)).getText();
                                int prevLength = prevText.length();
                                ((PostContentEntity) mData.get(before)).setText(new StringBuffer(prevText).append(((PostContentEntity) mData.get(current)).getText()).toString());
                                mData.remove(current);
                                // Clears every flag first, so only the merged block asks for focus
                                // on the rebind.
                                clearFocus();
                                ((PostContentEntity) mData.get(before)).setFocuse(true);
                                ((PostContentEntity) mData.get(before)).setSelectIndex(prevLength);
                                notifyDataSetChanged();
                            }
                            // Runs for every delete key event, since the action is not checked;
                            // returning false lets the field still handle the key.
                            previousLength = editText.getText().toString().length();
                        }
                        return false;
                    }
                });
                // Added only after setText, so setting text during binding neither writes back nor
                // notifies the listener.
                editText.addTextChangedListener(watcher);
                editText.setTag(watcher);
                if (readOnly) {
                    editText.setEnabled(false);
                    editText.setShowIcon(false);
                } else {
                    editText.setEnabled(true);
                    // Compared by identity: only the first block gets the placeholder hint and no
                    // icon.
                    if (mData.size() > 0 && mData.get(0) == entity) {
                        editText.setHint("快来说点什么吧...");
                        editText.setShowIcon(false);
                    } else {
                        editText.setHint("");
                        editText.setShowIcon(true);
                    }
                }
                // Focus is applied once, then clearFocus resets every entity so later binds do not
                // move the caret again; the select index must not exceed the field's text length.
                if (entity.isFocuse()) {
                    editText.requestFocus();
                    editText.setSelection(entity.getSelectIndex());
                    clearFocus();
                }
                break;
            case 2:
                if (readOnly) {
                    holder.setVisible(R.id.img_del, false);
                } else {
                    holder.setVisible(R.id.img_del, true);
                }
                final JiaSimpleDraweeView itemImg = holder.getView(R.id.image_view);
                ImageButton imgBut = holder.getView(R.id.img_del);
                if (entity.getUrl().contains("http://") || entity.getUrl().contains("https://")) {
                    itemImg.setImageUrl(entity.getUrl());
                } else {
                    itemImg.setLocalImage(entity.getUrl());
                }
                imgBut.setImageDrawable(icon);
                // The delete click reaches whatever item-child click listener is set on this
                // adapter; nothing here removes the block.
                holder.addOnClickListener(R.id.img_del);
                break;
        }
    }

    public void setOnContentChangedListener(OnContentChangedListener listener) {
        this.listener = listener;
    }

    /**
     * True only when the caret is at 0, a block exists before this one, and that block is text.
     */
    private boolean canMergeWithPrevious(EditText editText, PostContentEntity entity) {
        if (editText.getSelectionStart() == 0) {
            int before = indexBefore(entity);
            // before + 1 > 0 means before is at least 0; indexBefore gives -1 both for the first
            // block and for a block not in the list.
            if (before + 1 > 0 && ((PostContentEntity) mData.get(before)).getType() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list must not be empty; the last block is flagged with the select index 0 left by
     * clearFocus, so a text block gets its caret at the start.
     */
    public void focusLast() {
        clearFocus();
        ((PostContentEntity) mData.get(mData.size() - 1)).setFocuse(true);
        notifyDataSetChanged();
    }

    /**
     * Scans from the end by reference identity, not equals, and returns the found index minus one.
     */
    private int indexBefore(PostContentEntity entity) {
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (entity == (PostContentEntity) mData.get(i)) {
                return i - 1;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Records the position being bound before the base class dispatches to convert.
        currentPosition = position;
        super.onBindViewHolder(holder, position);
    }

    public void clearFocus() {
        for (Object item : mData) {
            ((PostContentEntity) item).setFocuse(false);
            ((PostContentEntity) item).setSelectIndex(0);
        }
    }

    public interface OnContentChangedListener {
        public void onChanged();
    }
}
