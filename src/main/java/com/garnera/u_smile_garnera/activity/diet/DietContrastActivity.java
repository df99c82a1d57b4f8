/*
 * Shows two foods side by side with their nutrient values so they can be compared. Tapping either
 * image opens DietSearchFoodActivity for a result. onActivityResult sends the returned food, by
 * result code, to foodDetailsLeft or foodDetailsRight. Those fetch the food's details from the
 * /food/foodDetails endpoint and fill that side's name, image and fifteen nutrient rows. Each
 * side's delete button clears only its own column back to placeholders and hides itself, and a
 * filled side shows the button again. The left and right paths repeat the same steps with their
 * own views and never touch the other column.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 饮食对比
 */
public class DietContrastActivity extends HttpSupportBaseActivity implements View.OnClickListener {
    /**
     * Each nutrient has a left (_l) and a right (_r) TextView; each shows either a value with its
     * unit or "--" when that side has no food.
     */
    private TextView text_name_l, text_name_r, tv_nengliang_l, tv_nengliang_r, tv_shuifen_l, tv_shuifen_r,
            tv_danbaizhi_l, tv_danbaizhi_r, tv_zhifang_l, tv_zhifang_r, tv_xianwei_l, tv_xianwei_r,
            tv_tanshui_l, tv_tanshui_r, tv_va_l, tv_va_r, tv_vb1_l, tv_vb1_r, tv_vb2_l, tv_vb2_r,
            tv_vc_l, tv_vc_r, tv_ve_l, tv_ve_r, tv_yansuan_l, tv_yansuan_r, tv_na_l, tv_na_r,
            tv_ca_l, tv_ca_r, tv_fe_l, tv_fe_r;

    /**
     * A tap on either image opens the food search for that side; a loaded food's picture replaces
     * the add-food placeholder here.
     */
    private ImageView img_food_l, img_food_r;

    /**
     * Each button clears only its own column, and it is visible only while that column holds a
     * food.
     */
    private Button btn_delete_l, btn_delete_r;

