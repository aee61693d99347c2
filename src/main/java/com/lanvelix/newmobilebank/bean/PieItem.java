/*
 * Holds one pie-chart slice as display strings plus a child count, a child flag and an index;
 * compareTo orders items by value.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.util.Util;

/**
 * 饼图数据实体类
 *
 */
public class PieItem implements Comparable<PieItem>{
	/**
	 * Defaults to "" rather than null, so the getters return null only after a setter stores null.
	 */
	private String name = "";
	private String per = "";
	private String value = "";
	private int childs;
	private boolean isChild;
	private int index = 0;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getChilds() {
		return childs;
	}
	public void setChilds(int childs) {
		this.childs = childs;
	}
	public boolean isChild() {
		return isChild;
	}
	public void setChild(boolean isChild) {
		this.isChild = isChild;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	@Override
	public int compareTo(PieItem another) {
		// Compares only when neither value fails Util.isEmpty and the other item is non-null.
		// Otherwise it returns 0, so such items count as equal to any item.
		if(!Util.isEmpty(value) && another!=null && !Util.isEmpty(another.getValue())){
			// The other item's value is passed first, which reverses whatever order
			// Util.stringCompare gives for this item against the other.
			return Util.stringCompare(another.getValue(), value);
		}
		return 0;
	}
	@Override
	public String toString() {
		return "PieItem [name=" + name + ", per=" + per + ", value=" + value
				+ ", childs=" + childs + ", isChild=" + isChild + ", index="
				+ index + "]";
	}
	
	
}
