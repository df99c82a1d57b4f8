/*
 * Restores a login session in the background from the stored TGT_ID. It checks the ticket's
 * status, then asks for a session and saves the reply as TICKET. Next it fetches the profile for
 * the stored login_mobile and copies the profile into the UserInfo and LogonState singletons. Each
 * request starts only from the previous one's success callback, so the steps always run in this
 * order. Any failure clears TGT_ID and opens LoginActivity in place of the current activity. The
 * isRequest flag keeps a second call from starting while a chain is still running.
 */
package com.garnera.u_smile_garnera.utils;

import android.content.Intent;
import android.util.Log;

import com.garnera.u_smile_garnera.activity.LoginActivity;
import com.garnera.u_smile_garnera.base.BaseClass;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:自动登陆<br/>
 */
public class TimeOutManager extends BaseClass {

    /**
     * Set at the start of doQuestTGTStatus. It is cleared only when the profile request completes
     * or fails.
     */
    private boolean isRequest;//当前加载标记

    public TimeOutManager(HttpSupportBaseActivity context) {
        super(context);
    }

    /**
     * The status reply body is not examined; any successful response moves on to the session
     * request. If no TGT_ID is stored, it goes straight to the login screen without any network
     * call.
     */
    public void doQuestTGTStatus() {
        if (isRequest) {
            return;
        }
        isRequest = true;

        final String tgt_id = AndroidUtils.getSharedPreferencesString(mContext, "TGT_ID");
        if (AndroidUtils.isEmpty(tgt_id)) {
            goToLogin();
            return;
        }
        SimpleRequestParams paramsStatus = new SimpleRequestParams();
        paramsStatus.put("id", tgt_id);
        httpPost(Constant.URL_TGT_STATUS, paramsStatus, new SimpleResponseHandler(mContext) {
            @Override
            protected void onResponse(String response) {
                try {
                    loadcredentialidData(tgt_id);
                } catch (Exception e) {
                    goToLogin();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable throwable) {
                goToLogin();
            }
        });
    }

    //3.登陆接口
    private void loadcredentialidData(String tgt_id) throws Exception {
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("credentialid", tgt_id);
        // Sends the stored ticket as credentialid, together with the service path from
        // HostProfile. The raw reply body is what onLocalHttpResponse saves.
        params.put("service", HostProfile.getInstance().getGarneraHealthPath());
        httpPost(Constant.URL_GET_SESSION, params,
                new SimpleResponseHandler(mContext) {
                    @Override
                    protected void onResponse(String response) {
                        onLocalHttpResponse(response);
                    }

                    @Override
                    protected void onError(int statusCode, Throwable throwable) {
                        goToLogin();
                    }
                });
    }

    //3.登陆回调
    private void onLocalHttpResponse(String response) {
        Log.i("登陆信息", "登陆返回数据");

        // TICKET is written before the profile request, so it stays stored even if that request
        // later fails.
        AndroidUtils.writeSharedPreferencesString(mContext, "TICKET", response);
        //登陆成功，获取用户信息
        httpGet(HostProfile.getInstance().getGarneraHealthPath() +"/app/getAppArchivesVO/" + AndroidUtils.getSharedPreferencesString(mContext, "login_mobile"), new SimpleRequestParams(), new SimpleResponseHandler(mContext) {
            @Override
            protected void onResponse(String response) {
                try {
                    onUserInfoHttpResponse(response);
                } catch (JSONException e) {
                    goToLogin();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable throwable) {
                isRequest = false;
                goToLogin();
            }
        });
    }

    //5.个人信息接口回调
    private void onUserInfoHttpResponse(String response) throws JSONException {
        //网络恢复后保存用户登陆状态
        isRequest = false;
        JSONObject json = new JSONObject(response);
        // Only code 1000 updates anything. Any other code leaves the user data unchanged and does
        // not redirect. A missing "extras" object makes getJSONObject throw, which the caller
        // turns into goToLogin.
        if (json.optInt("code") == 1000) {
            JSONObject dataJson = json.getJSONObject("extras");
            JSONObject archivesVOJson = dataJson.optJSONObject("appArchivesVO");

            // optString gives "" for a missing key, so a missing canEdit counts as false.
            UserInfo.get().setEdit(dataJson.optString("canEdit").equals("1"));
            UserInfo.get().setPregType(dataJson.optInt("pregType"));

            UserInfo.get().setUserId(dataJson.optString("id"));
            // The user id is set on both singletons before LogonState.save(). Profile fields below
            // are set only on UserInfo.
            LogonState.get().setUserId(dataJson.optString("id"));
            LogonState.get().save();

            if (archivesVOJson != null) {
                UserInfo.get().setPreWeight(archivesVOJson.optString("beforeWeight"));//孕前体重
                UserInfo.get().setBirthday(archivesVOJson.optString("birthday"));//出生日期
                String lastPeriod = archivesVOJson.optString("lastPeriod");
                // Keeps at most the first 10 characters, so a date followed by a time part is cut
                // to the date alone. Shorter values are kept as they are.
                UserInfo.get().setMenstrualdate(lastPeriod.length() >= 10 ? lastPeriod.substring(0, 10) : lastPeriod);//末次月经
                UserInfo.get().setUserName(archivesVOJson.optString("name"));//姓名
                UserInfo.get().setImgUrl(archivesVOJson.optString("headImg"));//头像

                UserInfo.get().setWorkRank(archivesVOJson.optString("strength"));//劳动力强度描述
                UserInfo.get().setWorkRankId(archivesVOJson.optInt("strengthId"));//劳动力强度id

                UserInfo.get().setTall(archivesVOJson.optString("uheight"));//身高

                UserInfo.get().setuStatus(archivesVOJson.optString("ustatus"));//怀孕状态
                UserInfo.get().setWeight(archivesVOJson.optString("weight"));//体重
                UserInfo.get().setSymptom(archivesVOJson.optString("symptom"));//症状
                UserInfo.get().setMobile(archivesVOJson.optString("mobile"));//手机号
                UserInfo.get().setEmail(archivesVOJson.optString("email"));//邮箱
            }
        }
    }

    //跳登陆页面
    private void goToLogin() {
        //清空本次登陆信息
        AndroidUtils.writeSharedPreferencesString(mContext, "TGT_ID", "");
        // Clearing TGT_ID first means the next doQuestTGTStatus call goes straight here without a
        // network request. The ST_OUT extra tells LoginActivity it was opened from this path.
        // finish() removes the current activity from the back stack.
        Intent intent = new Intent(mContext.getApplicationContext(), LoginActivity.class);
        intent.putExtra("ST_OUT", true);
        mContext.startActivity(intent);
        mContext.finish();
    }
}
