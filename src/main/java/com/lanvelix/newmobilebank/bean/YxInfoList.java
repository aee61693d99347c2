/*
 * Wraps a list of Info entries and a page-size string; the list is created on the first addInfo,
 * and size, get and remove cope with it being null.
 */
package com.lanvelix.newmobilebank.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class YxInfoList {

	/** YX信息列表 */
	public List<Info> infos;

	public static class Info {
		public String YXPHASEID;
		public String YXNAME;
		public String STARTDATE;
		public String ENDDATE;
		public String YXSTATUS;

		/**
		 * YXSTATUS "1" makes isUnRead true and "2" makes isRead true; any other value, null
		 * included, makes both false.
		 */
		public boolean isUnRead() {
			return "1".equals(YXSTATUS);
		}

		public boolean isRead() {
			return "2".equals(YXSTATUS);
		}

		public String getTitle() {
			return TextUtils.isEmpty(YXNAME) ? "" : YXNAME;
		}

		public CharSequence getDate() {
			return TextUtils.isEmpty(STARTDATE) ? "" : STARTDATE;
		}
	}

	public void addInfo(Info info) {
		if (infos == null) {
			infos = new ArrayList<YxInfoList.Info>();
		}
		infos.add(info);
	}

	public int size() {
		return infos == null ? 0 : infos.size();
	}

	/**
	 * Returns null when the list is null or empty; otherwise an out-of-range index throws from
	 * List.get.
	 */
	public Info get(int index) {
		if (infos == null || infos.size() == 0) {
			return null;
		} else {
			return infos.get(index);
		}
	}

	/** 默认最大页面条数 */
	public String YXCOUNT;

	/**
	 * 获取到的默认的最大页面条数
	 */
	public int getMaxCount() {
		// Null or empty YXCOUNT gives 10, "20" gives 20, and text that fails to parse, such as
		// "abc", gives 0.
		int maxCount;
		if (TextUtils.isEmpty(YXCOUNT)) {
			maxCount = 10;
		} else {
			maxCount = 0;
			try {
				maxCount = Integer.parseInt(YXCOUNT);
			} catch (Exception e) {

			}
		}
		return maxCount;
	}

	public void remove(int index) {
		if (infos != null) {
			infos.remove(index);
		}
	}
}
