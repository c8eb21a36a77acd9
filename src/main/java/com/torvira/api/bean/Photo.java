/*
 * Serializable holder for a single picture or video entry and its article, album, size and count
 * fields. Each value is stored and returned unchanged with no cross-field logic. Several accessors
 * use names that differ from their fields.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class Photo implements Serializable {

	/**
	 * A fixed ID lets instances serialized earlier still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 8517633545835124349L;

	private int vid;				//图片ID
	private int artId;              //图记ID
	private String vName; 		    //图片名称
	private String picUrl;			//图片原始地址
	private String picSmallUrl;	    //图片缩略图地址
	private String synopsis;		//图片简介
	/**
	 * source, filesize, width and height start as empty strings, so their getters return "" rather
	 * than null before any set.
	 */
	private String source = "";		//图片来源
	private String filesize = "";	//图片大小
	private String width = "";		//图片宽度
	private String height = "";		//图片高度
	private String mv_id;			//图片对应 资源库中id
	private int type;				//图片MV类型 		1：视频，	2：图片
	/**
	 * Code that reads the counts must treat -1 separately from a real count of 0.
	 */
	private int zanNum = -1;        //赞数目  -1 没有参数表示网络请求不下来
	private int commentNum = -1;    //评论数
	private String count;

	public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public int getArtId() {
        return artId;
    }
    /**
     * artName is declared further down. Field order in a class does not affect this access.
     */
    public String getArtName() {
        return artName;
    }
    public void setArtName(String artName) {
        this.artName = artName;
    }
    /**
     * The lowercase i in setArtid means bean introspection sees a property named "artid", separate
     * from the "artId" that getArtId exposes.
     */
    public void setArtid(int artid) {
        this.artId = artid;
    }
    private String artName;
    private String picalbid;
    private String picalbname;

    public int getZanNum() {
		return zanNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public String getVName() {
		return vName;
	}

	public void setVName(String name) {
		vName = name;
	}

	/**
	 * getPic_Url and setPic_Url expose picUrl under a different name, and getPic_small_url pairs
	 * with picSmallUrl the same way.
	 */
	public String getPic_Url() {
		return picUrl;
	}

	public void setPic_Url(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPic_small_url() {
		return picSmallUrl;
	}

	public void setPic_small_url(String picSmallUrl) {
		this.picSmallUrl = picSmallUrl;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getMv_id() {
		return mv_id;
	}

	public void setMv_id(String mv_id) {
		this.mv_id = mv_id;
	}

    public String getPicalbid() {
        return picalbid;
    }

    public void setPicalbid(String picalbid) {
        this.picalbid = picalbid;
    }

    public String getPicalbname() {
        return picalbname;
    }

    public void setPicalbname(String picalbname) {
        this.picalbname = picalbname;
    }

	
}
