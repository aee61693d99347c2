/*
 * Serializable holder for one private issue entry: an id, its content text, a type and a selection
 * flag.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

public class PrivateIssueInfo implements Serializable {
	/**
	 * A fixed UID keeps Java serialization able to read data written by an older build as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private boolean isSelect;
	private String privateIssueId;
	private String privateContent;
	private String privateType;

	/**
	 * Sets only the id and content; privateType stays null and isSelect stays false until a setter
	 * changes them.
	 */
	public PrivateIssueInfo(String privateIssueId, String privateContent) {
		this.privateIssueId = privateIssueId;
		this.privateContent = privateContent;
	}

	public PrivateIssueInfo() {
		/*空构造函数*/
	}

	public boolean getSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getPrivateIssueId() {
		return privateIssueId;
	}

	public void setPrivateIssueId(String privateIssueId) {
		this.privateIssueId = privateIssueId;
	}

	public String getPrivateContent() {
		return privateContent;
	}

	public void setPrivateContent(String privateContent) {
		this.privateContent = privateContent;
	}

	public String getPrivateType() {
		return privateType;
	}

	public void setPrivateType(String privateType) {
		this.privateType = privateType;
	}
}
