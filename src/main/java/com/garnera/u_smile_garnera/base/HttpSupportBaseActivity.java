/*
 * Activity-side HTTP base: each request passes checkIntent, gets a Bearer X-Requested-Token header
 * built from the stored TGT_ID and TICKET when both exist, and goes out through one lazily created
 * FinalHttp client. onCreate builds the TimeOutManager that SimpleResponseHandler calls when a
 * response carries code 2043. Requests whose handler points at this activity must therefore be
 * made after onCreate. Through isResetground, onStop and onResume track whether the app's process
 * was at background importance when the activity stopped, and they only log the change.
 */
package com.garnera.u_smile_garnera.base;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.TimeOutManager;

import java.util.List;

import net.tsz.afinal.FinalHttp;

public class HttpSupportBaseActivity extends BaseActivity{
    public enum InternetState{NULL,MOBILE,WIFI,OTHER}
    /**
     * Set in onStop when isAppForeground returns true; cleared and logged in the next onResume.
     */
    private boolean isResetground;
    /**
     * Public so SimpleResponseHandler can reach it; null until onCreate runs.
     */
    public TimeOutManager timeOutManager;
    /**
     * Built on first use by prepareHttpClient and shared by all requests of this activity.
     */
    private FinalHttp client;
    /**
     * Logs the URL and params before the connectivity check. It then adds the token header when
     * both stored values are non-empty and posts params; when offline nothing is sent and cb never
     * fires.
     */
    protected void httpPost(String url, SimpleRequestParams params, SimpleResponseHandler cb) {
        ILog.http(getTAG() + " url : " + url);
        ILog.http(getTAG() + " param : " + params);
        if(checkIntent()){
            // The regex removes whitespace and literal '*' characters from TGT_ID, e.g. "a b*\t"
            // becomes "ab".
            String tgt_id = AndroidUtils.getSharedPreferencesString(this,"TGT_ID").replaceAll("[\\s*\t\n\r]", "");
            String tiket = AndroidUtils.getSharedPreferencesString(this,"TICKET");
            // With TGT_ID "T1" and TICKET "K9", the header is "Bearer " plus the Base64 of
            // "T1|K9", i.e. "Bearer VDF8Szk="; NO_WRAP keeps the value on one line.
            if(!AndroidUtils.isEmpty(tgt_id)&&!AndroidUtils.isEmpty(tiket)){
                // X-Requested-Token 的值为 TGT + '|' + ticket 。
                String requestToken = "Bearer " + Base64.encodeToString((tgt_id+"|"+tiket).getBytes(), Base64.NO_WRAP); // 注意：value 的开头有个 前缀 Bearer ；
                ILog.http(getTAG() + "x-request-token added");
                prepareHttpClient().addHeader("X-Requested-Token", requestToken);
            }
            getCookie();
            prepareHttpClient().post(url, params, cb);
            setCookie();
        }
    }

    /**
     * Here logging happens only after checkIntent succeeds, so offline calls leave no URL in the
     * log.
     */
    protected void httpGet(String url, SimpleRequestParams params, SimpleResponseHandler cb) {
        if(checkIntent()){
            ILog.http(getTAG() + " url : " + url);
            ILog.http(getTAG() + " param : " + params);
            String tgt_id = AndroidUtils.getSharedPreferencesString(this,"TGT_ID").replaceAll("[\\s*\t\n\r]", "");
            String tiket = AndroidUtils.getSharedPreferencesString(this,"TICKET");
            if(!AndroidUtils.isEmpty(tgt_id)&&!AndroidUtils.isEmpty(tiket)){
                // X-Requested-Token 的值为 TGT + '|' + ticket 。
                String requestToken = "Bearer " + Base64.encodeToString((tgt_id+"|"+tiket).getBytes(), Base64.NO_WRAP); // 注意：value 的开头有个 前缀 Bearer ；
                ILog.http(getTAG() + "x-request-token added");
                prepareHttpClient().addHeader("X-Requested-Token", requestToken);
            }
            getCookie();
            prepareHttpClient().get(url, params, cb);
            setCookie();
        }
    }

    /**
     * Variant without query params; the header and send steps are otherwise the same.
     */
    protected void httpGet(String url,SimpleResponseHandler cb) {
        if(checkIntent()){
            ILog.http(getTAG() + " url : " + url);
            String tgt_id = AndroidUtils.getSharedPreferencesString(this,"TGT_ID").replaceAll("[\\s*\t\n\r]", "");
            String tiket = AndroidUtils.getSharedPreferencesString(this,"TICKET");
            if(!AndroidUtils.isEmpty(tgt_id)&&!AndroidUtils.isEmpty(tiket)){
                String requestToken = "Bearer " + Base64.encodeToString((tgt_id+"|"+tiket).getBytes(), Base64.NO_WRAP); // 注意：value 的开头有个 前缀 Bearer ；
                ILog.http(getTAG() + "x-request-token added");
                prepareHttpClient().addHeader("X-Requested-Token", requestToken);
            }
            getCookie();
            prepareHttpClient().get(url, cb);
            setCookie();
        }
    }

