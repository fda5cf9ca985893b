/*
 * Holds the values for one collection print job as a mutable, serializable bean, with one getter
 * and setter per field and no other logic. Setters store whatever they are given without checks,
 * so a getter returns null, or 0 for the int fields, until its setter has run, and no call order
 * is required. Numeric-looking data such as counts and weights is kept as text, so no parsing or
 * range checking happens here. toString prints only a small subset of the fields, which makes it
 * suited to logging rather than to round-tripping.
 */
package com.bramevia.zsan.plugin.bluetooth.entity;

import java.io.Serializable;

/**
 * Implementing Serializable means every non-transient field must itself be serializable; String
 * and int both are, so a new field of another type must also be serializable or writing the object
 * fails with NotSerializableException.
 */
public class CollectionCommitDataBean implements Serializable{
	/**
	 * Fixed at 1L so that instances written by one build can be read by another after compatible
	 * field changes; changing this value makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	//运单号
    private String ewbNo;
    //收件人
    private String receiveCustomerName;
    //业务类型
    private String sendType;
    //目标网点
    private String destinationSite;
    //当前网点
    private String currentSite;
    //详细地址
    private String detailAddress;
    //数量
    private String number;
    //打印次序
    private int printOrder;
    /**
     * Primitive int, so an unset id reads back as 0 rather than null; it is independent of
     * printOrder and nothing here keeps the two in step.
     */
    private int id;
    //产品类型
    private String productType;
    //包装
    private String packModeStr;
    private String serviceTypePrintStyle;
    /**
     * Held as text rather than boolean, so any string is accepted and nothing here checks or
     * normalises its value.
     */
    private String siteProvinceEqual;
    //是否转单
    private String turnFlag;
    //登录人
    private String loginManId;
    //上级网点站点名称
    private String parentSiteName;
    private String printTime;
    /**
     * arrArea1 to arrArea5, like arrSite1 to arrSite5 further down, are five fixed numbered slots
     * rather than an array, so a sixth entry needs a new field plus its own getter and setter.
     */
    private String arrArea1;
    private String arrArea2;
    private String arrArea3;
    private String arrArea4;
    private String arrArea5;
    private String orderSource;
//    是否打印重量的指令
    private String printWeightIndex;
    private String goodsPropName;
    /**
     * Primitive int that defaults to 0 when it has never been set, so callers cannot tell an
     * explicit 0 apart from a missing value.
     */
    private int advantageProduct;
//    彩码
    private String hewbColorNum;
    private String ecId;
//    大仓和小仓
    private String bigWarehouseNum;
    private String smallWarehouseNum;
    //处方类型
    private String prescriptionType;
    /**
     * Kept separate from receiveCustomerName; setting one field does not change the other.
     */
    private String receiveMan;
    //二维码
    private String qrcodeContent;
    //   特殊单类型
    private String specialLabelType;
    //汇单类型
    private String huiDanType;
//    称的重量
    private String operationWeight;
//    父级网点
    private String parentSendSite;
//    备注
    private String remark;
    private String liushuihao;
    private String sortCode;
    private String arrSite1;
    private String arrSite2;
    private String arrSite3;
    private String arrSite4;
    private String arrSite5;
    /**
     * The accessors keep the underscore, getWeight_mini and setWeight_mini, so any lookup by bean
     * property name has to use exactly the name weight_mini.
     */
    private String weight_mini;
    private String tiji;

    public String getTiji() {
        return tiji;
    }

    public void setTiji(String tiji) {
        this.tiji = tiji;
    }

