/*
 * Plain mutable holder for the values of one stub print. Each field is a String whose getter and
 * setter store and return the value unchanged, with no checks, trimming or defaults. Any field the
 * sender never set reads as null, so code that lays out the print must cope with null in every
 * field. Nothing here ties fields to each other or requires any order of calls.
 */
package com.bramevia.zsan.plugin.bluetooth.entity;

/**
 * Holds the data for one 电子存根 (electronic stub) print. Every field is a string, as the page sends it.
 */
public class DZCGDataBean {

	/**
	 * The waybill number, under the same field name AneWaybillInfo uses for its key; nothing here
	 * checks that the two agree.
	 */
	private String ewbNo;
	/**
	 * Sender and receiver each get a name, two separate phone fields and a company, but only the
	 * receiver has an address field.
	 */
	private String senderName;
	private String senderPhone;
	private String senderTelePhone;
	private String senderCompany;
	private String receiverName;
	private String receiverPhone;
	private String receiverTelePhone;
	private String receiverAddress;
	private String receiverCompany;
	private String remark;
	private String goodName;
	/**
	 * Counts, weight and money fields (totalNum, weight, insuredAmount, collection, freight) are
	 * text, so a value such as "12.50", "" or a malformed number passes through exactly as sent,
	 * and any arithmetic or formatting must parse it first.
	 */
	private String totalNum;
	private String weight;
	private String payType;
	private String insuredAmount;
	private String collection;
	private String freight;
	private String receiptNo;
	/**
	 * Kept as text rather than a Date, so its format is whatever the sender chose;
	 * DateUtils.getDateFromate can turn a Date into such a string with a pattern.
	 */
	private String printTime;
	private String printerName;

	public String getEwbNo() {
		return ewbNo;
	}
	public void setEwbNo(String ewbNo) {
		this.ewbNo = ewbNo;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public String getSenderPhone() {
		return senderPhone;
	}
	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}
	public String getSenderTelePhone() {
		return senderTelePhone;
	}
	public void setSenderTelePhone(String senderTelePhone) {
		this.senderTelePhone = senderTelePhone;
	}
	public String getSenderCompany() {
		return senderCompany;
	}
	public void setSenderCompany(String senderCompany) {
		this.senderCompany = senderCompany;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public String getReceiverPhone() {
		return receiverPhone;
	}
	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}
	public String getReceiverTelePhone() {
		return receiverTelePhone;
	}
	public void setReceiverTelePhone(String receiverTelePhone) {
		this.receiverTelePhone = receiverTelePhone;
	}
	public String getReceiverAddress() {
		return receiverAddress;
	}
	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}
	public String getReceiverCompany() {
		return receiverCompany;
	}
	public void setReceiverCompany(String receiverCompany) {
		this.receiverCompany = receiverCompany;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getInsuredAmount() {
		return insuredAmount;
	}
	public void setInsuredAmount(String insuredAmount) {
		this.insuredAmount = insuredAmount;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getReceiptNo() {
		return receiptNo;
	}
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}
	public String getPrintTime() {
		return printTime;
	}
	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}
	public String getPrinterName() {
		return printerName;
	}
	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}
}
