/*
 * Builds a titled dialog with two buttons around a content frame. onCreateView inflates the
 * layout, wires both buttons to one listener class, applies the stored texts through updateViews
 * and hands the frame to initView. onStart sizes the window to 85% of the screen width. Each
 * button stays hidden while its text is null. A click goes to that button's listener or, if none
 * is set, to dismissAllowingStateLoss, which also finishes the host activity.
 */
package cn.velvatra.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velvatra.framework.activity.ActivityCallback;
import cn.velvatra.yys.R;

/**
 * A two-button dialog (title, content, negative and positive button) shown by DialogActivity,
 * which forwards its lifecycle through ActivityCallback. Subclasses add their content in
 * initView; a button without a listener closes the dialog with dismissAllowingStateLoss().
 */
public class BaseDialogFragment extends DialogFragment implements ActivityCallback {

    private TextView titleView;
    private Button negativeButton;
    private Button positiveButton;
    /**
     * Texts are kept in fields so values set before the views exist survive until updateViews
     * shows them.
     */
    private String title;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a window title, the layout's title view is the only title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainContainer = inflater.inflate(R.layout.dialog_base_fragment, container, false);
        titleView = (TextView) mainContainer.findViewById(R.id.title_text_view);
        negativeButton = (Button) mainContainer.findViewById(R.id.negative_button);
        positiveButton = (Button) mainContainer.findViewById(R.id.positive_button);
        // Each button gets a ButtonListener flagged with its side, which looks up that side's
        // listener only at click time. This lets listener setters run before or after the view is
        // built.
        negativeButton.setOnClickListener(new ButtonListener(false));
        positiveButton.setOnClickListener(new ButtonListener(true));
        updateViews();
        initView(inflater, mainContainer, (FrameLayout) mainContainer.findViewById(R.id.content_view_container));
        return mainContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // On a 1080 px wide screen the dialog is 918 px wide, and its height follows the
            // content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Called from onCreateView; the dialog (getDialog()) exists. rootContainer takes the content. */
    protected void initView(LayoutInflater inflater, View mainContainer, FrameLayout rootContainer) {
    }

    public void setTitle(String title) {
        this.title = title;
        updateViews();
    }

    public void setNegativeText(String text) {
        negativeText = text;
        updateViews();
    }

    public void setPositiveText(String text) {
        positiveText = text;
        updateViews();
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    private void updateViews() {
        // Setters called before onCreateView only store their values; the call made from
        // onCreateView shows them.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        negativeButton.setText(negativeText);
        // A button without text is gone, so a dialog given only a positive text shows a single
        // button.
        negativeButton.setVisibility(negativeText == null ? View.GONE : View.VISIBLE);
        positiveButton.setText(positiveText);
        positiveButton.setVisibility(positiveText == null ? View.GONE : View.VISIBLE);
    }

    /** Closes the dialog and finishes the host activity. */
    @Override
    public void dismissAllowingStateLoss() {
        // The dialog is closed first. The host is finished only if it is still attached and not
        // already finishing, so finish is not requested twice.
        super.dismissAllowingStateLoss();
        Activity host = getActivity();
        if (host != null && !host.isFinishing()) {
            host.finish();
        }
    }

    /**
     * Each ActivityCallback hook is empty here, so a host forwarding its lifecycle triggers
     * nothing unless a subclass overrides that hook.
     */
    @Override
    public void onActivityCreate(FragmentActivity activity) {
    }

    @Override
    public void onActivityStart(FragmentActivity activity) {
    }

    @Override
    public void onActivityResume(FragmentActivity activity) {
    }

    @Override
    public void onActivityPause(FragmentActivity activity) {
    }

    @Override
    public void onActivityStop(FragmentActivity activity) {
    }

    @Override
    public void onActivityDestroy(FragmentActivity activity) {
    }

    @Override
    public void onActivityRestart(FragmentActivity activity) {
    }

    private class ButtonListener implements View.OnClickListener {
        private final boolean positive;

        ButtonListener(boolean positive) {
            this.positive = positive;
        }

        @Override
        public void onClick(View v) {
            // A set listener takes over closing, so the dialog and its host stay open unless that
            // listener dismisses them.
            View.OnClickListener listener = positive ? positiveListener : negativeListener;
            if (listener != null) {
                listener.onClick(v);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }
}
