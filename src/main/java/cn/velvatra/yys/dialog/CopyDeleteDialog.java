/*
 * Dialog that offers copy, and optionally delete, for a piece of text such as a comment. A setup
 * method must run before the content is created, because onCreateContent reads title, content and
 * showDelete. Each button hands its click to a small listener class holding this dialog. Copy
 * writes to the clipboard, and cancel and back dismiss. Delete posts the comment id to the server,
 * and DeleteCommentCallback handles the reply.
 */
package cn.velvatra.yys.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.velvatra.framework.dialog.BaseDialog;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.view.StrokeButton;
import cn.velvatra.yys.R;
import cn.velvatra.yys.model.GenericMsg;

public class CopyDeleteDialog extends BaseDialog {
    private View dialogView;
    private String title;
    private String content;
    private boolean showDelete;

    /**
     * The listeners are built during construction with this dialog, so they already exist when
     * onCreateContent attaches them.
     */
    private View.OnClickListener copyListener = new CopyClickListener(this);

    private View.OnClickListener deleteListener = new DeleteClickListener(this);

    private View.OnClickListener cancelListener = new CancelClickListener(this);

    /**
     * Package-private so DeleteClickListener and DeleteCommentCallback can read it; setupCopyOnly
     * leaves it unchanged.
     */
    String commentId;

    public void setupWithComment(String title, String content,String commentId) {
        this.title = title;
        this.content = content;
        this.commentId = commentId;
        showDelete = true;
    }

    public void setupCopyOnly(String content) {
        this.title = "优优说";
        this.content = content;
        showDelete = false;
    }


    @Override
    protected void onCreateContent(LayoutInflater inflater, View container, FrameLayout contentLayout) {
        super.onCreateContent(inflater, container, contentLayout);

        // With cancelable off, the back key is handled by the BackKeyListener installed at the end
        // of this method.
        setCancelable(false);
        setTitle(title);

        topView.setVisibility(View.GONE);

        setActionText("取消");
        actionButton.setStrokeColor(getActivity().getResources().getColor(R.color.umiwi_black));

        setActionClickListener(cancelListener);

        dialogView = inflater.inflate(R.layout.dialog_copy_delete_layout, null);
        contentLayout.addView(dialogView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        StrokeButton copyButton = (StrokeButton) dialogView.findViewById(R.id.copy);
        copyButton.setStrokeColor(getActivity().getResources().getColor(R.color.umiwi_black));

        StrokeButton deleteButton = (StrokeButton) dialogView.findViewById(R.id.delete);
        deleteButton.setStrokeColor(getActivity().getResources().getColor(R.color.umiwi_black));

        View lineView = dialogView.findViewById(R.id.line);

        // The delete button and divider are only ever switched to visible here; when showDelete is
        // false, they keep the visibility set in the layout.
        if (showDelete) {
            deleteButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }

        copyButton.setOnClickListener(copyListener);
        // The delete listener is attached whether or not the delete button was made visible.
        deleteButton.setOnClickListener(deleteListener);

        getDialog().setOnKeyListener(new BackKeyListener(this));
    }

    final String getContentText() {

        // Null or empty content falls back to a fixed retry message.
        if (!TextUtils.isEmpty(this.content)) {
            return this.content;
        }

        return "内容被吃了，请重试";

    }

    void deleteComment(String commentId) {
        // The request posts the id parameter and reports to deleteCallback, which dismisses this
        // dialog only after a successful delete.
        HttpPostRequest<GenericMsg> request = new HttpPostRequest<>("http://comments.example/comment/deletebyid", GsonParser.class, GenericMsg.class, deleteCallback);
        request.addParam("id", commentId);
        request.execute();
    }

    private HttpRequest.Callback<GenericMsg> deleteCallback = new DeleteCommentCallback(this);


}
