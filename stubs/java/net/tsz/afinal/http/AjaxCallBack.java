// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (not on Maven Central): the reply
// callbacks FinalHttp delivers on the main thread, in the forms the app overrides.
package net.tsz.afinal.http;

import org.apache.http.Header;

public abstract class AjaxCallBack<T> {

    /** The reply body (status below 400) with the reply headers. */
    public void onSuccess(T t, Header[] headers) {
    }

    /**
     * A failed request: errorNo is the HTTP status (>= 400), or 0 when no reply came
     * (connection error, timeout); strMsg is the status message or the error's message.
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }

    /** The form FinalHttp calls: the same values and the error reply's body (null if none). */
    public void onFailure(Throwable t, int errorNo, String strMsg, String body) {
        onFailure(t, errorNo, strMsg);
    }
}
