/*
 * Pairs a risk level value with its display text as two strings. It is Serializable with
 * serialVersionUID fixed at 1L, which getSerialversionuid also returns statically.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

public class RiskLevelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String riskLevel;
	private String riskLevel_Show;
	public String getRiskLevel() {
		return riskLevel;
	}
	public void setRiskLevel(String riskLevel) {
		this.riskLevel = riskLevel;
	}
	public String getRiskLevel_Show() {
		return riskLevel_Show;
	}
	public void setRiskLevel_Show(String riskLevel_Show) {
		this.riskLevel_Show = riskLevel_Show;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