    /**
     * Built once in onCreate and passed to every displayImage call, so it exists before any detail
     * reply can arrive.
     */
    private DisplayImageOptions options;// 图片显示配置
    /**
     * 0 for the left side and 1 for the right; set on an image tap and sent to the search screen
     * as the "index" extra.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById below looks up views in
        // it.
        setContentView(R.layout.activity_diet_contrast);
        options = ImageLoaderUtil.getDisplayImageOptions();
        setActionBar();
        initView();
    }

    private void setActionBar() {
        setTitle(getString(R.string.title_diet_contrast));
    }

    /**
     * Binds every view once; click listeners go only on the two delete buttons and the two images,
     * which are exactly the ids onClick handles.
     */
    private void initView() {
        btn_delete_r = (Button) findViewById(R.id.btn_delete_r);
        btn_delete_r.setOnClickListener(this);
        btn_delete_l = (Button) findViewById(R.id.btn_delete_l);
        btn_delete_l.setOnClickListener(this);

        img_food_r = (ImageView) findViewById(R.id.img_food_r);
        img_food_l = (ImageView) findViewById(R.id.img_food_l);
        img_food_l.setOnClickListener(this);
        img_food_r.setOnClickListener(this);

        text_name_l = (TextView) findViewById(R.id.text_name_l);
        text_name_r = (TextView) findViewById(R.id.text_name_r);
        tv_nengliang_l = (TextView) findViewById(R.id.tv_nengliang_l);
        tv_nengliang_r = (TextView) findViewById(R.id.tv_nengliang_r);
        tv_shuifen_l = (TextView) findViewById(R.id.tv_shuifen_l);
        tv_shuifen_r = (TextView) findViewById(R.id.tv_shuifen_r);
        tv_danbaizhi_l = (TextView) findViewById(R.id.tv_danbaizhi_l);
        tv_danbaizhi_r = (TextView) findViewById(R.id.tv_danbaizhi_r);

        tv_zhifang_l = (TextView) findViewById(R.id.tv_zhifang_l);
        tv_zhifang_r = (TextView) findViewById(R.id.tv_zhifang_r);
        tv_xianwei_l = (TextView) findViewById(R.id.tv_xianwei_l);
        tv_xianwei_r = (TextView) findViewById(R.id.tv_xianwei_r);
        tv_tanshui_l = (TextView) findViewById(R.id.tv_tanshui_l);
        tv_tanshui_r = (TextView) findViewById(R.id.tv_tanshui_r);
        tv_va_l = (TextView) findViewById(R.id.tv_va_l);
        tv_va_r = (TextView) findViewById(R.id.tv_va_r);
        tv_vb1_l = (TextView) findViewById(R.id.tv_vb1_l);
        tv_vb1_r = (TextView) findViewById(R.id.tv_vb1_r);
        tv_vb2_l = (TextView) findViewById(R.id.tv_vb2_l);
        tv_vb2_r = (TextView) findViewById(R.id.tv_vb2_r);
        tv_vc_l = (TextView) findViewById(R.id.tv_vc_l);
        tv_vc_r = (TextView) findViewById(R.id.tv_vc_r);
        tv_ve_l = (TextView) findViewById(R.id.tv_ve_l);
        tv_ve_r = (TextView) findViewById(R.id.tv_ve_r);
        tv_yansuan_l = (TextView) findViewById(R.id.tv_yansuan_l);
        tv_yansuan_r = (TextView) findViewById(R.id.tv_yansuan_r);
        tv_na_l = (TextView) findViewById(R.id.tv_na_l);
        tv_na_r = (TextView) findViewById(R.id.tv_na_r);
        tv_ca_l = (TextView) findViewById(R.id.tv_ca_l);
        tv_ca_r = (TextView) findViewById(R.id.tv_ca_r);
        tv_fe_l = (TextView) findViewById(R.id.tv_fe_l);
        tv_fe_r = (TextView) findViewById(R.id.tv_fe_r);
    }

