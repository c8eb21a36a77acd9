/*
 * Serializable holder for one song: its ids, names, play URL, rights and pricing text, order info,
 * lyrics, an image URL, a return code, a file size and a raw policy list. Every scalar is a
 * String, including flags and codes, and each value is stored and returned as given.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Song  implements Serializable {
	/**
	 * A fixed ID keeps earlier serialized Song objects readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String contentid;// 歌曲id
    private String songname;// 歌曲名称
    private String singername;// 歌手
    private String ablum;// 专辑名称
    private String groupcode;// 精彩推荐
    private String durl;// 播放路径
    private String rightsinfo;// 权限方式
    /**
     * Stored as text, so a test against the 1 and 0 convention must compare strings. An unset
     * value is null.
     */
    private String order;// 1可订购 0不可订购
    private String control;// 控制字段
    private String policy;// 策略类型
    private String ptype;// 价格类型
    private String pdes;// 价格描述
    /**
     * validerrorinfo, imgurl, retcode and filesize are free strings with no format enforced here.
     */
    private String validerrorinfo;
    private String orderinfo;// 订购菜单
    private String pid;// 计费代码
    private String des;// 描述信息
    private String lrc;// 歌词
    private String imgurl;
    private String retcode;
    private String filesize;
    /**
     * policys is separate from the single policy string above. Nothing here keeps the two
     * consistent.
     */
    private ArrayList policys;


    /**
     * @return the policys
     */
    public ArrayList getPolicys() {
        // Returns the field's own list reference, so changes the caller makes show up in this
        // Song. It is null until setPolicys is called.
        return policys;
    }

    /**
     * @param policys the policys to set
     */
    public void setPolicys(ArrayList policys) {
        this.policys = policys;
    }

    /**
     * @return the filesize
     */
    public String getFilesize() {
        return filesize;
    }

    /**
     * @param filesize the filesize to set
     */
    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    /**
     * The property name follows the field spelling "ablum", so any mapping by name must use that
     * exact spelling.
     */
    public String getAblum() {
        return ablum;
    }

    public String getContentid() {
        return contentid;
    }

    public String getControl() {
        return control;
    }

    public String getDes() {
        return des;
    }

    public String getDurl() {
        return durl;
    }

    public String getGroupcode() {
        return groupcode;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLrc() {
        return lrc;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public String getPdes() {
        return pdes;
    }

    public String getPid() {
        return pid;
    }

    public String getPolicy() {
        return policy;
    }

    public String getPtype() {
        return ptype;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getRightsinfo() {
        return rightsinfo;
    }

    public String getSingername() {
        return singername;
    }

    public String getSongname() {
        return songname;
    }

    public String getValiderrorinfo() {
        return validerrorinfo;
    }

    public void setAblum(String ablum) {
        this.ablum = ablum;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDurl(String durl) {
        this.durl = durl;
    }

    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public void setPdes(String pdes) {
        this.pdes = pdes;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public void setRightsinfo(String rightsinfo) {
        this.rightsinfo = rightsinfo;
    }

    public void setSingername(String singername) {
        this.singername = singername;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public void setValiderrorinfo(String validerrorinfo) {
        this.validerrorinfo = validerrorinfo;
    }

}
