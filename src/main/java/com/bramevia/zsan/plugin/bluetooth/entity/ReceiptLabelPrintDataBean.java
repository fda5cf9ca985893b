/*
 * Holds the text printed on a receipt label: recipient name, phone and address, the sending and
 * dispatch site names, two waybill numbers, return-type fields, and five numbered arrArea and
 * arrSite slots. It is a mutable bean with one getter and setter per field, no validation and no
 * Serializable support. Any field read before its setter has run returns null.
 */
package com.bramevia.zsan.plugin.bluetooth.entity;

public class ReceiptLabelPrintDataBean {

	private String printTime;
	private String receiveAddress;
	private String receivePhone;
	private String receiveCustomerName;
	private String dispatchSiteName;
	private String dispatchCenterSiteName;
	private String sendSiteName;
	private String ewbNo;
	/**
	 * returnTypeModel, returnType and rewbType are three independent strings; nothing here keeps
	 * them consistent with each other or with rewbNo.
	 */
	private String returnTypeModel;
	private String returnType;
	private String rewbType;
	private String rewbNo;
	
	
	
	
	/**
	 * rewbNo is a separate field from ewbNo, and setting one never fills in the other.
	 */
	public String getRewbNo() {
		return rewbNo;
	}
	public void setRewbNo(String rewbNo) {
		this.rewbNo = rewbNo;
	}
	public String getRewbType() {
		return rewbType;
	}
	public void setRewbType(String rewbType) {
		this.rewbType = rewbType;
	}
	public String getReturnType() {
		return returnType;
	}
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}
	public String getReturnTypeModel() {
		return returnTypeModel;
	}
	public void setReturnTypeModel(String returnTypeModel) {
		this.returnTypeModel = returnTypeModel;
	}
	public String getEwbNo() {
		return ewbNo;
	}
	public void setEwbNo(String ewbNo) {
		this.ewbNo = ewbNo;
	}
	
	public String getSendSiteName() {
		return sendSiteName;
	}
	public void setSendSiteName(String sendSiteName) {
		this.sendSiteName = sendSiteName;
	}
	public String getDispatchCenterSiteName() {
		return dispatchCenterSiteName;
	}
	public void setDispatchCenterSiteName(String dispatchCenterSiteName) {
		this.dispatchCenterSiteName = dispatchCenterSiteName;
	}
	public String getDispatchSiteName() {
		return dispatchSiteName;
	}
	public void setDispatchSiteName(String dispatchSiteName) {
		this.dispatchSiteName = dispatchSiteName;
	}
	public String getReceiveCustomerName() {
		return receiveCustomerName;
	}
	public void setReceiveCustomerName(String receiveCustomerName) {
		this.receiveCustomerName = receiveCustomerName;
	}
	public String getReceivePhone() {
		return receivePhone;
	}
	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}
	public String getReceiveAddress() {
		return receiveAddress;
	}
	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}
	public String getPrintTime() {
		return printTime;
	}
	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}
	/**
	 * These fields are declared after the methods above, which Java allows; like every field in
	 * the class they start as null when the object is constructed, wherever the declaration sits.
	 */
	private String arrArea1;
	private String arrArea2;
	private String arrArea3;
	private String arrArea4;
	private String arrArea5;
	private String arrSite1;
	private String arrSite2;
	private String arrSite3;
	private String arrSite4;
	private String arrSite5;
	
	
	/**
	 * Each of the ten numbered slots has its own accessor pair rather than an indexed getter, so
	 * code that loops over the slots has to call each getter by name.
	 */
	public String getArrArea1() {
		return arrArea1;
	}
	public void setArrArea1(String arrArea1) {
		this.arrArea1 = arrArea1;
	}
	public String getArrArea2() {
		return arrArea2;
	}
	public void setArrArea2(String arrArea2) {
		this.arrArea2 = arrArea2;
	}
	public String getArrArea3() {
		return arrArea3;
	}
	public void setArrArea3(String arrArea3) {
		this.arrArea3 = arrArea3;
	}
	public String getArrArea4() {
		return arrArea4;
	}
	public void setArrArea4(String arrArea4) {
		this.arrArea4 = arrArea4;
	}
	public String getArrArea5() {
		return arrArea5;
	}
	public void setArrArea5(String arrArea5) {
		this.arrArea5 = arrArea5;
	}
	public String getArrSite1() {
		return arrSite1;
	}
	public void setArrSite1(String arrSite1) {
		this.arrSite1 = arrSite1;
	}
	public String getArrSite2() {
		return arrSite2;
	}
	public void setArrSite2(String arrSite2) {
		this.arrSite2 = arrSite2;
	}
	public String getArrSite3() {
		return arrSite3;
	}
	public void setArrSite3(String arrSite3) {
		this.arrSite3 = arrSite3;
	}
	public String getArrSite4() {
		return arrSite4;
	}
	public void setArrSite4(String arrSite4) {
		this.arrSite4 = arrSite4;
	}
	public String getArrSite5() {
		return arrSite5;
	}
	public void setArrSite5(String arrSite5) {
		this.arrSite5 = arrSite5;
	}
	
	
	
}
