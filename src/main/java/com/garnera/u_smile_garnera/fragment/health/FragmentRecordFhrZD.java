/*
 * Runs automatic measurement over Bluetooth. initData reads the saved health values to mark which
 * items are done, registers the discovery receivers and starts discovery, first asking the user to
 * turn Bluetooth on if it is off. The found receiver keeps a device whose name contains "iFM" and
 * posts BT_SEARCHED. The handler then binds BluetoothService, which reports readings and status
 * strings through mCallback as handler messages. A socket-ok status marks the connection and
 * uploads the completed-item summary once. A read failure restarts discovery and a socket failure
 * rebinds. onDestroyView releases dialogs, the callback, the binding and the receivers.
 */
package com.garnera.u_smile_garnera.fragment.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.PermissionFragment;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.service.fhr.BluetoothService;
import com.garnera.u_smile_garnera.utils.HostProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：自动测量
 */

public class FragmentRecordFhrZD extends PermissionFragment {
    //进度条
    private ProgressDialog progressDialog;

    /**
     * Raw strings read from the "health" preferences in initData, each defaulting to "0" when its
     * key is absent.
     */
    private String weight, tem, bps, bpd, bs, hr;
    /**
     * Built in the socket-ok branch by appending every check flag as a digit, so {1,0,0,0,1,1}
     * gives "100011". Sent as "completed" and reset after a JSON response.
     */
    private String select = "";
    /**
     * Number of flags in check equal to 1, sent as "choosenumber"; 3 for the example above.
     */
    private int total;
    /**
     * Six 0/1 flags. initData sets indexes 0–4 when weight, tem, bps, bs or hr parses to a
     * non-zero number, and index 5 is set on a successful connection.
     */
    private int[] check = new int[6];
    //界面连接情况
    private ImageView iv_isconnected;
    /**
     * Replaced with each reading string delivered through dispInfor.
     */
    private EditText et_fhr;
    /**
     * Read from LogonState in initUI and sent as upload parameters.
     */
    private String username, account;
    /**
     * Guide dialog, dismissed and nulled in onPause and onDestroyView.
     */
    private Dialog mdialog;
    private LinearLayout ll_guide;
    private SharedPreferences.Editor editor;

    private double weightT;
    private double temT;
    private double bpsT;
    private double bpdT;
    private double bsT;
    private double hrT;


    /**
     * Handler message codes. They must differ from MSG_SERVICE_INFOR and MSG_SERVICE_STATUS (10
     * and 11) because all four share one switch in handleMessage.
     */
    private final int BT_SEARCHING = 1;
    private final int BT_SEARCHED = 0;

    /**
     * Cleared by _finishedReceiver when a discovery run ends.
     */
    private boolean searchingFlag = true;
    /**
     * Null on hardware without Bluetooth; initData checks for this before starting discovery.
     */
    BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Matching devices found during discovery. BT_SEARCHED uses index 0, and the list is cleared
     * on a read failure so the same device can be added again.
     */
    List<BluetoothDevice> deviceBt;
    /**
     * Must be set before bindFhrService, because onServiceConnected hands it to the service.
     */
    BluetoothDevice mBtDevice;

    /**
     * "address\nname" of each device the found receiver does not skip, matching or not.
     */
    ArrayList<String> bluetoothsList;

    /**
     * Non-null only between onServiceConnected and an unbind or disconnect; the handler uses it to
     * choose between binding and restarting.
     */
    BluetoothService mBluetoothService = null;
    public final int REQUEST_CODE = 1;
    private View viewRecord;
    /**
     * Becomes true after the first upload call, so later socket-ok statuses in this fragment do
     * not upload again.
     */
    private boolean isUp = false;//判断是否是上传了uploading


    Thread _searchStart = new Thread() {
        @Override
        public void run() {
            startProgressDialog("正在搜索设备...");
            mAdapter.startDiscovery();
        }
    };

