package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 推送消息（个推），保存在消息表 news 中。type "0" 为用户消息，"1" 为系统消息；hasread 为已读标志。
 * Serializable so a list of notices can travel in a Bundle to the detail page.
 */
public class GeTuiNews implements Serializable, Comparable<GeTuiNews> {

	private static final long serialVersionUID = 1L;

	/** 数据库主键 */
	private int _id;
	private String title;
	private String content;
	/** 推送时间，如 "2015-03-09 10:20:00" */
	private String date;
	private String type;
	private String hasread;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHasread() {
		return hasread;
	}

	public void setHasread(String hasread) {
		this.hasread = hasread;
	}

	/**
	 * Newest first: dates compare as text, which orders the stored "yyyy-MM-dd HH:mm:ss" form by
	 * time. A notice without a date sorts after all dated ones.
	 */
	@Override
	public int compareTo(GeTuiNews another) {
		if (date == null) {
			return another.date == null ? 0 : 1;
		}
		if (another.date == null) {
			return -1;
		}
		return another.date.compareTo(date);
	}
}
