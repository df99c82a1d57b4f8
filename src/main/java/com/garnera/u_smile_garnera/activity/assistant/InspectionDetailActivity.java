/*
 * Shows one prenatal check and lets the user mark it done or not done. The InspectionInfo passed
 * in the intent supplies the check number and its starting done state. Each onResume redraws from
 * that object, then asks the server for the check's title, texts and current status, which can
 * overwrite the state. Tapping the checkbox, its row or its label posts an add when the check is
 * not done and a delete when it is. Only a success reply flips the shared inspection flag and the
 * styling, and every request's progress dialog is hidden by both its success and its error
 * callback.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.InspectionInfo;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.swipe.ResCompat;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectionDetailActivity extends HttpSupportBaseActivity implements View.OnClickListener{
	private TextView tv_content;
	private TextView tv_title;
	private TextView tv_weekContent;
	private TextView tv_key2;
	private TextView tvRemeber;
	private ImageButton cb_inspection;
	/**
	 * Read from the intent on each onResume; the click handler branches on its check flag, which
	 * changes only on replies with code 1000.
	 */
	private InspectionInfo inspection;
	/**
	 * The check number: the second GET parameter, checkId when adding, and the last path segment
	 * when deleting.
	 */
	private int num = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_detail);
		setActionBar();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_inspection_detail));
		// The button is created here, but initView shows it only when the screen was opened with
		// from equal to FragmentHome.
		setupRightActionButton("产检手册", this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because initView runs on every resume, coming back from another screen re-reads the
		// intent, redraws the state and fetches the details again.
		initView();
	}

	private void initView(){
		Intent intent = getIntent();
		inspection = (InspectionInfo) intent.getSerializableExtra("inspection");
		String from = intent.getStringExtra("from");
		// Any from value other than FragmentHome, including an empty one, hides the right button.
		if(!AndroidUtils.isEmpty(from) && from.equals("FragmentHome")){
			setupRightActionShow(true);
		}else{
			setupRightActionShow(false);
		}
		num = inspection.getNum();
		cb_inspection = (ImageButton) findViewById(R.id.cb_inspection);
		tvRemeber = (TextView) findViewById(R.id.txt_remember);
		// Draws the state from the passed-in flag first, so something shows before the server
		// answers: blue text with chekbox_s when done, orange with chekbox_n when not.
		if(inspection.isCheck()){
			tvRemeber.setText(getString(R.string.text_inspection));//已完成
			tvRemeber.setTextColor(ResCompat.getColor(this, R.color.garnera_txt_blue));
			cb_inspection.setBackgroundResource(R.drawable.chekbox_s);
		}else{
			tvRemeber.setText(getString(R.string.text_inspection_1));//未完成
			tvRemeber.setTextColor(ResCompat.getColor(this, R.color.garnera_txt_orange));
			cb_inspection.setBackgroundResource(R.drawable.chekbox_n);
		}
		findViewById(R.id.rl_inspection).setOnClickListener(this);
		findViewById(R.id.txt_remember).setOnClickListener(this);
		cb_inspection.setOnClickListener(this);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_key2 = (TextView) findViewById(R.id.tv_key2);
		tv_weekContent = (TextView) findViewById(R.id.tv_weekContent);
		//自己的数据
		getSysUserPregnancyChecksVO();
	}
	
	/**
	 * Sends the user id and the check number as ordered parameters at index 0 and 1.
	 */
	private void getSysUserPregnancyChecksVO() {
		String path = HostProfile.getInstance().getGarneraHealthPath()
                + "/app/getSysUserPregnancyChecksVO";
		List<Object> params = new LinkedList<Object>();
		params.add(0, LogonState.get().getUserId());
		params.add(1, num);
		showProgressDialog();
        httpGetNew(path, params, new SimpleResponseHandler(this) {

            @Override
            public void onResponse(String json) {
    			hideProgressDialog();
                try {
                    ongetSysUserPregnancyChecksVOResponse(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

			@Override
			protected void onError(int statusCode, Throwable error) {
				hideProgressDialog();
			}

        });
	}
	

	private void ongetSysUserPregnancyChecksVOResponse(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.getInt("code");
        if (code == 1000) {
            JSONObject extras = jsonObject.optJSONObject("extras");
            JSONObject result = extras.optJSONObject("sysUserPregnancyChecksVO");
            // A success reply without sysUserPregnancyChecksVO returns early and leaves the screen
            // as initView drew it.
            if (result == null) {
                return;
            }
            tv_content.setText(result.optString("content"));
            tv_title.setText(result.optString("title"));
            tv_key2.setText(result.optString("key2"));
            tv_weekContent.setText("[" + result.optString("weekContent") + "]");
            // Status 0 marks the check not done and 1 marks it done; any other status leaves the
            // flag and styling unchanged.
            if(result.optInt("status") == 0){
            	inspection.setCheck(false);
            	tvRemeber.setText(getString(R.string.text_inspection_1));//未完成
				tvRemeber.setTextColor(ResCompat.getColor(this, R.color.garnera_txt_orange));
            	cb_inspection.setBackgroundResource(R.drawable.chekbox_n);

            }else if(result.optInt("status") == 1){
            	tvRemeber.setText(getString(R.string.text_inspection));
            	cb_inspection.setBackgroundResource(R.drawable.chekbox_s);
				tvRemeber.setTextColor(ResCompat.getColor(this, R.color.garnera_txt_blue));
            	inspection.setCheck(true);
            }
        } else {
            showToast(jsonObject.getString("desc"));
        }
	}

	
	private void addSysUserPregnancyChecks(){
		String path = HostProfile.getInstance().getGarneraHealthPath() + "/app/addSysUserPregnancyChecks";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("checkId", num+"");
        // createTime is whole seconds because the milliseconds are divided by 1000, so 12,345 ms
        // would send "12".
        params.put("createTime", System.currentTimeMillis()/1000+"");
        params.put("archiveId", LogonState.get().getArchiveId());
		showProgressDialog();
        httpPost(path, params, new SimpleResponseHandler(this) {
			@Override
			public void onResponse(String json) {
				hideProgressDialog();
				try {
					onaddSysUserPregnancyChecks(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			protected void onError(int statusCode, Throwable error) {
				hideProgressDialog();
			}
		
		});
	}
	
	/**
	 * Only code 1000 marks the check done. On any other code desc is shown and the flag stays
	 * false, so the next tap tries the add again.
	 */
	private void onaddSysUserPregnancyChecks(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.getInt("code");
        if (code == 1000) {
        	tvRemeber.setText(getString(R.string.text_inspection));
        	tvRemeber.setTextColor(ResCompat.getColor(this, R.color.garnera_txt_blue));
        	cb_inspection.setBackgroundResource(R.drawable.chekbox_s);
        	inspection.setCheck(true);
            showToast(R.string.tips_record_submit_succ);
        } else {
            showToast(jsonObject.getString("desc"));
        }
	}
	
	private void deleteById(){
		String path = HostProfile.getInstance().getGarneraHealthPath() + "/app/deleteBy";
        SimpleRequestParams params = new SimpleRequestParams();
		// The delete names the check only in the path, as deleteBy/userId/num, and the parameter
		// set stays empty.
		path = path+ "/" + LogonState.get().getUserId() + "/" + num;
		showProgressDialog();
        httpPost(path, params, new SimpleResponseHandler(this) {
			@Override
			public void onResponse(String json) {
				hideProgressDialog();
				try {
					ondeleteById(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			protected void onError(int statusCode, Throwable error) {
				hideProgressDialog();
			}
		
		});
	}
	
	/**
	 * On success the flag goes back to false, and the same submit-success toast as adding is
	 * shown.
	 */
	private void ondeleteById(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		int code = jsonObject.getInt("code");
        if (code == 1000) {
        	inspection.setCheck(false);
        	tvRemeber.setText(getString(R.string.text_inspection_1));
        	cb_inspection.setBackgroundResource(R.drawable.chekbox_n);
			tvRemeber.setTextColor(ResCompat.getColor(this, R.color.garnera_txt_orange));
            showToast(R.string.tips_record_submit_succ);
        } else {
            showToast(jsonObject.getString("desc"));
        }
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_inspection:
		case R.id.rl_inspection:
		case R.id.txt_remember:
			// All three views toggle the same way, choosing add or delete from the current flag. A
			// failed request leaves the flag as it was, so the same action runs on the next tap.
			if (!inspection.isCheck()) {
				addSysUserPregnancyChecks();
            } else {
            	deleteById();
            }
			break;
		case R.id.action_bar_right:
			//产检手册
			startActivity(new Intent(this, InspectionRecordActivity.class));
			break;

		default:
			break;
		}
		
	}

	
}