    /**
     * Appends each list item as a path segment, e.g. "/item" with [5] becomes "/item/5". A null or
     * empty list returns without sending or calling cb, and no token header is set on this path.
     */
    protected void httpDelete(String url, List params, SimpleResponseHandler cb) {
        if(checkIntent()) {
            if(params!=null&&params.size()>0){
                for(int i =0;i<params.size();i++){
                    url += ("/" +params.get(i));
                }
            }else{
                return;//暂无数据
            }
            ILog.http(getTAG() + " url : " + url);
            getCookie();
            prepareHttpClient().delete(url, cb);
            setCookie();
        }
    }
    /**
     * Builds the URL like httpDelete, but a null or empty list still sends the bare url, and the
     * token header is added.
     */
    protected void httpGetNew(String url, List params, SimpleResponseHandler cb) {
        if(checkIntent()){
            if(params!=null&&params.size()>0){
                for(int i =0;i<params.size();i++){
                    url += ("/" +params.get(i));
                }
            }
            ILog.http(getTAG() + " url : " + url);
            String tgt_id = AndroidUtils.getSharedPreferencesString(this,"TGT_ID").replaceAll("[\\s*\t\n\r]", "");
            String tiket = AndroidUtils.getSharedPreferencesString(this,"TICKET");
            if(!AndroidUtils.isEmpty(tgt_id)&&!AndroidUtils.isEmpty(tiket)){
                String requestToken = "Bearer " + Base64.encodeToString((tgt_id+"|"+tiket).getBytes(), Base64.NO_WRAP); // 注意：value 的开头有个 前缀 Bearer ；
                ILog.http(getTAG() + "x-request-token added");
                prepareHttpClient().addHeader("X-Requested-Token", requestToken);
            }
            getCookie();
            prepareHttpClient().get(url, cb);
            setCookie();
        }
    }
    /**
     * Lazily creates the client with a 60000 ms timeout and returns that same instance on every
     * later call.
     */
    private FinalHttp prepareHttpClient() {
        if (client == null) {
            client = new FinalHttp();
            client.configTimeout(60000);
        }
        return client;
    }
    private void setCookie(){
    }

    private void getCookie(){
    }


    /**
     * Protected, so subclasses can call or override it. It returns true for any active network
     * type; otherwise it hides the progress dialog, shows the no-connection toast and returns
     * false.
     */
    protected boolean checkIntent(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        InternetState state = InternetState.NULL;
        // Without NetworkInfo, state stays NULL, the only value that blocks requests.
        if (activeNetInfo != null) {
            switch (activeNetInfo.getType()) {
                // Type -1 is also treated as no network. All types other than mobile and Wi-Fi,
                // including ones reached via default, become OTHER and count as connected.
                case -1:
                    state = InternetState.NULL;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    state = InternetState.MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    state = InternetState.WIFI;
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    state = InternetState.OTHER;
                    break;
                case ConnectivityManager.TYPE_DUMMY:
                    state = InternetState.OTHER;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    state = InternetState.OTHER;
                    break;
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    state = InternetState.OTHER;
                    break;
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    state = InternetState.OTHER;
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    state = InternetState.OTHER;
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    state = InternetState.OTHER;
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    state = InternetState.OTHER;
                    break;
                default:
                    state = InternetState.OTHER;
            }
        }

        if(state != InternetState.NULL){
            return true;
        }else{
            hideProgressDialog();
            showToast(R.string.tips_no_connection_network);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any response with code 2043 arrives, since SimpleResponseHandler calls
        // it without a null check.
        timeOutManager = new TimeOutManager(this);
    }

    @Override
    protected void onResume() {
        // Only logs and resets the flag; nothing else is done here on return.
        if(isResetground){
            ILog.x(getTAG()+" : 是不是后台变前台");
            isResetground = false;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // super.onStop runs first; the process importance is read afterwards.
        if(isAppForeground()){
            isResetground = true;
            ILog.x(getTAG()+" : 变后台了");
        }
    }

    /**
     * Returns true only when this app's process is reported with IMPORTANCE_BACKGROUND; a null
     * process list or no matching process gives false.
     */
    private boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        //获取app的包名
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process whose name equals the package name is checked.
            if (info.processName.equals(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
            }
        }
        return false;
    }

    /**
     * Overrides the inherited onStartTest with no action.
     */
    @Override
    protected void onStartTest() {

    }
}
