/*
 * Holds the text values of one signed waybill record (sender and consignee details, money amounts,
 * weight, package counts and print time) as a serializable bean of paired getters and setters.
 * Every field is a String, amounts and counts included, so any parsing or formatting happens in
 * the code that fills or reads it, and a field never set reads back as null.
 */
package com.bramevia.zsan.plugin.bluetooth.entity;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written as Java objects, and all fields are plain
 * Strings, which serialize without extra handling.
 */
public class SignDataBean implements Serializable {
	
	/**
	 * Kept fixed at 1 so that, under standard Java serialization rules, a stream written before a
	 * field was added still reads back, with the new field left null instead of failing with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	// 发件人
	private String sender;
	// 发件人电话
	private String sendPhone;
	// 发件人地址
	private String sendAddress;
	// 发件类型
	private String sendType;
	// 收件人
	private String consignee;
	// 收件人电话
	private String consignPhone;
	// 收件人地址
	private String consignAddress;
	// 签收运单号
	private String signinEwbNo;
	// 付款方式
	private String payment;
	// 货款金额
	private String tradeCharge;
	// 保险金额
	private String insuredAmount;
	// 重量
	private String weight;
	// 容量
	private String capacity;
	// 货包类型
	private String packageType;
	// 回单份数
	private String receiptNo;
	// 总件数
	private String totalNum;
	// 打印时间
	private String printTime;
	// 是否上楼
	private String is_upstairs;
	// 上楼新费用
	private String upstairsNewCharge;
	
	/**
	 * Like every accessor pair below, this stores and returns the value as is, with no trimming,
	 * null check or format check.
	 */
	public String getCapacity() {
		return capacity;
	}
	
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	
	public String getSender() {
		return sender;
	}
	
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	public String getSendPhone() {
		return sendPhone;
	}
	
	public void setSendPhone(String sendPhone) {
		this.sendPhone = sendPhone;
	}
	
	public String getSendAddress() {
		return sendAddress;
	}
	
	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}
	
	public String getSendType() {
		return sendType;
	}
	
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
	
	public String getConsignee() {
		return consignee;
	}
	
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	
	public String getConsignPhone() {
		return consignPhone;
	}
	
	public void setConsignPhone(String consignPhone) {
		this.consignPhone = consignPhone;
	}
	
	public String getConsignAddress() {
		return consignAddress;
	}
	
	public void setConsignAddress(String consignAddress) {
		this.consignAddress = consignAddress;
	}
	
	public String getSigninEwbNo() {
		return signinEwbNo;
	}
	
	public void setSigninEwbNo(String signinEwbNo) {
		this.signinEwbNo = signinEwbNo;
	}
	
	public String getPayment() {
		return payment;
	}
	
	public void setPayment(String payment) {
		this.payment = payment;
	}
	
	public String getTradeCharge() {
		return tradeCharge;
	}
	
	public void setTradeCharge(String tradeCharge) {
		this.tradeCharge = tradeCharge;
	}
	
	public String getInsuredAmount() {
		return insuredAmount;
	}
	
	public void setInsuredAmount(String insuredAmount) {
		this.insuredAmount = insuredAmount;
	}
	
	public String getWeight() {
		return weight;
	}
	
	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	public String getPackageType() {
		return packageType;
	}
	
	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
	
	public String getReceiptNo() {
		return receiptNo;
	}
	
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}
	
	public String getTotalNum() {
		return totalNum;
	}
	
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	
	public String getPrintTime() {
		return printTime;
	}
	
	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}
	
	/**
	 * Keeps the underscore name, so the pair is getIs_upstairs and setIs_upstairs, and JavaBeans
	 * property naming sees the property as is_upstairs.
	 */
	public String getIs_upstairs() {
		return is_upstairs;
	}
	
	public void setIs_upstairs(String is_upstairs) {
		this.is_upstairs = is_upstairs;
	}
	
	public String getUpstairsNewCharge() {
		return upstairsNewCharge;
	}
	
	public void setUpstairsNewCharge(String upstairsNewCharge) {
		this.upstairsNewCharge = upstairsNewCharge;
	}
	
	@Override
	public String toString() {
		// Builds the text from sender through printTime in field order; is_upstairs and
		// upstairsNewCharge are not part of it, so two beans that differ only there print the
		// same.
		return "SignDataBean [sender=" + sender + ", sendPhone=" + sendPhone
				+ ", sendAddress=" + sendAddress + ", sendType=" + sendType
				+ ", consignee=" + consignee + ", consignPhone=" + consignPhone
				+ ", consignAddress=" + consignAddress + ", signinEwbNo="
				+ signinEwbNo + ", payment=" + payment + ", tradeCharge="
				+ tradeCharge + ", insuredAmount=" + insuredAmount
				+ ", weight=" + weight + ", capacity=" + capacity
				+ ", packageType=" + packageType + ", receiptNo=" + receiptNo
				+ ", totalNum=" + totalNum + ", printTime=" + printTime + "]";
	}
	
	/**
	 * Static accessor that returns the fixed serialVersionUID constant and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
