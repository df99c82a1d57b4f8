/*
 * Gives fragments a small HTTP layer over one lazily built FinalHttp client. Each request method
 * first calls checkIntent, which blocks the call and shows a no-network toast when there is no
 * active network. The GET and POST methods then read TGT_ID and TICKET from shared preferences
 * and, when both are present, set a Bearer X-Requested-Token header on the shared client before
 * sending. httpGetNew and httpDelete build the URL by appending list items as path segments, and
 * httpDelete sends no token header. Results come back through the SimpleResponseHandler passed in.
 */
package com.garnera.u_smile_garnera.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.ILog;

import java.util.List;

import net.tsz.afinal.FinalHttp;

public abstract class CommonFragment extends BaseFragment{
    /**
     * Created on first use by prepareHttpClient and reused for every later request from this
     * fragment, so headers set through addHeader are set on this one object.
     */
    protected FinalHttp client;
    /**
     * Result of classifying the active network in checkIntent; only NULL stops a request, and the
     * other three values are treated alike.
     */
    public enum InternetState {
        NULL, MOBILE, WIFI,OTHER
    }

    /**
     * Logs the URL and params even when checkIntent then refuses the request; when offline nothing
     * is sent and cb is never called.
     */
    protected void httpGet(String url, SimpleRequestParams params, SimpleResponseHandler cb) {
        ILog.http(getTAG() + " url : " + url);
        ILog.http(getTAG() + " param : " + params);
        if(checkIntent()){
            // Strips whitespace and also any '*', since the character class holds a literal
            // asterisk, so " ab*c\n" becomes "abc".
            String tgt_id = AndroidUtils.getSharedPreferencesString(getActivity(),"TGT_ID").replaceAll("[\\s*\t\n\r]", "");
            String tiket = AndroidUtils.getSharedPreferencesString(getActivity(),"TICKET");
            // The header is only set when both values are non-empty. Example: TGT_ID "T1" and
            // TICKET "K9" join to "T1|K9", which encodes to "Bearer VDF8Szk="; NO_WRAP keeps a
            // line break out of the header value.
            if(!AndroidUtils.isEmpty(tgt_id)&&!AndroidUtils.isEmpty(tiket)){
                // X-Requested-Token 的值为 TGT + '|' + ticket 。
                String requestToken = "Bearer " + Base64.encodeToString((tgt_id+"|"+tiket).getBytes(), Base64.NO_WRAP); // 注意：value 的开头有个 前缀 Bearer ；
                ILog.http(getTAG() + "x-request-token added");
                prepareHttpClient().addHeader("X-Requested-Token", requestToken);
            }
            getCookie();
            // FinalHttp sends asynchronously, so this returns at once and the outcome reaches cb
            // later.
            prepareHttpClient().get(url, params, cb);
            setCookie();
        }

    }
    /**
     * Same flow as the params variant, but the URL is logged only after the connectivity check
     * passes.
     */
    protected void httpGet(String url,SimpleResponseHandler cb) {
        if(checkIntent()){
            ILog.http(getTAG() + " url : " + url);
            String tgt_id = AndroidUtils.getSharedPreferencesString(getActivity(),"TGT_ID").replaceAll("[\\s*\t\n\r]", "");
            String tiket = AndroidUtils.getSharedPreferencesString(getActivity(),"TICKET");
            if(!AndroidUtils.isEmpty(tgt_id)&&!AndroidUtils.isEmpty(tiket)){
                String requestToken = "Bearer " + Base64.encodeToString((tgt_id+"|"+tiket).getBytes(), Base64.NO_WRAP); // 注意：value 的开头有个 前缀 Bearer ；
                ILog.http(getTAG() + "x-request-token added");
                prepareHttpClient().addHeader("X-Requested-Token", requestToken);
            }
            getCookie();
            prepareHttpClient().get(url,cb);
            setCookie();
        }
    }
    /**
     * Appends each list item as a path segment instead of a query string: url "/order" with [12,
     * "a"] becomes "/order/12/a". A null or empty list sends the url unchanged.
     */
    protected void httpGetNew(String url, List params, SimpleResponseHandler cb) {
        if(checkIntent()){
            if(params!=null&&params.size()>0){
                for(int i =0;i<params.size();i++){
                    // Items are turned to text by string concatenation, so a null item adds
                    // "/null".
                    url += ("/" +params.get(i));
                }
            }
            ILog.http(getTAG() + " url : " + url);
            String tgt_id = AndroidUtils.getSharedPreferencesString(getActivity(),"TGT_ID").replaceAll("[\\s*\t\n\r]", "");
            String tiket = AndroidUtils.getSharedPreferencesString(getActivity(),"TICKET");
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
     * Unlike httpGetNew, a null or empty list aborts the call, and no X-Requested-Token header is
     * set on this path.
     */
    protected void httpDelete(String url, List params, SimpleResponseHandler cb) {
        if(checkIntent()) {
            if(params!=null&&params.size()>0){
                for(int i =0;i<params.size();i++){
                    url += ("/" +params.get(i));
                }
            }else{
                // Returns without calling cb, so the caller gets neither a success nor a failure
                // callback.
                return;//暂无数据
            }
            ILog.http(getTAG() + " url : " + url);
            getCookie();
            prepareHttpClient().delete(url, cb);
            setCookie();
        }
    }

    /**
     * Same token and send sequence as httpGet, but posts params through FinalHttp.
     */
    protected void httpPost(String url, SimpleRequestParams params, SimpleResponseHandler cb) {
        ILog.http(getTAG() + " url : " + url);
        ILog.http(getTAG() + " param : " + params);
        if(checkIntent()){
            String tgt_id = AndroidUtils.getSharedPreferencesString(getActivity(),"TGT_ID").replaceAll("[\\s*\t\n\r]", "");
            String tiket = AndroidUtils.getSharedPreferencesString(getActivity(),"TICKET");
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
     * Builds the client on first call with a 60000 ms (60 s) timeout; later calls return the same
     * instance.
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
     * Returns true whenever the system reports an active network of any type. When it reports
     * none, it hides the progress dialog and shows the no-connection toast before returning false.
     */
    private boolean checkIntent(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        InternetState state = InternetState.NULL;
        // A null NetworkInfo means no active network, so state keeps its NULL default.
        if (activeNetInfo != null) {
            switch (activeNetInfo.getType()) {
                // A type of -1 is also treated as no network.
                case -1:
                    state = InternetState.NULL;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    state = InternetState.MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    state = InternetState.WIFI;
                    break;
                // Every type other than mobile and Wi-Fi, including unknown ones reached through
                // default, maps to OTHER, which still counts as connected.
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
}
