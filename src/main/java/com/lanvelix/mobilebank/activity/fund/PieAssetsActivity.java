/*
 * Builds an asset breakdown screen from the shared static PieActivity.assetLoanQryRetBean.
 * onCreate binds the chart, list and subtotal label, then calls init. init turns each asset
 * category into a PieItem for the list view, then derives a filtered, sorted pieList for the
 * chart. It also attaches a listener that shows the selected slice's name, percentage and amount.
 * When the bean is null the list stays empty and the chart gets a single placeholder slice;
 * onResume then moves focus from the list to the chart.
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
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.adapter.PieAssetsAdapter;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.Collections;

public class PieAssetsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Rows for the list view in display order: top-level categories, each followed by any child
	 * rows for its sub-accounts.
	 */
	private ArrayList<PieItem> list;
	public ListView listview;
	MyChartView chartview;
	/**
	 * Subset of list that the chart draws: top-level rows that have a percentage and a non-zero
	 * value, sorted, or else one placeholder item.
	 */
	ArrayList<PieItem> pieList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pie_assets_activity);
		
		chartview = (MyChartView) findViewById(R.id.chartview);
		chartview.setCenterContent("资产");
		((TextView) findViewById(R.id.pie_amt_name)).setText("资产小计");
		listview = (ListView)findViewById(R.id.pie_assets_lv);
		
		init();
	}
	/**
	 * Fills list from the shared bean in a fixed order, then derives pieList from it. The chart
	 * data, listener and initial selection come last because all of them read pieList.
	 */
	public void init() {
		if (list == null) {
			list = new ArrayList<PieItem>();
			pieList = new ArrayList<PieItem>();
		}
		// With a null bean nothing is added, so the list view is empty and the chart falls through
		// to the placeholder slice below.
		if(PieActivity.assetLoanQryRetBean != null) {
		PieItem activityPie = new PieItem();
		activityPie.setName("活期");
		activityPie.setPer(PieActivity.assetLoanQryRetBean.getTotalCurAmtPer());
		activityPie.setValue(PieActivity.assetLoanQryRetBean.getTotalCurAmt());
		activityPie.setIndex(0);
		list.add(activityPie);
		
		PieItem colusd = new PieItem();
		colusd.setName("外汇平台-外汇保证金：");
		// Child rows get no percentage or color index; the pie filter drops them, so they appear
		// only in the list, right after the row added before them.
		colusd.setChild(true);
		colusd.setValue(PieActivity.assetLoanQryRetBean.getCOLLUSD());
		list.add(colusd);
		
		PieItem fixPie = new PieItem();
		fixPie.setName("定期");
		fixPie.setPer(PieActivity.assetLoanQryRetBean.getTotalFixAmtPer());
		fixPie.setValue(PieActivity.assetLoanQryRetBean.getTotalFixAmt());
		fixPie.setIndex(1);
		list.add(fixPie);
		// color index of the next top-level item; shifts by one when the large deposit entry is shown
		int index = 2;
		if(PieActivity.assetLoanQryRetBean.isHasLCD()) {
			PieItem CDPie = new PieItem();
			CDPie.setName("大额存单");
			CDPie.setPer(PieActivity.assetLoanQryRetBean.getTOTALCDCALAMTPER());
			CDPie.setValue(PieActivity.assetLoanQryRetBean.getTOTALCDCALAMT());
			CDPie.setIndex(2);
			list.add(CDPie);
			index = 3;
		}
		PieItem fundPiePie = new PieItem();
		fundPiePie.setName("基金");
		fundPiePie.setPer(PieActivity.assetLoanQryRetBean.getTotalFundAmtPer());
		fundPiePie.setValue(PieActivity.assetLoanQryRetBean.getTotalFundAmt());
		// Worked example: with the large deposit row present, the fund row takes 3 and the
		// following rows 4, 5, 6 and 7. Without it they run 2 to 6. Each overseas row then
		// continues the count.
		fundPiePie.setIndex(index++);
		fundPiePie.setChilds(1);
		list.add(fundPiePie);
		// The older response shape yields one salary child row read from getTotalSIAmt. Otherwise
		// two child rows are added from separate fields.
		if(PieActivity.assetLoanQryRetBean.isOldVersion()) {
			PieItem TOTALSALBLNPie = new PieItem();
			TOTALSALBLNPie.setName("薪金煲：");
			TOTALSALBLNPie.setChild(true);
			TOTALSALBLNPie.setValue(PieActivity.assetLoanQryRetBean.getTotalSIAmt());
			list.add(TOTALSALBLNPie);
		}else {
			PieItem TOTALSALBLNPie = new PieItem();
			TOTALSALBLNPie.setName("薪金煲：");
			TOTALSALBLNPie.setChild(true);
			TOTALSALBLNPie.setValue(PieActivity.assetLoanQryRetBean.getTOTALSALBLN());
			list.add(TOTALSALBLNPie);
			
			PieItem FUNUSEAMTPie = new PieItem();
			FUNUSEAMTPie.setName("基金投资组合：");
			FUNUSEAMTPie.setChild(true);
			FUNUSEAMTPie.setValue(PieActivity.assetLoanQryRetBean.getFUNUSEAMT());
			list.add(FUNUSEAMTPie);
		}
		
		
		PieItem fincsetPie = new PieItem();
		fincsetPie.setName("理财套餐");
		fincsetPie.setPer(PieActivity.assetLoanQryRetBean.getTotalFincsetAmtPer());
		fincsetPie.setValue(PieActivity.assetLoanQryRetBean.getTotalFincsetAmt());
		fincsetPie.setIndex(index++);
		list.add(fincsetPie);
		
		PieItem fincPrdPie = new PieItem();
		fincPrdPie.setName("理财产品");
		fincPrdPie.setPer(PieActivity.assetLoanQryRetBean.getTotalFincPrdAmtPer());
		fincPrdPie.setValue(PieActivity.assetLoanQryRetBean.getTotalFincPrdAmt());
		fincPrdPie.setIndex(index++);
		list.add(fincPrdPie);
		
		PieItem goleRealPie = new PieItem();
		goleRealPie.setName("实物黄金");
		goleRealPie.setPer(PieActivity.assetLoanQryRetBean.getTotalGoldAmtPer());
		goleRealPie.setValue(PieActivity.assetLoanQryRetBean.getTotalGoldAmt());
		goleRealPie.setIndex(index++);
		list.add(goleRealPie);
		
		PieItem storeGoldPie = new PieItem();
		storeGoldPie.setName("积存金");
		storeGoldPie.setPer(PieActivity.assetLoanQryRetBean.getTotalStoreAmtper());
		storeGoldPie.setValue(PieActivity.assetLoanQryRetBean.getTotalJCJAmt());
		storeGoldPie.setIndex(index++);
		list.add(storeGoldPie);
		
		// The overseas deposit block is added only when getCNCBSTT returns exactly "0"; its child
		// row repeats the parent's amount.
		if("0".equals(PieActivity.assetLoanQryRetBean.getCNCBSTT())) {
			PieItem letterPie = new PieItem();
			letterPie.setName("境外存款");
			letterPie.setPer(PieActivity.assetLoanQryRetBean.getTOTALLETTERAMTPER());
			letterPie.setValue(PieActivity.assetLoanQryRetBean.getTOTALLETTERAMT());
			letterPie.setIndex(index++);
			list.add(letterPie);
			
			PieItem citicfg = new PieItem();
			citicfg.setName("示例金融(海外)");
			citicfg.setChild(true);
			citicfg.setValue(PieActivity.assetLoanQryRetBean.getTOTALLETTERAMT());
			citicfg.setIndex(index++);
			list.add(citicfg);
		}
		}
		
		listview.setAdapter(new PieAssetsAdapter(this, list));
		if(PieActivity.assetLoanQryRetBean != null) {
			((TextView) findViewById(R.id.pie_amt_value)).setText("折人民币 "+Util.formatAmount(PieActivity.assetLoanQryRetBean.getSubAssets()));
		}
		
		// A row reaches the chart only if it has a percentage, its value does not compare equal to
		// "0" via Util.stringCompare, and it is not a child row.
		for (int i = 0; i < list.size(); i++) {
			PieItem bean = list.get(i);
			if(Util.isEmpty(bean.getPer())||Util.stringCompare("0",bean.getValue())==0||bean.isChild()){
				continue;
			}
			pieList.add(bean);
		}
		
		// Sorting uses PieItem's own ordering. The listener below looks names up by index in this
		// sorted pieList, so the order here must match what setItemsSizes receives.
		Collections.sort(pieList);
		
		// Keeps the chart drawable when nothing qualifies: one unnamed 100% slice valued "0.00",
		// colored with the last entry of DEFAULT_ITEMS_COLORS.
		if(pieList.size() == 0){
			PieItem pieItem = new PieItem();
			pieItem.setPer("100");
			pieItem.setValue("0.00");
			pieItem.setIndex(PieChartView.DEFAULT_ITEMS_COLORS.length - 1);
			pieList.add(pieItem);
		}
		
		chartview.setItemsSizes(pieList);
		
		chartview.setOnItemSelectedListener(new OnPieChartItemSelectedLinstener() {

			@Override
			public void onPieChartItemSelected(PieChartView view, int index, String sel_color, double pie_amt,
					float percentage, boolean isOnTouch, float int_percent) {
				// Percentage and amount are turned into strings and compared with "0"; if either
				// equals zero, only the "0.00元" text is shown.
				if( Util.stringCompare("0", percentage + "") != 0 && 
						Util.stringCompare("0", pie_amt + "") != 0){
					chartview.setInfo(pieList.get(index).getName() + "  " + percentage + "%"+"\n" + 
							Util.formatAmount(pie_amt + "") + "元", sel_color);
				}else{
					chartview.setInfo("0.00元", sel_color);
				}
			}
		});
		// Selects slice 0, the first entry of the sorted pieList.
		chartview.setShowItem(0, true, true);
	}
	
	@Override
	public void viewClickListener(View v) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, not only the first, so focus always ends on the chart rather than
		// the list.
		listview.clearFocus();
		chartview.requestFocus();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
