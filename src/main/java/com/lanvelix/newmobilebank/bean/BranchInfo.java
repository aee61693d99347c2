package com.lanvelix.newmobilebank.bean;

/**
 * 分行特色中的一个分行（由 Gson 从 FHINFO 解析）。
 */
public class BranchInfo {

	private String branchName;
	private String branchNo;
	private String imageName;

	public String getBranchName() {
		return branchName;
	}

	public String getBranchNo() {
		return branchNo;
	}

	public String getImageName() {
		return imageName;
	}

	@Override
	public String toString() {
		return "BranchInfo{branchName=" + branchName + ", branchNo=" + branchNo + ", imageName="
				+ imageName + "}";
	}
}
