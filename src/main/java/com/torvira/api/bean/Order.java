/*
 * Holds one order record as mutable fields: an order id, two 3PL-named credentials, a public key,
 * order info and sign strings, a creation time, a message, a web address, a purchase flag and a
 * result code. Each field has its own getter and setter, and none of them checks a value or
 * derives it from another field, so the code that fills an Order decides which fields are set.
 */
package com.torvira.api.bean;

public class Order {
    private int isorder;
    /**
     * code is written out as 0, the same as the int default, so an Order whose code was never set
     * reads 0.
     */
    private int code=0;
    private String orderId;
    private String appid3PL;
    private String appKey3PL;
    private String pubKey;
    private String orderInfo;
    private String orderSign;
    private String createtime;
    private String mes;
    private String webAlipayAdress;
    public String getAppKey3PL() {
        return appKey3PL;
    }

    public String getAppid3PL() {
        return appid3PL;
    }

    public int getCode() {
        return code;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getIsorder() {
        return isorder;
    }

    public String getMes() {
        return mes;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getWebAlipayAdress() {
        return webAlipayAdress;
    }

    public void setAppKey3PL(String appKey3PL) {
        this.appKey3PL = appKey3PL;
    }

    /**
     * The parameter differs from the field only in letter case, and Java names are case-sensitive,
     * so this unqualified assignment writes the field. Renaming the parameter to appid3PL would
     * make it assign to itself.
     */
    public void setAppid3PL(String appid3pl) {
        appid3PL = appid3pl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setWebAlipayAdress(String webAlipayAdress) {
        this.webAlipayAdress = webAlipayAdress;
    }

}