    Thread _showSearchState = new Thread() {
        @Override
        public void run() {
            while (searchingFlag) {
                handler.sendEmptyMessage(BT_SEARCHING);
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            handler.sendEmptyMessage(BT_SEARCHED);
        }
    };


    /**
     * Handles search, reading and status messages on the thread that created it, so views are
     * touched only there.
     */
    Handler handler = new Handler() {
        int count = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case BT_SEARCHING:
                    showToast("正在搜索设备...");
                    count++;
                    if (count >= 3) {
                        count = 0;
                    }
                    break;

                case BT_SEARCHED:
                    // When nothing matched, mBtDevice keeps its earlier value (null on a first
                    // search), so the block below is skipped.
                    if (deviceBt.size() != 0) {
                        mBtDevice = deviceBt.get(0);
                    } else if (deviceBt.size() == 0) {
                        showToast("没有发现设备");
                    }


                    // With no bound service, a new binding starts and onServiceConnected starts
                    // reading. With a bound service that is not reading, the connection restarts
                    // through cancel and then start.
                    if (mBtDevice != null) {
                        if (mBluetoothService == null) {
                            startProgressDialog("开始初始化设备...");
                            bindFhrService();
                        } else {
                            if (mBluetoothService.getReadingStatus()) {
                                Toast.makeText(getActivity(), "已经连接", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "正在连接中", Toast.LENGTH_SHORT).show();
                                mBluetoothService.cancel();
                                mBluetoothService.start();
                            }
                        }
                    }

                    break;

                case MSG_SERVICE_INFOR:
                    Bundle data = msg.getData();
                    String infor = data.getString("infor");
                    et_fhr.setText(infor);

                    break;
                // Statuses are compared with string resources. A status that matches none of them
                // only shows the toast.
                case MSG_SERVICE_STATUS:
                    Bundle data2 = msg.getData();
                    String status = data2.getString("status");
                    showToast(status);
                    if (status.equals(getActivity().getResources().getString(R.string.service_get_socket_ok))) {
                        showToast("连接成功");
                        stopProgressDialog();

                        iv_isconnected.setBackground(getActivity().getResources().getDrawable(R.drawable.bluetooth_on));
                        // Stops any discovery still running now that a socket is open.
                        mAdapter.cancelDiscovery();
                        // The summary is rebuilt from zero each time. If initData flagged weight
                        // and hr, check becomes {1,0,0,0,1,1}, total 3 and select "100011".
                        total = 0;
                        select = "";
                        check[5] = 1;
                        for (int i = 0; i < check.length; i++) {
                            if (check[i] == 1) {
                                total++;
                            }
                            select += check[i];
                        }

                        if (!isUp)
                            upNumberToNet();
                        isUp = true;
                        System.out.println("-----------");
                    }

                    // After unbinding, the device list is cleared and discovery restarts, so the
                    // found receiver no longer skips the device as already listed.
                    if (status.equals(getActivity().getResources().getString(R.string.service_read_data_fail))) {
                        showToast("连接断开");
                        iv_isconnected.setBackground(getActivity().getResources().getDrawable(R.drawable.bluetooth_off));
                        unbindFhrDervice();
                        deviceBt.clear();
                        mAdapter.startDiscovery();
                        startProgressDialog("正在搜索设备...");
                    }
                    // Rebinding calls onServiceConnected again, which sets the device and callback
                    // and calls start.
                    if (status.equals(getActivity().getResources().getString(R.string.service_get_socket_fail))) {
                        unbindFhrDervice();
                        bindFhrService();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        initUI();
        initData();
        initEvent();

        return viewRecord;
    }

    /**
     * account and username are captured here for later upload parameters. The view is inflated
     * without a parent because onCreateView returns it.
     */
    @Override
    protected void initUI() {
        account = LogonState.get().getAccount();
        username = LogonState.get().getUserName();
        viewRecord = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_healthrecord_fhr_zd, null);
        et_fhr = (EditText) viewRecord.findViewById(R.id.et_fhr);
        iv_isconnected = (ImageView) viewRecord.findViewById(R.id.iv_isconnected);
        ll_guide = (LinearLayout) viewRecord.findViewById(R.id.ll_guide);
    }

    /**
     * Order matters: the flags and lists are set up before the receivers are registered, and the
     * receivers before discovery starts, since both receivers read deviceBt on each broadcast.
     */
    private void initData() {
        for (int i = 0; i < check.length; i++) {
            check[i] = 0;
        }
        SharedPreferences sp = getActivity().getSharedPreferences("health", getActivity().MODE_PRIVATE);
        editor = sp.edit();
        weight = sp.getString("weight", "0");
        tem = sp.getString("tem", "0");
        bps = sp.getString("bps", "0");
        bpd = sp.getString("bpd", "0");
        bs = sp.getString("bs", "0");
        hr = sp.getString("hr", "0");

        // Double.parseDouble throws NumberFormatException if a stored string is not numeric.
        weightT = Double.parseDouble(weight);
        temT = Double.parseDouble(tem);
        weightT = Double.parseDouble(weight);
        bpsT = Double.parseDouble(bps);
        bsT = Double.parseDouble(bs);
        hrT = Double.parseDouble(hr);

        if (weightT != 0) {
            check[0] = 1;
        }
        if (temT != 0) {
            check[1] = 1;
        }
        if (bpsT != 0) {
            check[2] = 1;
        }
        if (bsT != 0) {
            check[3] = 1;
        }
        if (hrT != 0) {
            check[4] = 1;
        }


        deviceBt = new ArrayList<>();
        bluetoothsList = new ArrayList<>();


        regesiterBroadcastReceiver();

        // A null adapter only shows a toast. If Bluetooth is enabled, discovery starts with a
        // progress dialog. Otherwise the enable request is sent, and onActivityResult starts
        // discovery after the user agrees.
        if (mAdapter != null) {
            if (mAdapter.isEnabled()) {
                startProgressDialog("正在搜索设备...");
                mAdapter.startDiscovery();
            } else {
                mAdapter.startDiscovery();
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_CODE);

            }

        } else {//null
            Toast.makeText(getActivity(), "mAdapter = null", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * RESULT_OK counts only for REQUEST_CODE. RESULT_CANCELED from any request finishes the host
     * activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            startProgressDialog("正在搜索设备...");
            mAdapter.startDiscovery();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getActivity(), getResources().getString(R.string.tips_open_bluetooth), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    @Override
    protected void onStartTest() {

    }

    private void initEvent() {
        ll_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideDialog();
            }
        });
    }

