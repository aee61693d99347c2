/*
 * Builds a liability breakdown screen on the same layout and adapter as the asset screen, reading
 * the shared static PieActivity.assetLoanQryRetBean. onCreate creates five rows, for four credit
 * card currencies and personal loans, fills the list view and subtotal, and derives the filtered,
 * sorted pieList. onResume then feeds pieList to the chart and attaches the selection listener.
 * This split relies on the activity lifecycle running onCreate before onResume, so pieList is
 * complete when the chart reads it.
 */
package com.lanvelix.mobilebank.activity.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.MyChartView;
import com.lanvelix.mobilebank.customview.OnPieChartItemSelectedLinstener;
import com.lanvelix.mobilebank.customview.PieChartView;
import com.lanvelix.newmobilebank.bean.PieItem;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.adapter.PieAssetsAdapter;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieLiabilitieActivity extends BaseActivity implements View.OnClickListener{

	private List<PieItem> list;
	private ListView listview;
	MyChartView chartview;
	ArrayList<PieItem> pieList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pie_assets_activity);
		
		chartview = (MyChartView) findViewById(R.id.chartview);
		chartview.setCenterContent("负债");
		listview = (ListView)findViewById(R.id.pie_assets_lv);
		// Both lists are created fresh in every onCreate, so a rebuilt activity starts from empty
		// lists rather than adding to old ones.
		list = new ArrayList<PieItem>();
		pieList = new ArrayList<PieItem>();
		if(PieActivity.assetLoanQryRetBean != null) {
		PieItem PRMBLNQTYS = new PieItem();
		PRMBLNQTYS.setName("信用卡（人民币）");
		PRMBLNQTYS.setPer(PieActivity.assetLoanQryRetBean.getRmbCrdAmtPer());
		PRMBLNQTYS.setValue(PieActivity.assetLoanQryRetBean.getRmbCrdAmt());
		// Color indexes 0 to 4 are fixed because all five rows are added together whenever the
		// bean exists; this screen has no child rows.
		PRMBLNQTYS.setIndex(0);
		list.add(PRMBLNQTYS);

		PieItem PHKDBLNQTYS = new PieItem();
		PHKDBLNQTYS.setName("信用卡（港元）");
		PHKDBLNQTYS.setPer(PieActivity.assetLoanQryRetBean.getHkdCrdAmtPer());
		PHKDBLNQTYS.setValue(PieActivity.assetLoanQryRetBean.getHkdCrdAmt());
		PHKDBLNQTYS.setIndex(1);
		list.add(PHKDBLNQTYS);
		
		PieItem PUSDBLNQTYS = new PieItem();
		PUSDBLNQTYS.setName("信用卡（美元）");
		PUSDBLNQTYS.setPer(PieActivity.assetLoanQryRetBean.getUsdCrdAmtPer());
		PUSDBLNQTYS.setValue(PieActivity.assetLoanQryRetBean.getUsdCrdAmt());
		PUSDBLNQTYS.setIndex(2);
		list.add(PUSDBLNQTYS);
		
		PieItem PEURBLNQTYS = new PieItem();
		PEURBLNQTYS.setName("信用卡（欧元）");
		PEURBLNQTYS.setPer(PieActivity.assetLoanQryRetBean.getEurCrdAmtPer());
		PEURBLNQTYS.setValue(PieActivity.assetLoanQryRetBean.getEurCrdAmt());
		PEURBLNQTYS.setIndex(3);
		list.add(PEURBLNQTYS);

		PieItem LOANAMT = new PieItem();
		LOANAMT.setName("个人贷款");
		LOANAMT.setPer(PieActivity.assetLoanQryRetBean.getTotalLoanAmtPer());
		LOANAMT.setValue(PieActivity.assetLoanQryRetBean.getTotalLoanAmt());
		LOANAMT.setIndex(4);
		list.add(LOANAMT);
		}
		listview.setAdapter(new PieAssetsAdapter(this, list));
		
		((TextView) findViewById(R.id.pie_amt_name)).setText("负债小计");
		if(PieActivity.assetLoanQryRetBean != null) {
		((TextView) findViewById(R.id.pie_amt_value)).setText("折人民币 "+Util.formatAmount(PieActivity.assetLoanQryRetBean.getSubLiability()));
		}
		
		// Same rule as the asset screen: a row is skipped when it has no percentage, a value
		// comparing equal to "0", or the child flag.
		for (int i = 0; i < list.size(); i++) {
			PieItem bean = list.get(i);
			if(Util.isEmpty(bean.getPer())||Util.stringCompare("0",bean.getValue())==0||bean.isChild()){
				continue;
			}
			pieList.add(bean);
			LoggerUtil.debug("-----"+i+"--->",bean.toString());
		}
		
		Collections.sort(pieList);
		
		// With nothing to draw, or a null bean, the chart gets one unnamed 100% slice valued
		// "0.00", colored with the last default color.
		if(pieList.size() == 0){
			PieItem pieItem = new PieItem();
			pieItem.setPer("100");
			pieItem.setValue("0.00");
			pieItem.setIndex(PieChartView.DEFAULT_ITEMS_COLORS.length - 1);
			pieList.add(pieItem);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		listview.clearFocus();
		chartview.requestFocus();
		
		// Chart data and listener are applied here, so every resume passes them again with the
		// same pieList built in onCreate.
		chartview.setItemsSizes(pieList);
		
		chartview.setOnItemSelectedListener(new OnPieChartItemSelectedLinstener() {

			@Override
			public void onPieChartItemSelected(PieChartView view, int index, String sel_color, double pie_amt,
					float percentage, boolean isOnTouch, float int_percent) {
				if( Util.stringCompare("0", percentage + "") != 0 && 
						Util.stringCompare("0", pie_amt + "") != 0){
					// index is the slice position in pieList as handed to setItemsSizes, so the
					// sort in onCreate decides which name is shown.
					chartview.setInfo(pieList.get(index).getName() + "  " + percentage + "%"+"\n" + 
							Util.formatAmount(pie_amt + "") + "元", sel_color);
				}else{
					chartview.setInfo("0.00元", sel_color);
				}
			}
		});
		chartview.setShowItem(0, true, true);
	}
	
	@Override
	public void viewClickListener(View v) {
		
	}
}
