/*
 * Shows a layout-supplied dialog asking a yes/no blood-sugar question, preloads the user's stored
 * answer from the server and sends the chosen answer back when the dialog stops. onCreate wires
 * the buttons and radio group, then starts a getUserInfo request whose response checks one of the
 * radios. Checking a radio, whether by the user or by that response, sets the shared info and
 * infoLoaded fields that onStop reads to decide whether to send updateUserInfo. Errors from either
 * request are shown through one reused Toast.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**血糖首次录入弹出框
 */
public class BloodSugarDialog extends Dialog implements View.OnClickListener {
    private FinalHttp client;
    private Context context ;
    private RadioGroup rg_xuetang;
    /**
     * Holds the answer sent to the server, 0 or 1; infoLoaded turns true on any radio change,
     * including the programmatic check made after the fetch.
     */
    private int info = 0;
    private boolean infoLoaded = false;
    private int layoutRes ;
    private Toast customToast;
    public BloodSugarDialog(Context context) {
        super(context);

    }

    /**
     * The context must be an HttpSupportBaseActivity, because both requests cast it to that type
     * when building their handlers; layoutRes must contain btn_now, btn_next and rg_xuetang.
     */
    public BloodSugarDialog(Context context, int theme,int layoutRes) {
        super(context,theme);
        this.context = context;
        this.layoutRes = layoutRes;
    }
    private void httpGet(String url, SimpleRequestParams params, SimpleResponseHandler responseHandler) {
        prepareHttpClient().get(url, params, responseHandler);
    }
    /**
     * Builds a new client on every request with a 60*1000 = 60000 ms timeout, replacing whatever
     * the client field held.
     */
    private FinalHttp prepareHttpClient() {
        client = new FinalHttp();
        client.configTimeout(60*1000);
        return client;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        findViewById(R.id.btn_now).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        rg_xuetang = (RadioGroup) findViewById(R.id.rg_xuetang);
        rg_xuetang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the two radios still marks the answer as loaded but leaves info
                // at its previous value.
                infoLoaded = true;
                switch (checkedId){
                    case  R.id. radio_wu :
                        info =  0;
                        break ;
                    case  R.id. radio_you :
                        info =  1;
                        break ;
                }
            }
        });
        // Runs after the listener is attached, so the check made from the response passes through
        // the listener and updates info.
        getXueTang();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Saving happens here rather than in the buttons, so whichever way the dialog closes, the
        // current selection is sent; if the fetch never answered and nothing was chosen, nothing is sent.
        if (infoLoaded) {
            doSaveXueTang(info);
        }
    }

    //请求服务器网络请求
    private void doSaveXueTang(int info){
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/baby/updateUserInfo.do";
        SimpleRequestParams params = new SimpleRequestParams() ;
        params.put("account",LogonState.get().getAccount());
        params.put("type","4");
        // The answer goes as a string, for example 1 becomes "1", with request type 4.
        params.put("info",info+"");
        ILog.http("url : " + url + "?" + params);
        httpGet(url,params,  new SimpleResponseHandler((HttpSupportBaseActivity)context) {
            @Override
            protected void onResponse(String responseBody) {
                try {
                    ondoSaveXueTangResponse(responseBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R. string.tips_add_timeout);
            }
        });
    }
    //服务器响应
    private void ondoSaveXueTangResponse(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.getInt("code");
        Log.i("膳食管理主界面数据",result);
        // Success shows nothing; any other code shows the server's message.
        if (code == 0) {
        }else{
            showToast(jsonObject.getString("message"));
        }
    }
    //校验获取血糖
    private void getXueTang(){
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/baby/getUserInfo.do";
        SimpleRequestParams params = new SimpleRequestParams() ;
        params.put("account",LogonState.get().getAccount());
        params.put("type","2");
        ILog.http("url : " + url + "?" + params);
        httpGet(url,params,  new SimpleResponseHandler((HttpSupportBaseActivity)context) {
            @Override
            protected void onResponse(String responseBody) {
                try {
                    ongetXueTangResponse(responseBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }
    //服务器响应
    private void ongetXueTangResponse(String result) throws JSONException {
        // A body that is not JSON or lacks "code" throws JSONException, which the caller only
        // prints, leaving the radios unchecked.
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.getInt("code");
        Log.i("膳食管理主界面数据",result);
        if (code == 0) {
            // Only the exact string "0" selects the first child; any other value, such as "1" or
            // "2", selects the second.
            if (jsonObject.getString("data").equals("0")){
                // Selection is by position, so info becomes 0 or 1 only if these children carry
                // the radio_wu and radio_you ids the listener matches.
                rg_xuetang.check(rg_xuetang.getChildAt(0).getId());
            }else{
                rg_xuetang.check(rg_xuetang.getChildAt(1).getId());
            }
        }else if (code == 1){
            showToast(jsonObject.getString("message"));
        }else{
            showToast(jsonObject.getString("message"));
        }
    }
    @Override
    public void onClick(View v) {
        // Both buttons only close the dialog; the answer is sent from onStop either way.
        switch (v.getId()){
            case R.id.btn_now:
                dismiss();
                break;
            case R.id.btn_next:
                dismiss();
                break;
        }
    }

    protected void showToast(String text) {
        // A single Toast is reused, so a new message replaces the one showing rather than queuing
        // behind it.
        if (customToast == null) {
            customToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            customToast.setText(text);
            customToast.setDuration(Toast.LENGTH_SHORT);
        }
        customToast.show();
    }

    protected void showToast(int textId) {
        // Created with LENGTH_LONG, but on reuse the duration is left alone, so after the string
        // variant has run this shows for LENGTH_SHORT.
        if (customToast == null) {
            customToast = Toast.makeText(context, textId, Toast.LENGTH_LONG);
        } else {
            customToast.setText(textId);
        }
        customToast.show();
    }
}
