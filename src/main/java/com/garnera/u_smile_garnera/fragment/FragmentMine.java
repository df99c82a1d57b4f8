/*
 * Shows the user's profile screen ("我的") with name, due date, BMI, symptom, hospital, status and
 * head image, plus entries that open other activities. onCreateView calls initUI, which inflates
 * the layout, finds the views, routes their clicks to onClick and requests the user's archive.
 * onResume requests it again, so the screen is refreshed every time the fragment comes back. The
 * response is parsed in onUserInfoHttpResponse, which writes the fields into the UserInfo and
 * LogonState singletons, saves LogonState, fills the text views and stores hospitalName. onClick
 * then reads hospitalName to decide between a dialog and a toast.
 */
package com.garnera.u_smile_garnera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.personal.AboutActivity;
import com.garnera.u_smile_garnera.activity.personal.PerInfoActivity;
import com.garnera.u_smile_garnera.activity.personal.SettingActivity;
import com.garnera.u_smile_garnera.activity.pre.PerfectInfoActivity;
import com.garnera.u_smile_garnera.base.CommonFragment;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;
import com.garnera.u_smile_garnera.views.dialog.MyTipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 界面
 */
public class FragmentMine extends CommonFragment implements View.OnClickListener {

  /**
   * Root view created in initUI and returned from onCreateView; all view lookups below go through
   * it.
   */
  private View view_main;

  private TextView text_username, text_duedate, text_bmi, text_symptom,
      text_hospital, text_userstatus;
  private TextView text_version;
  private ImageView img_head;
  private RelativeLayout rl_about, rl_setting, rl_my_hospital,
      rl_doc_pregnancy;

  /**
   * Display options for the head image, taken from ImageLoaderUtil and passed to every
   * displayImage call.
   */
  private DisplayImageOptions options;

  /**
   * Set only from a successful response that carries appArchivesVO; null until then, and "" when
   * the archive has no hospitalName.
   */
  private String hospitalName;

