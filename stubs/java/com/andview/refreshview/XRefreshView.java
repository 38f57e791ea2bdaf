// Stand-in for com.andview.refreshview.XRefreshView (not served by any registry): a vertical layout wrapping the
// scrolling child given in the layout. Pulling down while the child is at its top shows a header and, released
// far enough, calls onRefresh; pulling up at its end (or a scroll that stops on the last row) calls onLoadMore.
// stopRefresh()/stopLoadMore() hide the header/footer again.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        /** Called when the finger leaves after a pull; direction is the pull distance, positive downwards. */
        void onRelease(float direction);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }
    }

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private View content;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private long lastRefreshTime;
    private XRefreshViewListener listener;
    private AbsListView.OnScrollListener scrollListener;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = hint(context);
        footer = hint(context);
    }

    private static TextView hint(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            content.setLayoutParams(lp);
            if (content instanceof AbsListView) {
                ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                                && view.getLastVisiblePosition() == view.getCount() - 1
                                && !view.canScrollVertically(1)) {
                            startLoadMore();
                        }
                        if (scrollListener != null) {
                            scrollListener.onScrollStateChanged(view, scrollState);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        if (scrollListener != null) {
                            scrollListener.onScroll(view, first, visible, total);
                        }
                    }
                });
            }
        }
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Ignored in this stub; in the library, it decides whether the header may still move when
     * pull-to-refresh is turned off.
     */
    public void setMoveHeadWhenDisablePullRefresh(boolean move) {
    }

    /**
     * Ignored in this stub, unlike the library, where true starts a refresh without any pull.
     */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnAbsListViewScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        lastRefreshTime = System.currentTimeMillis();
        setHeight(header, 0);
    }

    public void stopLoadMore() {
        loading = false;
        setHeight(footer, 0);
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        setHeight(header, threshold);
        if (listener != null) {
            listener.onRefresh(true);
        }
    }

    private void startLoadMore() {
        if (loading || refreshing || !pullLoadEnable) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        setHeight(footer, threshold);
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private void checkPull(float dy) {
        if (dy > touchSlop && pullRefreshEnable && !refreshing && !canScroll(-1)) {
            pulling = 1;
        } else if (dy < -touchSlop && pullLoadEnable && !loading && !refreshing && !canScroll(1)) {
            pulling = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            checkPull(ev.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
            return true;
        }
        if (pulling == 0 && action == MotionEvent.ACTION_MOVE) {
            checkPull(ev.getY() - downY);
        }
        if (pulling == 0) {
            return true;
        }
        float distance = (ev.getY() - downY) / 2;
        if (action == MotionEvent.ACTION_MOVE) {
            if (pulling > 0) {
                String text = distance >= threshold ? "松开刷新" : "下拉刷新";
                if (lastRefreshTime > 0) {
                    text += "\n上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastRefreshTime));
                }
                header.setText(text);
                setHeight(header, (int) Math.max(0, distance));
            } else {
                footer.setText(-distance >= threshold ? "松开加载更多" : "上拉加载更多");
                setHeight(footer, (int) Math.max(0, -distance));
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onRelease(distance);
            }
            boolean released = action == MotionEvent.ACTION_UP;
            if (pulling > 0) {
                setHeight(header, 0);
                if (released && distance >= threshold) {
                    startRefresh();
                }
            } else {
                setHeight(footer, 0);
                if (released && -distance >= threshold) {
                    startLoadMore();
                }
            }
            pulling = 0;
        }
        return true;
    }
}
