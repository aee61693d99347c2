/*
 * Holds one advertisement entry as strings and can round-trip part of it through a JSON string.
 * toJSON writes only detailpath, subjecturl, ID, homepath and imgPath, and fromJSON reads back the
 * same five keys, so terminal, version, type, retcode, imagsize, count and totalnum are lost in a
 * round trip.
 */
package com.lanvelix.newmobilebank.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvInfo {
	private String terminal;
	private String version;
    //广告信息ID
    private String ID;
    //内容类型
    private String type;
    //状态
    private String retcode;
    //跳转url
    private String subjecturl;
    private String imagsize;
    private String homepath;
    private String detailpath;
    /**
     * count and totalnum are kept as strings; nothing here converts them to numbers.
     */
    private String count;
    //总记录数
    private String totalnum;

	/**
	 * Filled either by setImgPath or by fromJSON under the key imgPath.
	 */
	private String imgPath;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getTerminal() {
		return terminal;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
	
    public String getImagsize() {
        return imagsize;
    }

    public void setImagsize(String imagsize) {
        this.imagsize = imagsize;
    }
	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}
	public String getHomepath() {
		return homepath;
	}

	public void setHomepath(String homepath) {
		this.homepath = homepath;
	}
	public String getSubjecturl() {
		return subjecturl;
	}

	public void setSubjecturl(String subjecturl) {
		this.subjecturl = subjecturl;
	}
	public String getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }
    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

	public String getDetailpath() {
		return detailpath;
	}

	public void setDetailpath(String detailpath) {
		this.detailpath = detailpath;
	}

	public String toJSON(){
		JSONObject object = new JSONObject();
		// Each put has its own try block so a failure on one key does not stop the later keys from
		// being written; with org.json a null field is left out rather than written.
		try {
			object.put("detailpath",detailpath);
		} catch (JSONException e) {
		}
		try {
			object.put("subjecturl",subjecturl);
		} catch (JSONException e) {
		}
		try {
			object.put("ID",ID);
		} catch (JSONException e) {
		}
		try {
			object.put("homepath",homepath);
		} catch (JSONException e) {
		}
		try {
			object.put("imgPath",imgPath);
		} catch (JSONException e) {
		}
		return object.toString();
	}
	public void fromJSON(String json){
		try {
			// If the string is not valid JSON the constructor throws, the catch swallows it and
			// every field keeps its old value; once parsing succeeds all five fields are
			// overwritten, with optString supplying a default for any missing key.
			JSONObject object = new JSONObject(json);
			detailpath = object.optString("detailpath");
			ID =  object.optString("ID");
			subjecturl =  object.optString("subjecturl");
			homepath =  object.optString("homepath");
			imgPath = object.optString("imgPath");
		} catch (JSONException e) {
		}
	}
}
