/*
 * Holds the data for one print job: the template number, the waybill number, a list of waybill
 * detail beans, nested string lists of instructions, template contents, and nested lists of
 * field-binding replacements. Each waybill bean carries addresses, sites, weights, fees, codes,
 * sub-waybills and a property bean of flags. All types here are public-field data holders with no
 * methods, so whatever fills or reads them relies only on field names and types.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printOf360S;

import com.galnotra.entity.PrintTemplateManageVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every nested type also implements Serializable, which Java serialization requires of each object
 * it reaches through these fields.
 */
public class PrintInfoBy360Entity implements Serializable {
    //模板编号
    public String printTemplate;
    //运单编号
    public String waybillNo;
    //运单信息
    public List<WaybillInfoBean> waybillInfo;
    //指示说明集合
    public ArrayList<ArrayList<String>> instructions;
    /**
     * Declared as List, while instructions and bindDatas are declared as ArrayList, so any List
     * implementation can be assigned here.
     */
    public List<PrintTemplateManageVo> templateContents;

    //绑定字段后的特殊打印格式 bindValue
    public ArrayList<ArrayList<ReplaceContent>> bindDatas;

    /**
     * Codes and counts are int and default to 0 when never set, while amounts, weights and names
     * are String and default to null; only the routing-node and art-number fields start as empty
     * strings.
     */
    public static class WaybillInfoBean implements Serializable {

        //发件人地址
        public String sendAddress;
        //收件人地址
        public String receiveAddress;
        //发件站点
        public String sendSiteName;
        //发件中心
        public String sendCenterName;
        //发往站点
        public String destSiteName;
        //发往中心
        public String destCenterName;
        //总包数
        public int totalPiece;
        //总重量
        public String totalWeight;
        //录入重量
        public String operateWeight;
        //计费重量总量
        public String transCalcWeight;
        //商品名称
        public String goodsName;
        //副单号
        public List<SubWaybillBean> subWaybill;
        //运单号
        public String waybillNo;
        //产品缩写
        public String productAbbreviate;
        //计费重量
        public String calcWeight;
        //发往站点代码
        public String destSiteCode;
        // 发件人姓名
        public String senderName;
        // 发件人公司
        public String senderCompany;
        // 发件人手机
        public String senderMobile;
        // 收件人
        public String receiverName;
        // 收件人公司
        public String receiverCompany;
        // 收件人电话
        public String receiverMobile;
        //时间限制
        public int limitationPeriod;
        //节点
        public String routingNode1 = "";
        /**
         * Like routingNode1, the remaining nodes start as "" so an unset node reads as an empty
         * string instead of null.
         */
        public String routingNode2 = "";
        public String routingNode3 = "";
        public String routingNode4 = "";
        public String routingNode5 = "";
        //货号
        public String artNo1 = "";
        /**
         * artNo2 to artNo5 follow artNo1 and also start as "".
         */
        public String artNo2 = "";
        public String artNo3 = "";
        public String artNo4 = "";
        public String artNo5 = "";
        public int ecId;
        //保价金额
        public String insuredAmount;
        //产品类型代码
        public int productTypeCode;
        //寄件方式代码
        public String pickType;
        //付款方式代码
        public String paymentType;
        //服务类型编码
        public int deliveryTypeCode;
        /**
         * WaybillPropertyBean has its own advantageProduct field, and nothing in these classes
         * keeps the two values in step.
         */
        public int advantageProduct;
        //回单
        public int returnFlag;
        public int vipAttr;
        //vip类型
        public int vip;
        //打印类型
        public int printType;
        //数据来源
        public String dataSource;
        //代收货款-费用值
        public String codFee;
        //上楼费
        public String upStairsAmount;
        //其他费用
        public String otherAmount;
        //保险费
        public String premiumAmount;
        //运费
        public String freightAmount;
        //燃油费
        public String fuelAmount;
        //产品类型名称
        public String productTypeName;
        // 包装材料
        public String packType;
        //寄件类型代码
        public int transFlag;
        /**
         * Also declared separately in WaybillPropertyBean; the two are independent fields.
         */
        public int specialFilingCode;
        //验货金额
        public String boxCheckAmount;
        //收件时间
        public String serverTime;
        //回单运单号
        public String receiptWaybillNo;
        //体积
        public String totalVol;
        //发件日期
        public String sendDate;
        //运单属性
        public WaybillPropertyBean waybillProperty;
        //收件员
        public String collectEmpName;
        //发件站点代码
        public String sendSiteCode;
        //中心代码
        public String destCenterCode;
        /**
         * The code of the sending center, paired with destCenterCode above.
         */
        public String sendCenterCode;
        //发件站点上级名称
        public String sendParentSiteName;
        //发往站点上级
        public String destParentSiteName;
        //发件站点上级代码
        public String sendParentSiteCode;
        /*发往站点代码上级*/
        public String destParentSiteCode;
        //合计费用金额
        public String totalAmount;


        /**
         * Each flag is an int, so a flag that is never assigned reads as 0, which cannot be told
         * apart from an explicit 0.
         */
        public static class WaybillPropertyBean implements Serializable {
            //是否优运单
            public int advantageWaybill;
            //是否是优产品
            public int advantageProduct;
            //登记编码
            public int specialFilingCode;
            //离港/干线标识
            public int departureTypeCode;
            //安件标识
            public int safetyCode;
            //保价标识
            public int insureCode;
            //代收货款标识
            public int codCode;
            //禁止重压标识
            public int unPress;
            //易碎件
            public int fragileCode;
            //禁止倒置标识
            public int upWard;
            //限时优先标识
            public int timeFirstCode;
            //分货策略
            public int decentralizationPolicy;
            //跨寄派
            public int otherSiteDelivery;
            //仓内货物标识
            public int isInWarehouseCargo;
            //原返标识
            public int isOriginalReturn;
            //回单类型
            public int receiptType;
            //回单类型名称
            public String receiptTypeName;
            //回单去向
            public int receiptReturnType;
            //回单去向名称
            public String receiptReturnTypeName;
            //贵重标识
            public int preciousWaybill;
            //备注
            public String remark;
            //配货类型
            public int matchType;
            //价格分段标识
            public int transDiscountFlag;
            //公里
            public String kiloMetre;
        }

        /**
         * Pairs each sub-waybill number with its QR code content; nothing here ties the size of
         * the subWaybill list to totalPiece.
         */
        public static class SubWaybillBean implements Serializable {
            //二维码
            public String qrCodeContent;
            //副单号
            public String subWaybillNo;
        }
    }
    //绑定字段后的特殊打印格式
    public static class ReplaceContent implements Serializable {

        //格式替换类型
        public int bindType;

        //格式替换名称
        public String bindName;

        //格式替换值
        public String bindValue;
    }
}