  /**
   * Created on the first click on rl_my_hospital with a successful hospital check and reused for
   * later clicks.
   */
  private MyTipsDialog PregnancyNoDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The passed inflater and container are not used; initUI inflates the layout itself and the
    // resulting root is returned.
    initUI();
    return view_main;
  }

  protected int getLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override
  protected void initUI() {
    // Inflated with no parent, so the view is not attached here and the framework attaches the
    // returned root.
    view_main = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
    options = ImageLoaderUtil.getDisplayHeadOptions();
    text_username = (TextView) view_main.findViewById(R.id.text_username);
    text_duedate = (TextView) view_main.findViewById(R.id.text_duedate);
    text_bmi = (TextView) view_main.findViewById(R.id.text_bmi);
    text_symptom = (TextView) view_main.findViewById(R.id.text_symptom);
    text_hospital = (TextView) view_main.findViewById(R.id.text_hospital);
    text_version = (TextView) view_main.findViewById(R.id.text_version);
    // The version label is a fixed string written here rather than a value read at run time.
    text_version.setText("V2.3.2.25");
    text_userstatus = (TextView) view_main.findViewById(R.id.text_userstatus);
    img_head = (ImageView) view_main.findViewById(R.id.img_head);
    img_head.setOnClickListener(this);
    rl_about = (RelativeLayout) view_main.findViewById(R.id.rl_about);
    rl_about.setOnClickListener(this);
    rl_setting = (RelativeLayout) view_main.findViewById(R.id.rl_setting);
    rl_setting.setOnClickListener(this);
    rl_my_hospital = (RelativeLayout) view_main.findViewById(R.id.rl_my_hospital);
    rl_my_hospital.setOnClickListener(this);
    rl_doc_pregnancy = (RelativeLayout) view_main.findViewById(R.id.rl_doc_pregnancy);
    rl_doc_pregnancy.setOnClickListener(this);
    // Because onResume follows onCreateView, the first display sends this request and then a
    // second one from onResume.
    doQuestUserInfo();
  }

  @Override
  public void onResume() {
    super.onResume();
    doQuestUserInfo();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_head:
        Intent intent1 = new Intent(getActivity(), PerInfoActivity.class);
        getActivity().startActivity(intent1);
        break;
      case R.id.rl_about:
        Intent intent4 = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent4);
        break;
      case R.id.rl_doc_pregnancy:
        Intent intent5 = new Intent(getActivity(), PerfectInfoActivity.class);
        getActivity().startActivity(intent5);
        break;
      case R.id.rl_my_hospital:
        // Both null (no response yet) and "" (no hospital in the archive) lead to the toast saying
        // no hospital is bound.
        if (hospitalName != null && !hospitalName.equals("")) {
          showPregnancyNoDialog(hospitalName);
        } else {
          showToast("您尚未绑定医院");
        }
        break;
      case R.id.rl_setting:
        // 设置页面
        Intent intent16 = new Intent(getActivity(), SettingActivity.class);
        getActivity().startActivity(intent16);
        break;
      default:
        break;
    }
  }


  /**
   * 提示已在医院建立档案
   */
  private void showPregnancyNoDialog(String hospital) {
    if (PregnancyNoDialog == null) {
      // The message says an archive has been created at this hospital and to ask staff there;
      // clickOk does nothing here.
      PregnancyNoDialog = new MyTipsDialog(getActivity(), hospital, "您已在" + hospital
          + "建立档案，如有问题请前往医院咨询专业人士。",
          new MyTipsDialog.OnListener() {

            @Override
            public void clickOk() {
            }
          });
    }
    PregnancyNoDialog.show();
  }

  /**
   * 获取个人档案信息
   */
  private void doQuestUserInfo() {
    // URL is the health service base path, then /app/getAppArchivesVO/, then the login_mobile
    // value from shared preferences.
    final String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppArchivesVO/"
        + AndroidUtils.getSharedPreferencesString(getActivity(), "login_mobile");
    // The handler needs the hosting activity as an HttpSupportBaseActivity, so this fragment only
    // works in such an activity; otherwise the cast throws.
    httpGet(url, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity()) {
      @Override
      protected void onResponse(String response) {
        try {
          // A malformed response is only printed, so the screen and singletons keep their previous
          // values.
          onUserInfoHttpResponse(response);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      protected void onError(int statusCode, Throwable error) {
        // Every error status is reported with the same timeout message.
        showToast(R.string.tips_add_timeout);
      }
    });
  }

  private void onUserInfoHttpResponse(String response) throws JSONException {
    JSONObject reader = new JSONObject(response);
    int code = reader.optInt("code");
    // 1000 marks success; any other code shows the server's desc text and changes nothing.
    if (code == 1000) {
      // getJSONObject throws when extras is missing, which ends parsing in the catch of
      // onResponse; optJSONObject instead yields null, handled below.
      JSONObject extras = reader.getJSONObject("extras");
      JSONObject reader1 = extras.optJSONObject("appArchivesVO");
      // Only the exact string "1" enables editing; a missing key gives "" and so false.
      UserInfo.get().setEdit(extras.optString("canEdit").equals("1"));
      UserInfo.get().setPregType(extras.optInt("pregType"));
      UserInfo.get().setUserId(extras.optString("id"));
      // The user id is saved right away, before and independent of the archive block, so it
      // persists even when appArchivesVO is absent.
      LogonState.get().setUserId(extras.optString("id"));
      LogonState.get().save();
      if (reader1 != null) {
        UserInfo.get().setPreWeight(reader1.optString("beforeWeight"));
        UserInfo.get().setBirthday(reader1.optString("birthday"));
        String lastPeriod = reader1.optString("lastPeriod");
        // Keeps the first 10 characters when the value has at least 10: a 19-character value is
        // cut to 10, while an 8-character or empty value is stored whole.
        UserInfo.get().setMenstrualdate(lastPeriod.length() > 9 ? lastPeriod.substring(0, 10) : lastPeriod);
        UserInfo.get().setUserName(reader1.optString("name"));
        UserInfo.get().setImgUrl(reader1.optString("headImg"));
        UserInfo.get().setWorkRank(reader1.optString("strength"));
        UserInfo.get().setWorkRankId(reader1.optInt("strengthId"));
        UserInfo.get().setTall(reader1.optString("uheight"));
        UserInfo.get().setuStatus(reader1.optString("ustatus"));
        UserInfo.get().setWeight(reader1.optString("weight"));
        UserInfo.get().setSymptom(reader1.optString("symptom"));
        UserInfo.get().setMobile(reader1.optString("mobile"));
        UserInfo.get().setEmail(reader1.optString("email"));
        UserInfo.get().setUwork(reader1.optString("uwork"));
        UserInfo.get().setArchiveId(reader1.optString("archiveId"));
        LogonState.get().setArchiveId(reader1.optString("archiveId"));
        LogonState.get().save();
        // The due date is written only when it has at least 10 characters; a shorter or missing
        // value leaves the previous text in place.
        if (reader1.optString("duedate").length() > 9) {
          text_duedate.setText(reader1.optString("duedate").substring(0, 10));
        }
        // "1" shows the in-pregnancy label (怀孕中); any other value, including a missing one, shows
        // the ended label (已结束).
        if (reader1.optString("ustatus").equals("1")) {
          text_userstatus.setText("怀孕中");
        } else {
          text_userstatus.setText("已结束");
        }
        text_bmi.setText(reader1.optString("beforeBmi"));
        // optString gives "" for a missing key, so an archive without hospitalName makes the
        // hospital entry show the toast.
        hospitalName = reader1.optString("hospitalName");
        text_hospital.setText(reader1.optString("hospitalName"));
        text_symptom.setText(reader1.optString("symptom"));
      }
      // These read the singleton, so when appArchivesVO is absent they show whatever an earlier
      // response stored; the default head image is used only when the URL was never set.
      if (UserInfo.get().getUserName() != null) {
        text_username.setText(UserInfo.get().getUserName());
      }
      if (UserInfo.get().getImgUrl() != null) {
        ILog.x("head img url = " + UserInfo.get().getImgUrl());
        ImageLoader.getInstance().displayImage(UserInfo.get().getImgUrl(), img_head, options);
      } else {
        img_head.setImageResource(R.drawable.img_head_default);
      }
    } else {
      // desc is shown as given; a missing desc yields an empty toast text.
      showToast(reader.optString("desc"));
    }
  }


}
