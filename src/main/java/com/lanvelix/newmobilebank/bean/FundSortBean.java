package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 基金排序方式：sort 为排序代码，sort_Show 为显示文字。
 */
public class FundSortBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sort;
	private String sort_Show;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort_Show() {
		return sort_Show;
	}

	public void setSort_Show(String sort_Show) {
		this.sort_Show = sort_Show;
	}
}
