/*
 * Shows nutrition details for the food passed in the intent and posts a weighed portion of it to
 * the diet record. initView reads the meal id, date and food from the intent, requests the food's
 * details and attaches a text watcher. The details response sets current_ke, the reference weight
 * the watcher needs before it can rescale the calorie formula. The appraise button checks the
 * typed weight and posts it with the archive id, meal id and date, and a success response closes
 * the screen.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DietFoodDetailActivity extends HttpSupportBaseActivity {

  private FoodsInfoNew food;
  /**
   * Falls back to 1 when the intent has no orderId extra; it is sent as mealtimesId.
   */
  private int orderId = 1;
  private int foodnumber = 1;
  /**
   * A fixed calorie count that the watcher scales by the typed weight relative to current_ke; it
   * is independent of the server's calori value.
   */
  private final int DEFAULT_CALORIE = 90;
  private TextView tv_foodname;
  private ImageView img_food;
  private EditText edit_keshu;
  private TextView tv_formula;
  private TextView tv_nengliang;
  private TextView tv_shuifen;
  private TextView tv_danbaizhi;
  private TextView tv_zhifang;
  private TextView tv_tanshui;
  private TextView tv_va;
  private TextView tv_vb1;
  private TextView tv_vb2;
  private TextView tv_vc;
  private TextView tv_ve;
  private TextView tv_yanshuan;
  private TextView tv_na;
  private TextView tv_gai;
  private TextView tv_tie;
  private TextView tv_xianwei;
  private TextView text_detile;
  private RelativeLayout rl_detile;

  /**
   * Reference weight as text, taken from the response's amount or comestible; it stays null until
   * the details arrive.
   */
  private String current_ke;
  /**
   * Taken from the intent and sent unchanged as createDate.
   */
  private String date;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_diet_food_detail);
    setActionBar();
    initView();
  }

  private void setActionBar() {
    setTitle(getString(R.string.title_diet_food_detail));
  }

  private void initView() {
    orderId = getIntent().getIntExtra("orderId", 1);
    date = getIntent().getStringExtra("date");
    food= (FoodsInfoNew) getIntent().getSerializableExtra("food");
    text_detile = (TextView) findViewById(R.id.text_detile);
    rl_detile = (RelativeLayout) findViewById(R.id.rl_detile);
    img_food= (ImageView) findViewById(R.id.img_food);
    tv_foodname = (TextView) findViewById(R.id.tv_foodname);
    tv_formula = (TextView) findViewById(R.id.tv_formula);
    tv_nengliang = (TextView) findViewById(R.id.tv_nengliang);
    tv_shuifen = (TextView) findViewById(R.id.tv_shuifen);
    tv_danbaizhi = (TextView) findViewById(R.id.tv_danbaizhi);
    tv_zhifang = (TextView) findViewById(R.id.tv_zhifang);
    tv_xianwei = (TextView) findViewById(R.id.tv_xianwei);
    tv_tanshui = (TextView) findViewById(R.id.tv_tanshui);
    tv_va = (TextView) findViewById(R.id.tv_va);
    tv_vb1 = (TextView) findViewById(R.id.tv_vb1);
    tv_vb2 = (TextView) findViewById(R.id.tv_vb2);
    tv_vc = (TextView) findViewById(R.id.tv_vc);
    tv_ve = (TextView) findViewById(R.id.tv_ve);
    tv_yanshuan = (TextView) findViewById(R.id.tv_yanshuan);
    tv_na = (TextView) findViewById(R.id.tv_na);
    tv_gai = (TextView) findViewById(R.id.tv_gai);
    tv_tie = (TextView) findViewById(R.id.tv_tie);
    edit_keshu = (EditText) findViewById(R.id.edit_keshu);
    // The food extra must be present, since its id is read directly here.
    foodDetails(food.getFoodid());
    editlis();
    findViewById(R.id.btn_appraise).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // parseWeight maps unparsable text to 0, so "abc", "0" and "-5" all show the error toast
        // and nothing is posted.
        if (StringUtils.isEmpty(edit_keshu.getText().toString()) || parseWeight(edit_keshu.getText().toString())<=0) {
          showToast(R.string.tips_food_weight_error);
          return;
        }
        userdietadd();
      }
    });
  }
  /**
   * Trims, then parses the text; a NumberFormatException yields 0, which the caller treats as an
   * invalid weight.
   */
  private double parseWeight(String text) {
    try {
      return Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }
  private void editlis() {
    edit_keshu.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits made before the details response sets current_ke have no reference weight to scale
        // against, so they are ignored.
        if (current_ke == null) {
          return;
        }

        // An emptied field resets the formula to the reference weight equalling DEFAULT_CALORIE.
        if (s.toString().trim().length() < 1) {
          tv_formula.setText(AndroidUtils.subZeroAndDot(current_ke)+"g=" + DEFAULT_CALORIE +"kcal");
        }else{

          String keshu = s.toString().trim();
          // A leading dot gets a 0 prefix, so ".5" is shown as "0.5g"; parsing would accept ".5"
          // either way.
          if (keshu.substring(0, 1).equals(".")) {
            keshu = "0" + keshu;
          }
          DecimalFormat df = new DecimalFormat("0.#");
          String ke = df.format(Double.parseDouble(keshu)/Double.parseDouble(current_ke));
          df = new DecimalFormat("0.#");
          // Example: current_ke "100.0" and typed "150" give 90/100*150 = 135.0, which "0.#"
          // formats as "135", so the text reads "150g=135kcal"; typed "33" gives 29.7.
          double calories = DEFAULT_CALORIE/Double.parseDouble(current_ke) * Double.parseDouble(keshu);
          tv_formula.setText(keshu + "g=" + AndroidUtils.subZeroAndDot(df.format(calories)) +"kcal");
        }

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }
      @Override
      public void afterTextChanged(Editable s) {

      }

    });
  }
  /**
   * GETs the details with the food id as the single positional parameter; on a JSON error the
   * trace is printed and the views keep their layout defaults.
   */
  private void foodDetails(int foodId) {
    String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/foodDetails";
    List<Object> params = new LinkedList<>();
    params.add(0, foodId);

    httpGetNew(url, params, new SimpleResponseHandler(this) {
      @Override
      public void onResponse(String response) {
        try {
          onfoodDetailsResponse(response);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void onfoodDetailsResponse(String response) throws JSONException {
    JSONObject json = new JSONObject(response);
    int code = json.getInt("code");
    // Only code 1000 fills the views; any other code shows the server's desc text.
    if (code == 1000) {
      JSONObject extras = json.optJSONObject("extras").optJSONObject("sysFood");
      if (extras != null) {
        ImageLoader.getInstance().displayImage(extras.optString("imgsrc"),img_food,options);
        tv_foodname.setText(extras.optString("name"));
        // comestible is checked after amount, so when both are present comestible wins; when
        // neither is present, current_ke keeps its earlier value.
        if (extras.has("amount")) {
          current_ke = extras.optDouble("amount")+"";
        }
        if (extras.has("comestible")) {
          current_ke = extras.optDouble("comestible")+"";
        }
        // This first formula uses the server's calori field; after the first edit, the watcher
        // replaces it with a value based on DEFAULT_CALORIE.
        tv_formula.setText("1份" + extras.optString("calori") + "(kcal)=" + AndroidUtils.subZeroAndDot(current_ke) +"g");
        tv_nengliang.setText(extras.optString("caloriCalculate")+"kcal");
        tv_shuifen.setText(extras.optString("water") + "g");
        tv_danbaizhi.setText(extras.optString("protein") + "g");
        tv_zhifang.setText(extras.optString("fat") + "g");
        tv_xianwei.setText(extras.optString("df") + "g");
        tv_tanshui.setText(extras.optString("carbohydrate") + "g");

        tv_va.setText(extras.optString("va") + "ug");
        // vb1, vb2 and ve pass through zero2, so a zero value prints with two decimals.
        tv_vb1.setText(zero2(extras.optString("vb1")) + "mg");
        tv_vb2.setText(zero2(extras.optString("vb2")) + "mg");
        tv_vc.setText(extras.optString("vc")  + "mg");
        tv_ve.setText(zero2(extras.optString("ve"))  + "mg");
        tv_yanshuan.setText(extras.optString("niacin") + "mg");
        tv_na.setText(extras.optString("na")+"mg");
        tv_gai.setText(extras.optString("ca")+"mg");
        tv_tie.setText(extras.optString("fe")+"mg");
        // optString returns "" for a missing key, so an empty or absent key6 hides both detail
        // views.
        if (extras.optString("key6").equals("")) {
          rl_detile.setVisibility(View.GONE);
          text_detile.setVisibility(View.GONE);
        }else{
          rl_detile.setVisibility(View.VISIBLE);
          text_detile.setVisibility(View.VISIBLE);
          text_detile.setText(extras.optString("key6"));
        }
      }
    } else {
      showToast(json.getString("desc"));
    }
  }

  /**
   * Only the exact text "0.0" becomes "0.00"; every other value, such as "0.05", passes through
   * unchanged.
   */
  private String zero2(String temp) {

    if (temp.equals("0.0")) {
      temp = "0.00";
    }

    return temp;

  }

  /**
   * Posts the portion as form fields; amount is the raw field text rather than the parsed value,
   * so surrounding spaces are sent as typed.
   */
  private void userdietadd() {
    String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/userdiet";

    SimpleRequestParams requestParams = new SimpleRequestParams();
    DecimalFormat df = new DecimalFormat("0.#");

    requestParams.put("archiveId", LogonState.get().getArchiveId());
    requestParams.put("foodId", food.getFoodid() + "");
    requestParams.put("mealtimesId", orderId + "");
    requestParams.put("amount", edit_keshu.getText() + "");
    requestParams.put("createDate", date);

    httpPost(url, requestParams, new SimpleResponseHandler(this) {
      @Override
      public void onResponse(String response) {
        try {
          onuserdietaddResponse(response);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void onuserdietaddResponse(String response) throws JSONException {
    JSONObject json = new JSONObject(response);
    int code = json.getInt("code");
    // On success, shows a toast and finishes, returning to the previous screen.
    if (code == 1000) {
      JSONObject extras = json.optJSONObject("extras");
      showToast("添加成功");
      finish();
    } else {
      showToast(json.getString("desc"));
    }
  }

  /**
   * Formats the calories per 100 units for DEFAULT_CALORIE over currentNum: for 60, 9000/60 = 150,
   * giving "150".
   */
  private String calculateNum100(double currentNum){
    DecimalFormat df = new DecimalFormat("0.#");
    return df.format(DEFAULT_CALORIE * 100/currentNum);
  }
  /**
   * Formats with at most one decimal, so 12.34 becomes "12.3" and 5.0 becomes "5".
   */
  private String calculateNum(double currentNum){
    DecimalFormat df = new DecimalFormat("0.#");
    return df.format(currentNum);
  }
}
