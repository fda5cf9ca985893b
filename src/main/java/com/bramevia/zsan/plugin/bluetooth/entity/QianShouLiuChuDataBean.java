/*
 * Holds the fields printed on a sign-for receipt: sender and recipient details, charges, insured
 * and collected amounts, package counts and delivery options. It is a mutable bean with one getter
 * and setter per field, and no method reads or changes any field other than its own. Every field
 * except advantageProduct is a String, so amounts and weights are stored as given and nothing here
 * parses or validates them. Fields that were never set read back as null, or 0 for
 * advantageProduct.
 */
package com.bramevia.zsan.plugin.bluetooth.entity;

public class QianShouLiuChuDataBean {

    //计费重量
    private String weight;
    //货物描述
    private String goodName;
    //总包裹数
    private String totalNum;
    //保价金额
    private String insuredAmount;
    //收款金额
    private String payment;
    //代收货款
    private String tradeCharge;
    //签收单号
    private String signinEwbNo;
    //寄件人电话
    private String sendPhone;
    //寄件人地址
    private String sendAddress;
    //收件人
    private String consignee;
    //收件人电话
    private String consignPhone;
    //收件人地址
    private String consignAddress;
    //寄件人
    private String sender;
    //备注
    private String remark;
    private String printTime;
    /**
     * The only primitive field in this class; it reads as 0 until set, so an explicit 0 cannot be
     * told apart from an absent value.
     */
    private int advantageProduct;
    //收款类型
    private String paymentType;
    private String productType;
//    分拣码
    private String sortCode;
    private String sendType;
//    是否上楼
    private String is_upstairs;
//    匹配类型
    private String matchType;
//    包装类型
    private String packageType;
    /**
     * Stored as free text like the weight and amount fields; no unit or number format is enforced
     * here.
     */
    private String capacity;
//    收据联
    private String receiptNo;
//    上楼费用
    private String upstairsNewCharge;
    /**
     * A field separate from consignPhone, with its own accessors; writing one of them leaves the
     * other unchanged, so code that fills in a recipient number must decide which field, or both,
     * to set.
     */
    private String consignTelphone;
    private String specialGoodsReport;
    private String dispatchSite;
    private String onlineRetailers;

    /**
     * paymentType and payment are independent fields; setting an amount does not set or check its
     * type, or the other way round.
     */
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getOnlineRetailers() {
        return onlineRetailers;
    }

    public void setOnlineRetailers(String onlineRetailers) {
        this.onlineRetailers = onlineRetailers;
    }

    public String getDispatchSite() {
        return dispatchSite;
    }

    public void setDispatchSite(String dispatchSite) {
        this.dispatchSite = dispatchSite;
    }

    public int getAdvantageProduct() {
        return advantageProduct;
    }

    public void setAdvantageProduct(int advantageProduct) {
        this.advantageProduct = advantageProduct;
    }
    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getPrintTime() {
		return printTime;
	}
	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	/**
	 * Held as text, so a value such as "1.5" comes back exactly as it was set, with no rounding or
	 * unit conversion.
	 */
	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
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

	/**
	 * The accessor names keep the underscore, getIs_upstairs and setIs_upstairs, so any mapping by
	 * bean property name must use is_upstairs, and the value is a String rather than a boolean.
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

	public String getMatchType() {
		return matchType;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public String getConsignTelphone() {
		return consignTelphone;
	}

	public void setConsignTelphone(String consignTelphone) {
		this.consignTelphone = consignTelphone;
	}

	public String getSpecialGoodsReport() {
		return specialGoodsReport;
	}

	public void setSpecialGoodsReport(String specialGoodsReport) {
		this.specialGoodsReport = specialGoodsReport;
	}

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }
}
