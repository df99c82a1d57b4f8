/*
 * Shows a list of nutrition analysis entries through ListAdapterNutritionRecommen, with a finish
 * button that dismisses. If there is nothing to show, it hides the list and shows a no-data text
 * instead.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterNutritionRecommen;
import com.garnera.u_smile_garnera.bean.diet.AnalysisInfo;

import java.util.List;

/**
 * 营养推荐单独Dialog
 * 
 * 
 */
public class NutritionRecommenDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private List<AnalysisInfo> list_ana;
	private TextView tv_novalue;
	
	public NutritionRecommenDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * This is the constructor that sets context and the list, both of which onCreate reads.
	 */
	public NutritionRecommenDialog(Context context, int theme,List<AnalysisInfo> anaList) {
		super(context, theme);
		this.context=context; 
		this.list_ana = anaList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_nutrition_recommen);
		findViewById(R.id.btn_finish).setOnClickListener(this);
		tv_novalue = (TextView) this.findViewById(R.id.tv_novalue);
		
		ListView list_add = (ListView) this.findViewById(R.id.lv_context);
		// The adapter is attached before the emptiness check, so the check only chooses which view
		// is visible.
		list_add.setAdapter(new ListAdapterNutritionRecommen(context, list_ana));

		// 无营养数据时操作
		if (list_ana.size() < 1) {
			list_add.setVisibility(View.GONE);
			tv_novalue.setVisibility(View.VISIBLE);
		} else {
			if (list_ana.get(0).getMsg().equals("")) {
				list_add.setVisibility(View.GONE);
				tv_novalue.setVisibility(View.VISIBLE);
			}
		}
	}

	
	/**
	 * Handles only the finish button, which is the one view this class registers itself on.
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_finish) {
			this.dismiss();
		}
	}
}
