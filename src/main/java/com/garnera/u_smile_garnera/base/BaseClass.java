/*
 * Gives a helper object the request methods of the activity it was built with. Both calls forward
 * unchanged to mContext, so the helper holds that activity for as long as the helper lives.
 */
package com.garnera.u_smile_garnera.base;

/**
 * Base for helpers that send requests on behalf of an activity (utils/TimeOutManager): the
 * requests go through the activity's own client, token header and network check.
 */
public class BaseClass {
    protected HttpSupportBaseActivity mContext;

    public BaseClass(HttpSupportBaseActivity context) {
        this.mContext = context;
    }

    protected void httpPost(String url, SimpleRequestParams params, SimpleResponseHandler cb) {
        mContext.httpPost(url, params, cb);
    }

    protected void httpGet(String url, SimpleRequestParams params, SimpleResponseHandler cb) {
        mContext.httpGet(url, params, cb);
    }
}