    public String getOrderSource() {
		return orderSource;
	}
	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}
	public String getPrescriptionType() {
		return prescriptionType;
	}
	public void setPrescriptionType(String prescriptionType) {
		this.prescriptionType = prescriptionType;
	}
	public String getReceiveMan() {
		return receiveMan;
	}
	public void setReceiveMan(String receiveMan) {
		this.receiveMan = receiveMan;
	}
	public String getQrcodeContent() {
		return qrcodeContent;
	}
	public void setQrcodeContent(String qrcodeContent) {
		this.qrcodeContent = qrcodeContent;
	}
	public String getSpecialLabelType() {
		return specialLabelType;
	}
	public void setSpecialLabelType(String specialLabelType) {
		this.specialLabelType = specialLabelType;
	}
	public String getHuiDanType() {
		return huiDanType;
	}
	public void setHuiDanType(String huiDanType) {
		this.huiDanType = huiDanType;
	}
	public String getOperationWeight() {
		return operationWeight;
	}
	public void setOperationWeight(String operationWeight) {
		this.operationWeight = operationWeight;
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
	public String getWeight_mini() {
		return weight_mini;
	}
	public void setWeight_mini(String weight_mini) {
		this.weight_mini = weight_mini;
	}

	public String getLiushuihao() {
		return liushuihao;
	}

	public String getSortCode() {
		return sortCode;
	}

	public void setSortCode(String sortCode) {
		this.sortCode = sortCode;
	}

	public void setLiushuihao(String liushuihao) {
		this.liushuihao = liushuihao;
	}

	public String getParentSendSite() {
		return parentSendSite;
	}
	public void setParentSendSite(String parentSendSite) {
		this.parentSendSite = parentSendSite;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	@Override
	public String toString() {
		// Joins only nine fields, with values unquoted and no separator between entries; for
		// example, with ewbNo "A1", number "3", printOrder 2 and the rest unset, the output is
		// {'ewbNo':A1'productType':null'receiveCustomerName':null'sendType':null'destinationSite':null'currentSite':null'detailAddress':null'number':3'printOrder':2}.
		return "{'ewbNo':"+ewbNo+"'productType':"+productType+"'receiveCustomerName':"+receiveCustomerName+"'sendType':"+sendType+"'destinationSite':"+destinationSite+
				"'currentSite':"+currentSite+"'detailAddress':"+detailAddress+"'number':"+number+"'printOrder':"+printOrder+"}";
	}
	public String getReceiveCustomerName() {
		return receiveCustomerName;
	}
	public void setReceiveCustomerName(String receiveCustomerName) {
		this.receiveCustomerName = receiveCustomerName;
	}
	public String getDestinationSite() {
		return destinationSite;
	}
	public void setDestinationSite(String destinationSite) {
		this.destinationSite = destinationSite;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
	public String getPackModeStr() {
		return packModeStr;
	}
	public void setPackModeStr(String packModeStr) {
		this.packModeStr = packModeStr;
	}
	public String getCurrentSite() {
		return currentSite;
	}
	public void setCurrentSite(String currentSite) {
		this.currentSite = currentSite;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getEwbNo() {
		return ewbNo;
	}
	public void setEwbNo(String ewbNo) {
		this.ewbNo = ewbNo;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int getPrintOrder() {
		return printOrder;
	}
	public void setPrintOrder(int printOrder) {
		this.printOrder = printOrder;
	}
	public String getServiceTypePrintStyle() {
		return serviceTypePrintStyle;
	}
	public void setServiceTypePrintStyle(String serviceTypePrintStyle) {
		this.serviceTypePrintStyle = serviceTypePrintStyle;
	}
	public String getSiteProvinceEqual() {
		return siteProvinceEqual;
	}
	public void setSiteProvinceEqual(String siteProvinceEqual) {
		this.siteProvinceEqual = siteProvinceEqual;
	}
	public String getTurnFlag() {
		return turnFlag;
	}
	public void setTurnFlag(String turnFlag) {
		this.turnFlag = turnFlag;
	}
	public String getLoginManId() {
		return loginManId;
	}
	public void setLoginManId(String loginManId) {
		this.loginManId = loginManId;
	}
	public String getParentSiteName() {
		return parentSiteName;
	}
	public void setParentSiteName(String parentSiteName) {
		this.parentSiteName = parentSiteName;
	}
	public String getPrintTime() {
		return printTime;
	}
	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}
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
	public String getPrintWeightIndex() {
		return printWeightIndex;
	}
	public void setPrintWeightIndex(String printWeightIndex) {
		this.printWeightIndex = printWeightIndex;
	}
	public String getGoodsPropName() {
		return goodsPropName;
	}
	public void setGoodsPropName(String goodsPropName) {
		this.goodsPropName = goodsPropName;
	}
	public int getAdvantageProduct() {
		return advantageProduct;
	}
	public void setAdvantageProduct(int advantageProduct) {
		this.advantageProduct = advantageProduct;
	}
	public String getHewbColorNum() {
		return hewbColorNum;
	}
	public void setHewbColorNum(String hewbColorNum) {
		this.hewbColorNum = hewbColorNum;
	}
	public String getEcId() {
		return ecId;
	}
	public void setEcId(String ecId) {
		this.ecId = ecId;
	}
	public String getBigWarehouseNum() {
		return bigWarehouseNum;
	}
	public void setBigWarehouseNum(String bigWarehouseNum) {
		this.bigWarehouseNum = bigWarehouseNum;
	}
	public String getSmallWarehouseNum() {
		return smallWarehouseNum;
	}
	public void setSmallWarehouseNum(String smallWarehouseNum) {
		this.smallWarehouseNum = smallWarehouseNum;
	}

    /**
     * Static accessor for the serialization constant, so it always returns 1L; it reads no
     * instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
