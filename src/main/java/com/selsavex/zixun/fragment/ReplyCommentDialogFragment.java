/*
 * Sends replies whose comment_id is the target comment's id rather than the reply comment's id.
 */
package com.selsavex.zixun.fragment;

import java.util.HashMap;

public class ReplyCommentDialogFragment extends CommentDialogFragment {


    @Override
    protected HashMap buildReplyParams() {
        HashMap p = super.buildReplyParams();
        p.put("comment_id", targetComment.getId());
        return p;
    }

}
