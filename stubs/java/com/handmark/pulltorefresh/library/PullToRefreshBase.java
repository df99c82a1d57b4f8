// Stand-in for handmark Android-PullToRefresh PullToRefreshBase (not on Maven Central): a small
// wrapper around a refreshable view with a label row at each end. A drag past the top (or bottom)
// of the content, pullDownToRefresh()/pullUpToRefresh() or setRefreshing() start a refresh and call
// the OnRefreshListener2; onRefreshComplete() ends it. The mode can also come from a layout
// attribute named ptrMode (disabled=0, pullFromStart=1, pullFromEnd=2, both=3) if the app declares it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mBeingDragged;
    private boolean mDragFromStart;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "放开以刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "放开以加载", "正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addLoadingLayouts(mHeaderLayout, mFooterLayout);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    int v = attrs.getAttributeIntValue(i, 1);
                    // Values outside 0 to 3 fall back to PULL_FROM_START, so the library's
                    // manualOnly value (4) becomes PULL_FROM_START in this stub and does not mean
                    // a manual-only mode.
                    mMode = v >= 0 && v < Mode.values().length ? Mode.values()[v] : Mode.PULL_FROM_START;
                }
            }
        }
    }

    /** Creates the view that is wrapped (e.g. a ListView). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the start and end label rows where the refreshable view shows them. */
    protected abstract void addLoadingLayouts(View header, View footer);

    /** Whether the content is scrolled to its top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the content is scrolled to its end, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.pullLabel = label;
                if (includeEnd) mFooterLayout.pullLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.refreshingLabel = label;
                if (includeEnd) mFooterLayout.refreshingLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.releaseLabel = label;
                if (includeEnd) mFooterLayout.releaseLabel = label;
            }
        };
    }

    /** Starts a refresh from the start, as a manual refresh (whatever the mode). */
    public final void setRefreshing() {
        startRefresh(true);
    }

    /** What a pull down past the top does: refreshes from the start if the mode allows it. */
    public boolean pullDownToRefresh() {
        if (mRefreshing || !mMode.allowsStart()) {
            return false;
        }
        startRefresh(true);
        return true;
    }

    /** What a pull up past the end does: refreshes from the end if the mode allows it. */
    public boolean pullUpToRefresh() {
        if (mRefreshing || !mMode.allowsEnd()) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    /** Ends the running refresh and hides its label row. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.hide();
        mFooterLayout.hide();
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        LoadingLayout layout = fromStart ? mHeaderLayout : mFooterLayout;
        layout.show(layout.refreshingLabel);
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
                    mBeingDragged = true;
                    mDragFromStart = true;
                } else if (-dy > mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                    mBeingDragged = true;
                    mDragFromStart = false;
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged) {
            return false;
        }
        float pulled = mDragFromStart ? ev.getY() - mDownY : mDownY - ev.getY();
        // A pull counts once it passes a sixth of this view's height. The library instead measures
        // against the loading layout's size and moves the content with the finger, while this stub
        // only shows the label row.
        boolean farEnough = pulled > getHeight() / 6f;
        LoadingLayout layout = mDragFromStart ? mHeaderLayout : mFooterLayout;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                layout.show(farEnough ? layout.releaseLabel : layout.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                mBeingDragged = false;
                layout.hide();
                if (farEnough) {
                    startRefresh(mDragFromStart);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                layout.hide();
                return true;
            default:
                return true;
        }
    }

    /** One end's label row; its text is hidden (zero height) when idle. */
    static class LoadingLayout extends FrameLayout {
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;
        private final TextView mText;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            mText = new TextView(context);
            mText.setGravity(android.view.Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            mText.setPadding(0, pad, 0, pad);
            mText.setVisibility(GONE);
            addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void show(CharSequence label) {
            mText.setText(label);
            mText.setVisibility(VISIBLE);
        }

        void hide() {
            mText.setVisibility(GONE);
        }
    }
}
