package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * Pairs a code with the text shown for it; serialVersionUID is fixed at 1L so compatible field
 * changes still read older serialized copies.
 */
public class CommonItemBean implements Serializable {
	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;
	private String item;					//code值
	private String item_Show;				//前台显示值
	
	/**
	 * @return the item
	 */
	public String getItem() {
		return item;
	}
	/**
	 * @param item the item to set
	 */
	public void setItem(String item) {
		this.item = item;
	}
	/**
	 * @return the item_Show
	 */
	public String getItem_Show() {
		return item_Show;
	}
	/**
	 * @param item_Show the item_Show to set
	 */
	public void setItem_Show(String item_Show) {
		this.item_Show = item_Show;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
