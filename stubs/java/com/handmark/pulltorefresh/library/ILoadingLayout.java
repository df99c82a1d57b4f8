// Stand-in for handmark Android-PullToRefresh ILoadingLayout (not on Maven Central): the labels
// shown at one end of a PullToRefreshBase, as the app sets them.
package com.handmark.pulltorefresh.library;

/**
 * The library's interface also declares setLastUpdatedLabel, setLoadingDrawable and
 * setTextTypeface.
 */
public interface ILoadingLayout {

    /** Shown while the user is pulling, before the release point. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while the refresh runs. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown once the pull has gone far enough to refresh on release. */
    void setReleaseLabel(CharSequence releaseLabel);
}