    @Override
    public void onClick(View v) {
        // The delete cases clear one column locally without any request; the image cases open the
        // search screen, both with request code 0.
        switch (v.getId()) {
            case R.id.btn_delete_l:
                // Puts back the add-food picture and the placeholder texts, so the column looks as
                // it did before any food was picked; the right case below mirrors this.
                img_food_l.setImageDrawable(getResources().getDrawable(R.mipmap.img_addfood));
                btn_delete_l.setVisibility(View.GONE);
                text_name_l.setText("选择食物");
                tv_nengliang_l.setText("--");
                tv_shuifen_l.setText("--");
                tv_danbaizhi_l.setText("--");
                tv_zhifang_l.setText("--");
                tv_xianwei_l.setText("--");
                tv_tanshui_l.setText("--");
                tv_va_l.setText("--");
                tv_vb1_l.setText("--");
                tv_vb2_l.setText("--");
                tv_vc_l.setText("--");
                tv_ve_l.setText("--");
                tv_yansuan_l.setText("--");
                tv_na_l.setText("--");
                tv_ca_l.setText("--");
                tv_fe_l.setText("--");
                break;
            case R.id.btn_delete_r:
                img_food_r.setImageDrawable(getResources().getDrawable(R.mipmap.img_addfood));
                btn_delete_r.setVisibility(View.GONE);
                text_name_r.setText("选择食物");
                tv_nengliang_r.setText("--");
                tv_shuifen_r.setText("--");
                tv_danbaizhi_r.setText("--");
                tv_zhifang_r.setText("--");
                tv_xianwei_r.setText("--");
                tv_tanshui_r.setText("--");
                tv_va_r.setText("--");
                tv_vb1_r.setText("--");
                tv_vb2_r.setText("--");
                tv_vc_r.setText("--");
                tv_ve_r.setText("--");
                tv_yansuan_r.setText("--");
                tv_na_r.setText("--");
                tv_ca_r.setText("--");
                tv_fe_r.setText("--");
                break;
            case R.id.img_food_l:
                // The side goes to the search screen only as an extra; onActivityResult later
                // picks the side from the result code, not from this field or the request code.
                index = 0;
                Intent intent = new Intent(this, DietSearchFoodActivity.class);
                intent.putExtra("index", index);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_food_r:
                index = 1;
                Intent intent1 = new Intent(this, DietSearchFoodActivity.class);
                intent1.putExtra("index", index);
                startActivityForResult(intent1, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves both columns unchanged.
        if (null != data) {
            FoodsInfoNew foods = (FoodsInfoNew) data.getSerializableExtra("food");
            // The result code selects the side: 0 fills the left column and 1 the right, and any
            // other code is ignored even when a food came back.
            switch (resultCode) {
                case 0:
                    foodDetailsLeft(foods.getFoodid());
                    break;
                case 1:
                    foodDetailsRight(foods.getFoodid());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取食物详情接口(左侧)
     */
    private void foodDetailsLeft(int foodid) {
        // Same endpoint as the right side; only the response handler differs, and that is what
        // routes the data to the left column.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/foodDetails";
        List<Object> params = new LinkedList<>();
        // The food id is the only parameter, at position 0.
        params.add(0, foodid);
        httpGetNew(url, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    // Parse errors, including a missing "code" or "desc" key, end up here and are
                    // only printed, so the column keeps what it showed.
                    onfoodDetailsResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the left column from a details reply. Code 1000 means success; any other code shows
     * the server's "desc" text as a toast and changes nothing on screen.
     */
    private void onfoodDetailsResponse(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        int code = obj.getInt("code");
        if (code == 1000) {
            JSONObject extras = obj.optJSONObject("extras");
            JSONObject jobj = extras.optJSONObject("sysFood");
            // A success reply without a sysFood object resets the column's texts to placeholders
            // and hides delete, while the picture is left as it was.
            if (null == jobj) {
                text_name_l.setText("选择食物");
                tv_nengliang_l.setText("--");
                tv_shuifen_l.setText("--");
                tv_danbaizhi_l.setText("--");
                tv_zhifang_l.setText("--");
                tv_xianwei_l.setText("--");
                tv_tanshui_l.setText("--");
                tv_va_l.setText("--");
                tv_vb1_l.setText("--");
                tv_vb2_l.setText("--");
                tv_vc_l.setText("--");
                tv_ve_l.setText("--");
                tv_yansuan_l.setText("--");
                tv_na_l.setText("--");
                tv_ca_l.setText("--");
                tv_fe_l.setText("--");
                btn_delete_l.setVisibility(View.GONE);
            } else {
                text_name_l.setText(jobj.optString("name"));
                // optString gives an empty string for a missing key, so an absent value shows as
                // the bare unit, e.g. "kcal". Energy is in kcal, vitamin A in ug, water, protein,
                // fat, fibre and carbohydrate in g, and the rest in mg.
                tv_nengliang_l.setText(jobj.optString("caloriCalculate") + "kcal");
                tv_shuifen_l.setText(jobj.optString("water") + "g");
                tv_danbaizhi_l.setText(jobj.optString("protein") + "g");
                tv_zhifang_l.setText(jobj.optString("fat") + "g");
                tv_xianwei_l.setText(jobj.optString("df") + "g");
                tv_tanshui_l.setText(jobj.optString("carbohydrate") + "g");
                tv_va_l.setText(jobj.optString("va") + "ug");
                // zero2 is applied only to vitamins B1, B2 and E; e.g. "0.0" becomes "0.00mg",
                // while "0.12" stays "0.12mg".
                tv_vb1_l.setText(zero2(jobj.optString("vb1")) + "mg");
                tv_vb2_l.setText(zero2(jobj.optString("vb2")) + "mg");
                tv_vc_l.setText(jobj.optString("vc") + "mg");
                tv_ve_l.setText(zero2(jobj.optString("ve")) + "mg");
                tv_yansuan_l.setText(jobj.optString("niacin") + "mg");
                tv_na_l.setText(jobj.optString("na") + "mg");
                tv_ca_l.setText(jobj.optString("ca") + "mg");
                tv_fe_l.setText(jobj.optString("fe") + "mg");
                // Shown only once a food is loaded, so delete is available only for a filled
                // column.
                btn_delete_l.setVisibility(View.VISIBLE);

                // Universal Image Loader fetches the "imgsrc" URL asynchronously and sets it on
                // the left image using the shared options.
                ImageLoader.getInstance().displayImage(jobj.optString("imgsrc"), img_food_l, options);
            }
        } else {
            String desc = obj.getString("desc");
            this.showToast(desc);
        }
    }

    /**
     * 获取食物详情接口(右侧)
     */
    private void foodDetailsRight(int foodid) {
        // Mirrors foodDetailsLeft; the separate response method is what sends the reply to the
        // right column.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/foodDetails";
        List<Object> params = new LinkedList<>();
        params.add(0, foodid);
        httpGetNew(url, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    onfoodDetailsRightResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same rules as onfoodDetailsResponse, but it writes only the right-hand views.
     */
    private void onfoodDetailsRightResponse(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        int code = obj.getInt("code");
        if (code == 1000) {
            JSONObject extras = obj.optJSONObject("extras");
            JSONObject jobj = extras.optJSONObject("sysFood");
            // An empty sysFood resets only the right texts and hides the right delete button; the
            // right picture is left as it was.
            if (null == jobj) {
                text_name_r.setText("选择食物");
                tv_nengliang_r.setText("--");
                tv_shuifen_r.setText("--");
                tv_danbaizhi_r.setText("--");
                tv_zhifang_r.setText("--");
                tv_xianwei_r.setText("--");
                tv_tanshui_r.setText("--");
                tv_va_r.setText("--");
                tv_vb1_r.setText("--");
                tv_vb2_r.setText("--");
                tv_vc_r.setText("--");
                tv_ve_r.setText("--");
                tv_yansuan_r.setText("--");
                tv_na_r.setText("--");
                tv_ca_r.setText("--");
                tv_fe_r.setText("--");
                btn_delete_r.setVisibility(View.GONE);
            } else {
                text_name_r.setText(jobj.optString("name"));
                tv_nengliang_r.setText(jobj.optString("caloriCalculate") + "kcal");
                tv_shuifen_r.setText(jobj.optString("water") + "g");
                tv_danbaizhi_r.setText(jobj.optString("protein") + "g");
                tv_zhifang_r.setText(jobj.optString("fat") + "g");
                tv_xianwei_r.setText(jobj.optString("df") + "g");
                tv_tanshui_r.setText(jobj.optString("carbohydrate") + "g");
                tv_va_r.setText(jobj.optString("va") + "ug");
                tv_vb1_r.setText(zero2(jobj.optString("vb1")) + "mg");
                tv_vb2_r.setText(zero2(jobj.optString("vb2")) + "mg");
                tv_vc_r.setText(jobj.optString("vc") + "mg");
                tv_ve_r.setText(zero2(jobj.optString("ve")) + "mg");
                tv_yansuan_r.setText(jobj.optString("niacin") + "mg");
                tv_na_r.setText(jobj.optString("na") + "mg");
                tv_ca_r.setText(jobj.optString("ca") + "mg");
                tv_fe_r.setText(jobj.optString("fe") + "mg");
                btn_delete_r.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(jobj.optString("imgsrc"), img_food_r, options);
            }
        } else {
            // On a non-1000 code the right column keeps its previous contents and only the toast
            // appears.
            String desc = obj.getString("desc");
            this.showToast(desc);
        }
    }

    /**
     * 判断字符串是否为0.0,如果是转换成0.00
     */
    private String zero2(String num){
        // Compares the exact text, so only "0.0" is changed; "0", "0.00" or "0.10" pass through as
        // given.
        if(num.equals("0.0")){
            num = "0.00";
        }
        return num;
    }

}
