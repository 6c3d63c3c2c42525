/*
 * Shows a prompt built once in onCreateView from values the setters stored beforehand, and sizes
 * it in onStart to 85% of the screen width. The setters never touch built views, so a change made
 * after the dialog is shown stays unseen until the view is built again. Both buttons route through
 * one listener class that picks the side's listener at click time and otherwise falls back to
 * dismissAllowingStateLoss.
 */
package cn.velvatra.framework.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.velvatra.yys.R;

/**
 * A prompt with an optional title, a message and two buttons ("取消" and "确定" unless set). A
 * button with a listener hands the click to it and the caller dismisses; a button without one
 * just closes the prompt.
 */
public class ConfirmDialog extends DialogFragment {

    private String title;
    private String message;
    /**
     * This holds a string resource id for the message, where 0 means none.
     */
    private int messageRes;
    private String positiveText = "确定";
    private String negativeText = "取消";
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.title_text_view);
        // The title view is made visible only when a title is set; otherwise it keeps the layout's
        // own visibility.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        TextView messageView = (TextView) view.findViewById(R.id.message_text_view);
        // A string message wins over a non-zero resource id, and with neither the text is empty.
        // For example, setMessage(R.string.x) followed by setMessage("Hi") shows "Hi".
        messageView.setText(message != null ? message : messageRes != 0 ? getString(messageRes) : "");
        Button negativeButton = (Button) view.findViewById(R.id.negative_button);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new ButtonListener(false));
        Button positiveButton = (Button) view.findViewById(R.id.positive_button);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new ButtonListener(true));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // On a 1080 px wide screen the prompt is 918 px wide, and its height follows the
            // content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage(int resId) {
        // Clearing the string lets the resource id take effect. A later setMessage(String) takes
        // over again because the string is checked first.
        message = null;
        messageRes = resId;
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    public void setNegativeText(String text) {
        negativeText = text;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    private class ButtonListener implements View.OnClickListener {
        private final boolean positive;

        ButtonListener(boolean positive) {
            this.positive = positive;
        }

        @Override
        public void onClick(View v) {
            View.OnClickListener listener = positive ? positiveListener : negativeListener;
            if (listener != null) {
                listener.onClick(v);
            } else {
                // dismissAllowingStateLoss closes the prompt even after the host's state has been
                // saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        }
    }
}
