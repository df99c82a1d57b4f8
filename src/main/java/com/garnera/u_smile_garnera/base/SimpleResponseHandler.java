/*
 * Receives FinalHttp results for requests made through HttpSupportBaseActivity. onSuccess parses
 * the body as JSON, hands code 2043 to the activity's TimeOutManager and anything else to
 * onResponse, then stores any X-Requested-Token response header as the new TICKET. Failures are
 * logged, get a server-error toast for status 500, and end in onError. Subclasses override
 * onResponse and onError to act on results.
 */
package com.garnera.u_smile_garnera.base;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.ILog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponseHandler extends AjaxCallBack<String> {
    protected FinalHttp client;
    private FinalHttp prepareHttpClient() {
        if (client == null) {
            client = new FinalHttp();
            client.configTimeout(60000);
        }
        return client;
    }
    /**
     * The activity is used without null checks in onSuccess, onTimeOut and onFailure, so it must
     * not be null.
     */
    public SimpleResponseHandler(HttpSupportBaseActivity activity) {
        this.activity = activity;
    }
    public SimpleResponseHandler(HttpSupportBaseActivity activity,String mUrl) {
        this.activity = activity;
        this.mod_url = mUrl;
    }
    private String mod_url;
    private HttpSupportBaseActivity activity;
    /**
     * The default only logs the body; callers override it to handle the data.
     */
    protected void onResponse(String j) {
        if(!AndroidUtils.isEmpty(mod_url)){
            ILog.http("onResponse "+mod_url+" : " + j);
        }else{
            ILog.http("onResponse : " + j);
        }

    }
    protected void onTimeOut(String j) {
        activity.hideProgressDialog();
        ILog.http("onTimeOut : ");
    }
    protected void onError(int errorNo, Throwable strMsg) {
        if(!AndroidUtils.isEmpty(mod_url)){
            ILog.http("onError "+mod_url+" : " + errorNo);
        }else{
            ILog.http("onError : " + errorNo);
        }
    }
    protected void onError(int errorNo, Throwable strMsg,String d) {
        onError(errorNo, strMsg);
    }
    @Override
    public void onSuccess(String t,Header[] headers) {
        if(!AndroidUtils.isEmpty(mod_url)){
            ILog.http("onSuccess "+mod_url+" : " + t);
        }else{
            ILog.http("onSuccess : "+mod_url+" : " + t);
        }

        if (t == null) {
            onError(-1, new RuntimeException("Response is Empty!"));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(t);
            // A body without a numeric "code" throws here and reaches onResponse through the
            // catch, so the response header is not saved.
            int time = jsonObject.getInt("code");
            //2043: 查询TGT状态
            if(time == 2043){
                this.activity.timeOutManager.doQuestTGTStatus();
            }else{
                onResponse(t);
            }
            // Headers are read after dispatch, so the new TICKET is stored only once onResponse or
            // the TGT check has returned.
            if(headers!=null){
                for(int i=0;i<headers.length;i++){
                    // The name match is case-sensitive, and each matching header overwrites
                    // TICKET, so the last one wins.
                    if(headers[i].getName().equals("X-Requested-Token")){
                        ILog.http("header : " + headers[i].getName());
                        AndroidUtils.writeSharedPreferencesString(activity, "TICKET",headers[i].getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onResponse(t);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ILog.http("onFailure msg: " + strMsg);
        // Only status 500 gets a toast, but every failure still reaches onError.
        if (errorNo == 500) {
            activity.showToast(R.string.tips_server_error);
        }
        onError(errorNo, t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg,String a) {
        ILog.http("onFailure msg: " + strMsg);
        ILog.http("t msg: " + a);
        if (errorNo == 500) {
            activity.showToast(R.string.tips_server_error);
        }
        // By default the three-argument onError just forwards to the two-argument one.
        onError(errorNo, t,a);
    }
}