    /**
     * Runs once per ACTION_FOUND broadcast. A device whose name contains "iFM" is added, discovery
     * is cancelled and BT_SEARCHED is posted. Devices with a null name are only recorded in
     * bluetoothsList.
     */
    private BroadcastReceiver _foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // BluetoothDevice equality compares addresses, so a device already matched is skipped.
            if (deviceBt.contains(device)) {
                return;
            }

            String name = device.getName();
            String info = device.getAddress() + "\n" + name;

            if (name != null) {
                if (name.indexOf("iFM") != -1) {
                    deviceBt.add(device);
                    mAdapter.cancelDiscovery();
                    handler.sendEmptyMessage(BT_SEARCHED);
                }
            }
            bluetoothsList.add(info);
        }
    };

    /**
     * When a discovery run ends with no match, discovery starts again, so searching repeats until
     * a device is found. Otherwise BT_SEARCHED is posted.
     */
    private BroadcastReceiver _finishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            searchingFlag = false;

            if (deviceBt.size() == 0) {
                mAdapter.startDiscovery();
            } else {
                handler.sendEmptyMessage(BT_SEARCHED);
            }
        }
    };

    /**
     * Receivers are registered on the host activity and must be removed by
     * unregisterBroadcastReceiver in onDestroyView.
     */
    public void regesiterBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        getActivity().registerReceiver(_foundReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(_finishedReceiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this relies on initData having run first.
     */
    public void unregisterBroadcastReceiver() {
        getActivity().unregisterReceiver(_foundReceiver);
        getActivity().unregisterReceiver(_finishedReceiver);
    }

    /**
     * Guards unbindFhrDervice so that unbindService is called only after bindService;
     * onServiceDisconnected leaves it set.
     */
    public boolean serveiceBindFlag = false;

    /**
     * BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
     * mSCon.onServiceConnected.
     */
    private void bindFhrService() {
        Intent FhrService = new Intent(getActivity(), BluetoothService.class);
        getActivity().bindService(FhrService, mSCon, Context.BIND_AUTO_CREATE);
        serveiceBindFlag = true;
    }

    /**
     * Nulling mBluetoothService makes the next BT_SEARCHED bind again instead of restarting.
     */
    private void unbindFhrDervice() {
        if (serveiceBindFlag) {
            getActivity().unbindService(mSCon);
            mBluetoothService = null;
            serveiceBindFlag = false;
        }

    }

    /**
     * The binder is cast to BluetoothBinder, so the service must run in this process. The device
     * and callback are set before start so that the first status reports reach the handler.
     */
    private ServiceConnection mSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothService =
                    ((BluetoothService.BluetoothBinder) service).getService();

            mBluetoothService.setBluetoothDevice(mBtDevice);

            mBluetoothService.setCallback(mCallback);
            mBluetoothService.start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothService = null;
        }
    };

    private final int MSG_SERVICE_INFOR = 10;
    private final int MSG_SERVICE_STATUS = 11;

    /**
     * Wraps each string in a Bundle under "infor" or "status" and posts it to the handler, so
     * views are updated on the handler's thread whatever thread the service calls from.
     */
    BluetoothService.Callback mCallback = new BluetoothService.Callback() {
        @Override
        public void dispInfor(String infor) {
            Message msg = Message.obtain();

            Bundle data = new Bundle();
            data.clear();
            data.putString("infor", infor);
            msg.setData(data);

            msg.what = MSG_SERVICE_INFOR;
            handler.sendMessage(msg);
        }

        @Override
        public void dispServiceStatus(String status) {
            Message msg = Message.obtain();

            Bundle data = new Bundle();
            data.clear();
            data.putString("status", status);
            msg.setData(data);

            msg.what = MSG_SERVICE_STATUS;
            handler.sendMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Queued status messages are dropped and the callback is detached before cancel, so no more
     * statuses reach the handler for views that are going away. The service is then unbound and
     * the receivers removed.
     */
    @Override
    public void onDestroyView() {
        if (mdialog != null) {
            mdialog.dismiss();
            mdialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        handler.removeMessages(MSG_SERVICE_STATUS);

        if (mBluetoothService != null) {
            mBluetoothService.setCallback(null);
            mBluetoothService.cancel();
        }

        unbindFhrDervice();

        unregisterBroadcastReceiver();

        super.onDestroyView();
    }

    /**
     * 开启进度条
     */
    private void startProgressDialog(String message) {
        // Created lazily. stopProgressDialog, onPause and onDestroyView null it, so the next start
        // after them builds a new dialog.
        if (progressDialog == null) {
            //创建进度条对象
            progressDialog = new ProgressDialog(getActivity());
            //设置进度条是否可以按退回键取消
            progressDialog.setCancelable(true);

            // 监听
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        // If the dialog is already showing, only the text changes, so a search message followed by
        // an initializing message reuses one dialog.
        if (progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            //设置点击进度对话框外的区域对话框不消失
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * 停止进度条
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * 使用说明dailog
     */
    private void showGuideDialog() {
        // Each call builds a new dialog and replaces mdialog, which the confirm button and the
        // lifecycle methods dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_guide_fhr, null);
        final Button bt_dialog_confirm = (Button) view.findViewById(R.id.bt_dialog_confirm_fhr);
        bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == bt_dialog_confirm) {
                    mdialog.dismiss();
                }
            }
        });
        builder.setView(view);
        mdialog = builder.create();
        mdialog.show();
    }


    /**
     * Sends the account, user name, total, select and getDate() as GET parameters to the
     * setNumberOfTests endpoint under the health host path.
     */
    private void upNumberToNet() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/baby/setNumberOfTests.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("account", account);
        params.put("username", username);
        params.put("choosenumber", total + "");
        params.put("completed", select + "");
        params.put("date", getDate());

        httpGet(url, params, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity()) {
            @Override
            protected void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    // Reset only when the response parses as JSON with a "code" field; otherwise
                    // the exception leaves both values as they are.
                    total = 0;
                    select = "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int district, Throwable e) {
                System.out.println("statusCode:" + district);
                showToast(getResources().getString(R.string.tips_add_timeout));
            }
        });
    }

    /**
     * Only the dialogs are closed here. The Bluetooth binding and the receivers stay active until
     * onDestroyView.
     */
    @Override
    public void onPause() {
        if (mdialog != null) {
            mdialog.dismiss();
            mdialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onPause();

    }

}
