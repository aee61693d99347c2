/*
 * Holds the detail record of one advertisement as plain strings, with a getter and setter per
 * field and no logic, checks or defaults, so each field reads null until its setter runs.
 */
package com.lanvelix.newmobilebank.bean;

public class AdvDetailInfo {
	//广告信息ID
	private String id;
	//内容类型
	private String type;
	//状态
	private String retcode;
	//广告标题
	private String title;
	/**
	 * Like every field here, stored as given; nothing in this class trims, validates or derives it
	 * from another field.
	 */
	private String imagetitle;
	//跳转url
	private String subjecturl;
	private String detailpath;
	private String abstractcontent;
	private String content;
	private String imagetype;
	/**
	 * Spelled imagsize in the field, getter and setter alike; callers must use getImagsize and
	 * setImagsize with that spelling.
	 */
	private String imagsize;
	private String homepath;

	/**
	 * Both validity bounds are raw strings: nothing here parses them or checks that validitydate
	 * comes before invaliditydate, so callers must interpret and compare them.
	 */
	private String validitydate;
	private String invaliditydate;

	/**
	 * terminal and version are stored as given and have no link to any other field in this class.
	 */
	private String terminal;
	private String version;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImagetype() {
		return imagetype;
	}

	public void setImagetype(String imagetype) {
		this.imagetype = imagetype;
    }
	
    public String getImagsize() {
        return imagsize;
    }

    public void setImagsize(String imagsize) {
        this.imagsize = imagsize;
    }
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getValiditydate() {
		return validitydate;
	}

	public void setValiditydate(String validitydate) {
		this.validitydate = validitydate;
	}
	public String getInvaliditydate() {
		return invaliditydate;
	}

	public void setInvaliditydate(String invaliditydate) {
		this.invaliditydate = invaliditydate;
	}
	public String getImagetitle() {
		return imagetitle;
	}

	public void setImagetitle(String imagetitle) {
		this.imagetitle = imagetitle;
	}
	public String getSubjecturl() {
		return subjecturl;
	}

	public void setSubjecturl(String subjecturl) {
		this.subjecturl = subjecturl;
	}
	public String getHomepath() {
		return homepath;
	}

	public void setHomepath(String homepath) {
		this.homepath = homepath;
	}
	public String getAbstractcontent() {
		return abstractcontent;
	}

	public void setAbstractcontent(String abstractcontent) {
        this.abstractcontent = abstractcontent;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

	/**
	 * The class keeps detailpath, homepath and subjecturl independently and never fills one from
	 * another.
	 */
	public String getDetailpath() {
		return detailpath;
	}

	public void setDetailpath(String detailpath) {
		this.detailpath = detailpath;
	}
}
