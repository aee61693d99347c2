/*
 * Wraps a pie chart, a center label and an info line, all inflated from the my_pie layout, and
 * forwards data, selection and listener calls to the inner PieChartView. The constructors
 * configure the chart once: animation, rotate speed, a radius read from a dimension resource,
 * inner radius, stroke and separation. The info line is hidden when an empty data list is passed
 * or setInfo gets an empty string.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.bean.PieItem;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

public class MyChartView extends LinearLayout {
	private TextView tv_center;
	private PieChartView pieChart;
	private int total = 0;
	private TextView textInfo;
	
	private int radius = 200;
	private int strokeWidth = 0;
	private String strokeColor = "#000000";
	private float animSpeed = 2.0f;
	
	public MyChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyChartView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.my_pie, this);
		tv_center = (TextView) findViewById(R.id.tv_center);
		pieChart = (PieChartView) findViewById(R.id.parbar_view);
		textInfo = (TextView)findViewById(R.id.text_item_info);
		// getDimension returns pixels for the current density; truncating to int replaces the
		// default of 200 before the value reaches the chart.
		radius = (int) getResources().getDimension(R.dimen.zccx_piechar_inner_width);
		pieChart.setAnimEnabled(true);
		pieChart.setRotateSpeed(animSpeed);
		//设置半径
		pieChart.setRaduis(radius);
		// Unlike the outer radius, the inner radius is a fixed number and is not read from
		// resources.
		pieChart.setInnerRadiu(110.0f);
		//设置各部分之间的轮廓线的大小
		pieChart.setStrokeWidth(strokeWidth);
		//设置各部分之间的轮廓线的颜色
		pieChart.setStrokeColor(strokeColor);
		//绘制图像的方式
		pieChart.setRotateWhere(1);
		pieChart.setSeparateDistence(10.0f);
	}

	/**
	 * An empty totalValue hides the info line, but a non-empty one does not show it again; only
	 * setInfo makes it visible.
	 */
	public void setItemsSizes(ArrayList<Double> totalValue,ArrayList<Float> list) {
		pieChart.setItemsSizes(totalValue,list);
		if(totalValue.size()==0){
			textInfo.setVisibility(View.GONE);
		}
	}
	
	public void setItemsSizes(ArrayList<PieItem> list) {
		pieChart.setItemsSizes(list);
		if(list.size()==0){
			textInfo.setVisibility(View.GONE);
		}
	}

	public void setShowItem(int position, boolean anim, boolean notify) {
		pieChart.setShowItem(position, anim, notify);
	}
	
	public void setOnItemSelectedListener(OnPieChartItemSelectedLinstener listener){
		pieChart.setOnItemSelectedListener(listener);
	}

	public void setCenterContent(String content) {
		tv_center.setText(content);
	}
	
	public void setTotal(float totalValue){
		pieChart.setTotal(totalValue);
	}
	
	/**
	 * Only info decides the text and visibility, and TextUtils.isEmpty treats null and "" alike,
	 * so either hides the line; totalValu is not read.
	 */
	public void setInfo(String info,String totalValu){
		if(!TextUtils.isEmpty(info)){
			textInfo.setVisibility(View.VISIBLE);
			textInfo.setText(info);
		}else{
			textInfo.setVisibility(View.GONE);
		}
	}

}
