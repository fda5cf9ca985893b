/*
 * Holds the text printed on a handover sheet: a car, a list number, the current and next site
 * names, and outgoing totals for weight, volume, pieces and waybill count. The class is a plain
 * mutable bean with a getter and setter per field and no logic. Unlike CollectionCommitDataBean,
 * it does not implement Serializable.
 */
package com.bramevia.zsan.plugin.bluetooth.entity;

public class HandoverPrintDataBean {

	private String printTime;
	
	private String carNo;
	private String ewbsListNo;
	private String nextSiteName;
	/**
	 * Every field in this class is a String, including the weights, counts, piece total and
	 * volume, so setters accept any text without parsing it, and an unset field reads back as
	 * null.
	 */
	private String outBusinessWeight;
	private String outCalcWeight;
	private String outEwbCount;
	private String outPiece;
	private String outProductInfosStr;
	private String outVol;
	private String outWeight;
	private String siteName;
	
	
	public String getPrintTime() {
		return printTime;
	}
	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getEwbsListNo() {
		return ewbsListNo;
	}
	public void setEwbsListNo(String ewbsListNo) {
		this.ewbsListNo = ewbsListNo;
	}
	public String getNextSiteName() {
		return nextSiteName;
	}
	public void setNextSiteName(String nextSiteName) {
		this.nextSiteName = nextSiteName;
	}
	public String getOutBusinessWeight() {
		return outBusinessWeight;
	}
	public void setOutBusinessWeight(String outBusinessWeight) {
		this.outBusinessWeight = outBusinessWeight;
	}
	public String getOutCalcWeight() {
		return outCalcWeight;
	}
	public void setOutCalcWeight(String outCalcWeight) {
		this.outCalcWeight = outCalcWeight;
	}
	public String getOutEwbCount() {
		return outEwbCount;
	}
	public void setOutEwbCount(String outEwbCount) {
		this.outEwbCount = outEwbCount;
	}
	public String getOutPiece() {
		return outPiece;
	}
	public void setOutPiece(String outPiece) {
		this.outPiece = outPiece;
	}
	public String getOutProductInfosStr() {
		return outProductInfosStr;
	}
	public void setOutProductInfosStr(String outProductInfosStr) {
		this.outProductInfosStr = outProductInfosStr;
	}
	public String getOutVol() {
		return outVol;
	}
	public void setOutVol(String outVol) {
		this.outVol = outVol;
	}
	public String getOutWeight() {
		return outWeight;
	}
	public void setOutWeight(String outWeight) {
		this.outWeight = outWeight;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	
}
