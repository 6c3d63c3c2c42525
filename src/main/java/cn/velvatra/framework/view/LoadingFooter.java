package cn.velvatra.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velvatra.yys.R;

/**
 * The footer row of a paged list: a spinner while loading, a text for the end, an empty list or
 * an error. getView() is added as the ListView footer; a click listener set on it (retry) runs
 * only in the Error state, other taps on the footer are swallowed.
 */
public class LoadingFooter {

    public enum State {
        Idle, Loading, NoMore, TheEnd, Empty, Error
    }

    private final FooterView view;
    private final View progressBar;
    private final TextView textView;
    private State state = State.Idle;
    private String emptyStr = "暂无内容";

    public LoadingFooter(Context context) {
        view = new FooterView(context);
        LayoutInflater.from(context).inflate(R.layout.loading_footer, view, true);
        view.setClickable(true);
        progressBar = view.findViewById(R.id.progressBar);
        textView = (TextView) view.findViewById(R.id.textView);
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public void setEmptyStr(String emptyStr) {
        this.emptyStr = emptyStr;
    }

    public void setState(State state) {
        this.state = state;
        progressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        String text;
        switch (state) {
            case Loading:
                text = "正在加载...";
                break;
            case NoMore:
                text = "没有更多了";
                break;
            case TheEnd:
                text = "已经到底了";
                break;
            case Empty:
                text = emptyStr;
                break;
            case Error:
                text = "加载失败，点击重试";
                break;
            default:
                text = null;
                break;
        }
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private class FooterView extends FrameLayout {
        FooterView(Context context) {
            super(context);
        }

        @Override
        public boolean performClick() {
            if (state == State.Error) {
                return super.performClick();
            }
            return true;
        }
    }
}
