package com.lanvelix.mobilebank.customview;

/**
 * Registered through MyChartView.setOnItemSelectedListener, which hands it to the wrapped
 * PieChartView.
 */
public interface OnPieChartItemSelectedLinstener {
	/*
	 *PieChartView pieChart:当前饼图对象实例
	 *int selectIndex : 当前选择位置
	 *String itemName:当前选择项item的描述信息
	 *double value:当前项item的数值
	 *float percent:item占据总数的百分比
	 *boolean isUserSelected:是否为用户点击选择
	 *float degreeStart:此item的起始角度
	 * */ 
	void onPieChartItemSelected(PieChartView pieChart,int selectIndex,String itemName,double value,float percent,boolean isUserSelected,float degreeStart);
}
