/*
 * Builds a bottom sheet from one layout. onCreateView inflates it, wires the action button,
 * applies the stored title and button text through updateViews, and then lets onCreateContent fill
 * the content frame. onStart pins the window to the bottom at full width with a transparent
 * background. Setters may run before or after the views exist: they store the value, and
 * updateViews shows it once the title view has been found.
 */
package cn.velvatra.framework.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velvatra.framework.view.StrokeButton;
import cn.velvatra.yys.R;

/**
 * A bottom sheet: title, a line under it (topView), the content and one action button, which
 * closes the sheet unless setActionClickListener replaces that. Subclasses fill the content in
 * onCreateContent.
 */
public class BaseDialog extends DialogFragment {

    protected View topView;
    protected StrokeButton actionButton;
    private TextView titleView;
    private String title;
    private String actionText;
    private View.OnClickListener actionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a window title, the sheet's own title view is the only title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_base, container, false);
        titleView = (TextView) root.findViewById(R.id.title_text_view);
        topView = root.findViewById(R.id.title_line_view);
        actionButton = (StrokeButton) root.findViewById(R.id.action_button);
        // The listener is read at click time, so setActionClickListener works before or after the
        // view is built. Once a listener is set, the sheet stays open unless that listener
        // dismisses it.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // This applies any title and action text set before the views existed.
        updateViews();
        onCreateContent(inflater, root, (FrameLayout) root.findViewById(R.id.content_view_container));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only through the dialog, so it is laid out here. The transparent
        // background lets the layout's own background show.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Called from onCreateView; the dialog (getDialog()) exists. */
    protected void onCreateContent(LayoutInflater inflater, View container, FrameLayout contentLayout) {
    }

    public void setTitle(String title) {
        this.title = title;
        updateViews();
    }

    public void setActionText(String text) {
        actionText = text;
        updateViews();
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    private void updateViews() {
        // Before onCreateView the views are null, so the stored values wait for the updateViews
        // call made there.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        // Without setActionText the button reads the default "取消".
        actionButton.setText(actionText == null ? "取消" : actionText);
    }
}
