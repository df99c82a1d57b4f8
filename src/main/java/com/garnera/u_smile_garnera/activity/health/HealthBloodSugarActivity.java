/*
 * Runs the blood-glucose measuring screen: it fetches today's per-period glucose ranges and the
 * periods the user may record, reads a value from a Bluetooth meter, and posts it to the health
 * server. onCreate requests the ranges; onResume requests the allowed periods, which unlock cells
 * in the period grid. A test scans for a matching device, connects through the shared app.manager,
 * and onReceive walks the GATT events until a 14-byte reply yields bsValue. The save button needs
 * both a selected period and bsValue before upDataToNet sends them. Scan state lives in isScan,
 * connection state in isConnected, and the device object in app.manager.cubicBLEDevice.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.GridViewRadioAdapter;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BsStatusData;
import com.garnera.u_smile_garnera.bean.health.BsTimePoint;
import com.garnera.u_smile_garnera.bean.health.SettingInfo;
import com.garnera.u_smile_garnera.bluetooth.BLEDevice;
import com.garnera.u_smile_garnera.bluetooth.CubicBLEDevice;
import com.garnera.u_smile_garnera.bluetooth.MyBluetoothManager;
import com.garnera.u_smile_garnera.fragment.diet.OnFragmentChange;
import com.garnera.u_smile_garnera.listener.BlueToothStateListener;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.PermissionDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 测血糖Activity
 */
public class HealthBloodSugarActivity extends HttpSupportBaseActivity implements MyBluetoothManager.RFStarManageListener, BLEDevice.RFStarBLEBroadcastReceiver, WheelTxtDialog.OnTxtDialogBackListener, View.OnClickListener, BlueToothStateListener, Runnable {

    private GridView gridView;
    private TextView tvBs;
    private TextView text_date;
    private PermissionDialog permissionDialog;
    private ProgressDialog progressDialog;
    private WheelTxtDialog typeDiglog;
    private TextView bt_test;
    /**
     * Label of the grid cell last tapped; it is set only for cells whose preTimename flag is true,
     * and loadingData maps it back to a server id.
     */
    private String typeTimeString;
    /**
     * Period names from the permission response, parallel to typeTimeId by index; null until
     * setShowBsTimePoints runs.
     */
    private String[] typeTime;
    private int[] typeTimeId;
    /**
     * Latest reading in mmol/L as text with one decimal, set only by a 14-byte device reply;
     * loadingData refuses to save while it is empty.
     */
    String bsValue;
    private Dialog mdialog;
    private BluetoothDevice device;
    /**
     * Gates the scan callbacks: while false, RFstarBLEManageStartScan and RFstarBLEManageStopScan
     * return early, so a stopped scan neither rescans nor connects.
     */
    private boolean isScan;
    /**
     * Devices accepted during the current scan; cleared at scan start, and only its first entry is
     * connected.
     */
    private List<BluetoothDevice> list_device;
    private String userId;
    private LinearLayout ll_guide;//蓝牙设备血糖测量指南
    private ImageView iv_isconnected;//连接蓝牙设备的状态
    private TextView text_isconnected;//连接蓝牙设备的状态
    private App app;
    /**
     * Set on the GATT connected event and cleared by stopTest; startScanBlue does nothing while it
     * is true.
     */
    private boolean isConnected = false;
    /**
     * Command buffer reused by every sendToDeviceVscale call, so each write sends these same 11
     * bytes.
     */
    private byte[] data = new byte[11];
    private BlueToothStateListener mBlueToothStateListener;
    private OnFragmentChange onFragmentChange;
    /**
     * Grid labels; the position of each label is the index used in preTimename and in the
     * threshold lookup.
     */
    private String[] typeTimename = {"凌晨", "空腹", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "随机"};
    /**
     * One flag per typeTimename entry, true once the server lists that period; taps on cells still
     * false only show a toast.
     */
    private Boolean[] preTimename = {false, false, false, false, false, false, false, false, false, false};
    /**
     * Glucose ranges parsed from the threshold response; null until that response arrives, in
     * which case tapping a period shows no range.
     */
    private ArrayList<BsStatusData> BSstandlist;//血糖阈值

    private LinearLayout ll_testover;//测量完成
    private LinearLayout ll_begintest;//开始测量
    private GridViewRadioAdapter adapter;
    private Handler handler;
    private TextView text_target_num;//当前获取类型的血糖阈值



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before initData wires the adapter, and the threshold request only fills
        // BSstandlist, which is read later on grid taps.
        super.onCreate(savedInstanceState);
        keepScreenLongLight(true);
        app = (App) getApplication();
        mBlueToothStateListener = this;
        setActionBar();//设置标题栏
        initView();//初始化View
        initData();//初始化数据
        getCurrentDataFromNet();//获取血糖阈值
    }


    /**
     * 初始化View
     */
    private void initView() {
        setContentView(R.layout.activity_bloodsugar_layout);
        gridView = (GridView) findViewById(R.id.gridview);
        tvBs = (TextView) findViewById(R.id.tv_bs);
        text_isconnected = (TextView) findViewById(R.id.text_isconnected);
        iv_isconnected = (ImageView) findViewById(R.id.iv_isconnected);
        text_date = (TextView) findViewById(R.id.text_date);
        text_target_num = (TextView) findViewById(R.id.text_target_num);
        bt_test = (TextView) findViewById(R.id.bt_test);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_history).setOnClickListener(this);
        findViewById(R.id.rl_sd).setOnClickListener(this);
        findViewById(R.id.bt_test).setOnClickListener(this);
        findViewById(R.id.ll_guide).setOnClickListener(this);
        findViewById(R.id.text_button).setOnClickListener(this);
        findViewById(R.id.bt_agintest).setOnClickListener(this);
        //测量完成
        ll_testover = (LinearLayout) findViewById(R.id.ll_testover);
        //开始测量
        ll_begintest = (LinearLayout) findViewById(R.id.ll_begintest);
        }
        /**
         * 初始化数据
         */
    private void initData() {
        list_device = new ArrayList<>();
        // Reloads the stored login so userId and the archive id used in the requests reflect the
        // current user.
        LogonState.get().reload();
        userId = LogonState.get().getUserId();

        permissionDialog = new PermissionDialog(this, R.style.customDialog, this);
        adapter = new GridViewRadioAdapter(this);
        adapter.setStr(typeTimename);
        // Passes the flag array itself; setShowBsTimePoints changes it and passes it again before
        // refreshing the grid.
        adapter.setcanBoolstatu(preTimename);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (preTimename[position]) {

                    adapter.setSelection(position);
                    adapter.notifyDataSetChanged();
                    typeTimeString = typeTimename[position];
                    //血糖阈值设置
                    for (int i = 0; BSstandlist != null && i < BSstandlist.size(); i++) {
                        // Each period label picks range entries by configId; the text is
                        // overwritten for every match, so the last matching entry in the list is
                        // shown.
                        if (typeTimeString.equals("凌晨")) {
                            if (BSstandlist.get(i).getconfigId().equals("35")) {
                                text_target_num.setText(BSstandlist.get(i).getminValue() + " ~ " + BSstandlist.get(i).getmaxValue() + "mmol/L");
                            }
                        } else if (typeTimeString.equals("睡前")) {
                            if (BSstandlist.get(i).getconfigId().equals("42")) {
                                text_target_num.setText(BSstandlist.get(i).getminValue() + " ~ " + BSstandlist.get(i).getmaxValue() + "mmol/L");
                            }
                        } else if (typeTimeString.equals("随机")) {
                            if (BSstandlist.get(i).getconfigId().equals("43")) {
                                text_target_num.setText(BSstandlist.get(i).getminValue() + " ~ " + BSstandlist.get(i).getmaxValue() + "mmol/L");
                            }
                        } else if (typeTimeString.equals("空腹")) {
                            if (BSstandlist.get(i).getconfigId().equals("76")) {
                                text_target_num.setText(BSstandlist.get(i).getminValue() + " ~ " + BSstandlist.get(i).getmaxValue() + "mmol/L");
                            }

                        } else if ((typeTimeString.length() == 3) && typeTimeString.contains("前")) {
                            // Three-character labels containing 前 are the pre-meal cells, e.g. 早餐前
                            // (length 3) uses configId 36; 睡前 is only two characters and is
                            // handled above.
                            if (BSstandlist.get(i).getconfigId().equals("36")) {
                                text_target_num.setText(BSstandlist.get(i).getminValue() + " ~ " + BSstandlist.get(i).getmaxValue() + "mmol/L");
                            }
                        } else if ((typeTimeString.length() == 3) && typeTimeString.contains("后")) {
                            // Post-meal cells such as 午餐后 accept configIds 37, 39 or 41, but only
                            // entries whose selected flag is true, and the last such entry wins.
                            if (BSstandlist.get(i).getconfigId().equals("37")) {
                                if (BSstandlist.get(i).getselected()) {
                                    text_target_num.setText(BSstandlist.get(i).getminValue() + " ~ " + BSstandlist.get(i).getmaxValue() + "mmol/L");
                                }

                            }
                            if (BSstandlist.get(i).getconfigId().equals("39")) {
                                if (BSstandlist.get(i).getselected()) {
                                    text_target_num.setText(BSstandlist.get(i).getminValue() + " ~ " + BSstandlist.get(i).getmaxValue() + "mmol/L");
                                }

                            }
                            if (BSstandlist.get(i).getconfigId().equals("41")) {
                                if (BSstandlist.get(i).getselected()) {
                                    text_target_num.setText(BSstandlist.get(i).getminValue() + " ~ " + BSstandlist.get(i).getmaxValue() + "mmol/L");
                                }

                            }


                        }
                    }


                } else

                {
                    showToast("无权限");
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without BLE support the date label and the permission query are skipped.
        if (!app.manager.hasBle) {
            showToast(getString(R.string.tips_no_bluetooth));
            return;
        }

        /*显示当前日期*/
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The pattern string is passed on so the helper formats today's date as yyyy-MM-dd.
        String date = DateTimeUtils.getCurrDate(format.toPattern());
        text_date.setText("测量" + date + "血糖");

        // Runs on every resume, so each return to the screen re-fetches the allowed periods.
        questBsPermission();//检索时间段有是够权限
        if (!isHasPermissions) {
            return;
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                //如果权限dialog显示, 则dismiss
                if (permissionDialog != null) {
                    // A failed permission check shows this dialog from onHttpResponse, so it is
                    // closed before the activity finishes.
                    permissionDialog.dismiss();
                }
                //确认按钮
                finish();
                break;
            case R.id.img_data_left:
                finish();
                break;
            case R.id.rl_sd:
                // Request code 47 marks the manual-entry screen; onActivityResult skips the
                // Bluetooth-stopped handling for it.
                startActivityForResult(new Intent(this, HealthBloodSugarWriteActivity.class), 47);
                break;
            case R.id.bt_test:
                // Starts the permission step of the base class before any scan; onStartTest is the
                // override that follows on from it.
                getLocationPermission(true);
                break;
            case R.id.bt_agintest: {
                // 再次测量
                getLocationPermission(true);
                if (!isConnected) {
                    getLocationPermission(true);
                } else {
                    // When already connected, only the notification on the reading characteristic
                    // is re-enabled, after a one-second delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The shared device can be cleared by onDestroy before the delay ends,
                            // so the posted task checks again.
                            if (app.manager.cubicBLEDevice == null) {
                                return;
                            }
                            app.manager.cubicBLEDevice.setNotification("1000", "1002", true);
                        }
                    }, 1000);
                }
            }

            break;
            case R.id.text_history:
                //血糖历史记录
                Intent intent = new Intent(this, HealthBSHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_guide:
                //蓝牙设备血糖测量指南
                showGuideDialog();
                break;
            case R.id.text_button:
                //保存血糖
              loadingData();
                break;
        }
    }



    /**
     * 检索时间段有是够权限
     */
    private void questBsPermission() {
        // Asks which GLUCOSE periods this user may record; the reply is handled by onHttpResponse.
        String mPath = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPermissions";
        //检索时间段有是够权限
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", userId);
        params.put("type", "GLUCOSE");
        httpPost(mPath, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String t) {
                onHttpResponse(t);
            }
            @Override
            protected void onError(int errorNo, Throwable strMsg) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }
    /**
     * 网络请求回调
     *
     * @param t 请求回来的结果
     */
    private void onHttpResponse(String t) {
        Gson gson = new Gson();
        BsTimePoint bsTimePoint = gson.fromJson(t, BsTimePoint.class);
        // The config list is read before the code check, so the reply must include extras even
        // when access is refused.
        List<BsTimePoint.ExtrasBean.ConfigsBean> configs = bsTimePoint.getExtras().getConfigs();
        // Code 1000 unlocks the listed periods; any other code shows the permission dialog.
        if (bsTimePoint.getCode() == 1000) {
            setShowBsTimePoints(configs);
        } else {
            permissionDialog.show();
        }
    }


    /**
     * 获取时间段血糖阈值
     */
    private void getCurrentDataFromNet() {
        // Fetches today's glucose ranges, stored into BSstandlist by onCurrentHttpResponse.
        String mPath = HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppIngredientsVO";

        //时间段血糖检测阀值
        List<String> patList = new LinkedList<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String myCurrentDate = format.format(new Date());
        ILog.x(getTAG() + "myCurrentDate = " + myCurrentDate);
        // Entries are added at explicit indexes so the archive id, the day's start stamp and its
        // end stamp stay in that order.
        patList.add(0, LogonState.get().getArchiveId());
        patList.add(1, DateTimeUtils.dateToStampStart(myCurrentDate));
        patList.add(2, DateTimeUtils.dateToStampEnd(myCurrentDate));
        httpGetNew(mPath, patList, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String t) {
                onCurrentHttpResponse(t);
            }

            @Override
            protected void onError(int errorNo, Throwable strMsg) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }
    /**
     * 网络请求回调
     * @param t 请求回来的结果
     */
    private void onCurrentHttpResponse(String t) {
        try {
            JSONObject jsonObject2 = new JSONObject(t);
            JSONObject jsonObject1 = jsonObject2.getJSONObject("extras");
            int code = jsonObject2.optInt("code");
            // The list is replaced only after extras is found, so a reply without extras keeps the
            // previous ranges; a non-1000 code leaves it empty.
            BSstandlist= new ArrayList<BsStatusData>();
            if (code == 1000) {
                // Ranges come from blood.type7; a missing key throws JSONException, which is
                // caught and only printed.
                JSONObject jsonObject = jsonObject1.getJSONObject("blood");
                JSONArray jsonArray = jsonObject.getJSONArray("type7");
                for (int i = 0; i < jsonArray.length(); i++) {
                    BsStatusData bsstand = new BsStatusData();
                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                    bsstand.setcode(jsonObject3.optString("code"));
                    bsstand.setconfigId(jsonObject3.optString("configId"));
                    bsstand.setmaxValue(jsonObject3.optString("maxValue"));
                    bsstand.setminValue(jsonObject3.optString("minValue"));
                    bsstand.setname(jsonObject3.optString("name"));
                    bsstand.setselected(jsonObject3.optBoolean("selected"));
                    BSstandlist.add(bsstand);
                }
            } else {
                showToast(jsonObject2.optString("desc"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置可测量的时间段
     *
     */

    private void setShowBsTimePoints(List<BsTimePoint.ExtrasBean.ConfigsBean> configs) {
        // Sized to the server list, so typeTime and typeTimeId stay parallel to configs by index.
        typeTime = new String[configs.size()];
        typeTimeId = new int[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            // Matches each server name against every grid label; a name with no matching label is
            // kept in typeTime but unlocks no cell.
            for(int y = 0;y<typeTimename.length;y++){
                //权限控制，确保什么时间段是可以测量
                if(typeTimename[y].equals(configs.get(i).getName())){
                    // Flags are only ever set here, never cleared, so repeated resumes can add
                    // periods but not remove them.
                    preTimename[y] = true;
                }
            }
            typeTime[i] = configs.get(i).getName();
            typeTimeId[i] = configs.get(i).getId();
        }
        // The grid is refreshed so newly allowed cells appear enabled.
        adapter.setcanBoolstatu(preTimename);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置标题按钮栏
     */
    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * 获取系统日期(yyyy-MM-dd)
     *
     * @return String 系统当前日期,返回值类型 String
     */
    private String getDate() {
        // 得到系统当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String today = sdf.format(date);
        return today;
    }


    private void upDataToNet(int typeId, String name) {
        // Saves one reading; success finishes the activity, any other code only shows a failure
        // toast.
        String mPath = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserBloods/insertSelective";

        SimpleRequestParams params = new SimpleRequestParams();
        // bsValue is read from the field, so the value sent is the last reading taken from the
        // device.
        params.put("userId", userId);
        params.put("bloodValue", bsValue);
        params.put("key1", typeId + "");
        params.put("sourceType", "2");
        params.put("status", "1");
        // Creation time comes from the base-class date helper converted to a timestamp.
        params.put("createTime", DateTimeUtils.dateToStamp(getDateTwo()));
        params.put("archiveId", LogonState.get().getArchiveId());

        // Both callbacks hide the progress dialog before reporting, so it never stays up after a
        // reply or an error.
        showProgressDialog();
        httpPost(mPath, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String t) {
                hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.getInt("code");
                    if (code == 1000) {
                        showToast("保存数据成功");
                        finish();
                    } else
                        showToast("保存数据失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int errorNo, Throwable strMsg) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);
            }
        });
    }




    /**
     * Builds a fresh guide dialog each time and keeps it in mdialog so onPause and a GATT
     * connection can dismiss it.
     */
    private void showGuideDialog() {
        Button bt_dialog_confirm;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.dialog_guide_bs, null);
        bt_dialog_confirm = (Button) v.findViewById(R.id.bt_dialog_confirm_bs);
        bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == bt_dialog_confirm) {
                    mdialog.dismiss();
                }
            }
        });
        builder.setView(v);
        mdialog = builder.create();
        mdialog.show();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are dismissed and dropped here so none stay attached to a paused activity.
        if(mdialog!=null){
            mdialog.dismiss();
            mdialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void loadingData() {
        // A period must be chosen first; checked before the reading so that message takes
        // priority.
        if (AndroidUtils.isEmpty(typeTimeString)) {
            showToast(R.string.tips_select_check_time);
            return;
        }

        if (AndroidUtils.isEmpty(bsValue)) {
            showToast("请连接设备或选择手动输入");
            return;
        }
        // Stays 0 when no server period has the chosen name; with duplicate names the last id
        // wins.
        int typeID = 0;
        // typeTime is non-null here because a period can only be chosen after setShowBsTimePoints
        // has filled it.
        for (int i = 0; i < typeTime.length; i++) {
            if (typeTime[i].equals(typeTimeString)) {
                typeID = typeTimeId[i];
            }
        }
        upDataToNet(typeID, typeTimeString);
    }

    private void showTypeTimeDialog() {
        if(typeTime==null||typeTime.length<=0){
            return;
        }
        if (typeDiglog == null) {
            typeDiglog = new WheelTxtDialog(this, typeTime, getResources().getString(R.string.please_select));
            typeDiglog.setListener(this);
            typeDiglog.setCanceledOnTouchOutside(true);
        }
        typeDiglog.show();

    }

    @Override
    public void back(String value) {


    }
    @Override
    protected void onStartTest() {
        // Scanning starts at once only when requestEnable returns false; otherwise the result
        // arrives through onActivityResult and onBlueToothOpen.
        if(!app.manager.requestEnable(this)){
            showToast(R.string.tips_search_device,5);
            startScanBlue();
        }
    }

    @Override
    public void onBlueToothOpen() {
        showToast(R.string.tips_search_device,5);
        startScanBlue();
    }
    @Override
    public void onBlueToothStop() {
        showToast(getResources().getString(R.string.tips_open_bluetooth));
    }

    //时间线程
    @Override
    public void run() {
        try {
            while (true) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                String date = formatter.format(new Date());
                Message msg = handler.obtainMessage(100, date);
                handler.sendMessage(msg);
                Thread.sleep(1000);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK goes to onBlueToothOpen, which shows the search toast and starts scanning.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            mBlueToothStateListener.onBlueToothOpen();
        }
        // A cancel from anything but the manual-entry screen is treated as Bluetooth left off.
        if (resultCode == RESULT_CANCELED && requestCode!=47) {
            mBlueToothStateListener.onBlueToothStop();
        }
        // Checks resultCode, not requestCode: a screen returning 47 closes this one too.
        if(resultCode==47){
            finish();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent, String address,
                          String uuidString) {
        // Action strings come from the device broadcasts; each branch handles one GATT stage.
        String action = intent.getAction();
        if ("com.garnera.balance.service.ACTION_GATT_CONNECTED".equals(action)) {
            showToast(getString(R.string.toast_connect_OK));
            if (mdialog != null) {
                mdialog.dismiss();
                mdialog = null;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Marking connected before stopScanBlue means a later startScanBlue call does nothing
            // until stopTest clears the flag.
            isConnected = true;
            stopScanBlue();
            iv_isconnected.setBackground(context.getResources().getDrawable(R.mipmap.icon_bluetooth_on));
            text_isconnected.setText("已连接");
            ILog.testBT(getTAG() + "---------- 连接完成");
        } else if ("com.garnera.balance.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            ILog.testBT(getTAG() + "---------- 连接断开");
            stopTest();

        } else if ("com.garnera.balance.service.ACTION_GATT_SERVICES_DISCOVERED"
                .equals(action)) {
            ILog.testBT(getTAG() + "---------- ....");
            // The three steps are staggered at 1000, 1500 and 2000 ms: enable notification on
            // 1002, write the command to 1001, then read 1002.
            if (app.manager.cubicBLEDevice != null) {
                // Each posted task re-checks the shared device because it can be cleared before
                // the delay ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (app.manager.cubicBLEDevice == null) {
                            return;
                        }
                        app.manager.cubicBLEDevice.setNotification(
                                "1000", "1002", true);
                    }
                }, 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (app.manager.cubicBLEDevice == null) {
                            return;
                        }
                        app.manager.cubicBLEDevice.writeValue("1000", "1001", sendToDeviceVscale());
                    }
                }, 1500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (app.manager.cubicBLEDevice == null) {
                            return;
                        }
                        app.manager.cubicBLEDevice.readValue("1000","1002");
                    }
                }, 2000);
            }
        } else if ("com.garnera.balance.service.ACTION_DATA_AVAILABLE".equals(action)) {
            ILog.testBT(getTAG() + "---------- 获得数据");
            // Only replies on the 1002 characteristic are parsed; other characteristics are
            // ignored.
            if(uuidString.contains("1002")){
                byte[] data = intent.getByteArrayExtra("com.garnera.balance.service.EXTRA_DATA");
                System.out.println("----" + data.length);
                // A 16-byte reply gets the command written again, so the exchange continues until
                // a 14-byte reply arrives.
                if (data.length == 16) {
                    this.app.manager.cubicBLEDevice.writeValue("1000", "1001", sendToDeviceVscale());
                    ILog.testBT(getTAG() + "---------- 16");
                }
                if (data.length == 14) {
                    ILog.testBT(getTAG() + "---------- 14");
                    // 第9、10字节为血糖值(mg/dL)，低位在前
                    double indexResult = (data[10] << 8 | (0xFF & data[9]));
                    ILog.testBT(getTAG() + "蓝牙返回数据 data = " + Arrays.toString(data));
                    ILog.testBT(getTAG() + "indexResult = " + indexResult);
                    // Dividing the mg/dL value by 18 gives mmol/L: data[9]=0x6C, data[10]=0 gives
                    // 108, 108 / 18 = 6.0, and the one-decimal HALF_UP format yields "6.0".
                    double result = indexResult / 18;
                    ILog.testBT(getTAG() + "result = " + result);
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setRoundingMode(RoundingMode.HALF_UP);
                    nf.setMinimumFractionDigits(1);
                    nf.setMaximumFractionDigits(1);
                    bsValue = "" + nf.format(result);
                    ILog.testBT(getTAG() + "bsValue = " + bsValue);
                    tvBs.setText(bsValue + "");
                    // Swaps the start panel for the finished panel showing the value.
                    ll_testover.setVisibility(View.VISIBLE);//测量完成
                    ll_begintest.setVisibility(View.GONE);//开始测量
                    // Once a reading is taken, stopTest clears the connected state and indicator.
                    stopTest();
                }
            }
        }
    }

    @Override
    public void RFstarBLEManageListener(BluetoothDevice device, int uuidString,
                                        byte[] scanRecord) {
        ILog.testBT(getTAG() + "*************正在搜索");
        ILog.testBT(getTAG() + "名称：" + device.getName() + "--地址：" + device.getAddress());
        // Devices with no name, or whose name lacks the required substring, are skipped without
        // stopping the scan.
        if (device.getName() == null) {
            return;
        }
        if(device.getName().indexOf("Bioland") == -1){
            return;
        }
        this.list_device.add(device);
        // The first match stops the scan, which leads to RFstarBLEManageStopScan connecting it.
        app.manager.stopScanBluetoothDevice();
    }
    @Override
    public void RFstarBLEManageStartScan() {
        ILog.testBT(getTAG() + "*************开始搜索");
        // Only a scan started by startScanBlue clears the saved list.
        if(!isScan){
            return;
        }

        SettingInfo.get().reload();
        list_device.clear();
    }
    @Override
    public void RFstarBLEManageStopScan() {
        ILog.testBT(getTAG() + "*************搜索完成");
        // Cleared before the isScan check so the manager's scanning flag is reset even when this
        // screen ignores the scan.
        app.manager.isScanning = false;
        if(!isScan){
            return;
        }
        // An empty result starts another scan, so searching repeats until a device is found or
        // isScan is cleared.
        if (this.list_device.size() < 1) {
            startScanBlue();
            return;
        } else {
            connectDevice(list_device.get(0));
        }
    }
    /**
     * Resets only this screen's state; the toast and indicator change only on a
     * connected-to-disconnected transition.
     */
    private void stopTest() {
        stopTestDialog();
        if (isConnected) {
            isConnected = false;
            showToast(getString(R.string.toast_connect_dis));
            iv_isconnected.setBackgroundResource(R.mipmap.icon_bluetooth_off);
            text_isconnected.setText("未连接");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ILog.testBT(getTAG() + "onStop");
        // Leaving the screen drops the connected flag, so the next test begins by scanning.
        stopTest();
    }
    @Override
    public void onDestroy() {
        // The listener is removed first so the scan callbacks no longer reach this activity.
        app.manager.setRFstarBLEManagerListener(null);
        if (app.manager.isScanning) {
            // isScan is cleared before stopping so the stop callback neither rescans nor connects.
            isScan = false;
            app.manager.stopScanBluetoothDevice();
        }
        if (app.manager.cubicBLEDevice != null) {
            // The device object lives in the shared manager, so it is cleared here to keep the
            // next screen from reusing it.
            app.manager.cubicBLEDevice = null;
        }
        super.onDestroy();
    }
    private void startScanBlue() {
        // Ignored while connected; otherwise it registers this activity for scan callbacks and
        // starts a scan.
        if (!isConnected) {
            isScan = true;
            app.manager.setRFstarBLEManagerListener(this);
            app.manager.startScanBluetoothDevice(this);
        }
    }
    private void stopScanBlue() {
        // Clearing isScan and the listener first keeps the stop callback from rescanning once a
        // connection exists.
        isScan = false;
        app.manager.setRFstarBLEManagerListener(null);
        if (app.manager.isScanning) {
            app.manager.stopScanBluetoothDevice();
        }
    }

    private void connectDevice(BluetoothDevice device) {
        this.device = device;
        // The device object is stored in the shared manager so delayed tasks and other screens
        // reach the same instance.
        app.manager.cubicBLEDevice = new CubicBLEDevice(app.getApplicationContext(), device);
        // GATT events for this device are delivered to onReceive.
        app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
    }


    private byte[] sendToDeviceVscale() {
        // Refills the shared buffer with fixed bytes and returns it, so every call sends identical
        // content.
        SettingInfo.get().reload();
        data[0] = 0x5A;
        data[1] = 0x0B;
        data[2] = 0x05;
        data[3] = 0x10;
        data[4] = 0x09;
        data[5] = 0x06;
        data[6] = 0x0A;
        data[7] = 0x0C;
        data[8] = (byte) 0x9F;
        data[9] = 0x00;
        data[10] = 0x00;
        return data;
    }
    }
