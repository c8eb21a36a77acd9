package com.torvira.api.bean;

import java.io.Serializable;

/**
 * Holds the full detail of one information item: content, author, title, source, picture URL, an
 * end time, comment text, address fields and a read-position flag. Every member is a plain
 * accessor, with no derived values or validation. Strings are stored exactly as set, dates
 * included. Serializable with a fixed serialVersionUID.
 */
public class InformationDetail implements Serializable {

	private static final long serialVersionUID = 5029670550063267317L;

	private String content; // 新闻详情
	private int type; // 信息类型
	/**
	 * Each field holds what its setter was given. For example, newsid here is not checked against
	 * Information.newsid or id.
	 */
	private int newsid; // 信息id
	private String datetime; // 时间
	private int artid; // 谁发的id
	private String artname; // 谁发的name
	private String title;// 主题

	private String source;// 来源
	private String pic_url;// 图片地址
	private String endtime;// 截止时间
	private String part_info;// 评论

	/**
	 * Three independent address strings. addr_xy is not parsed into coordinates, and none of them
	 * is derived from another.
	 */
	private String address;
	private String addr_xy;
	private String order_addr;

	/**
	 * 阅读位置,1 表示可阅读,0表示不可阅读
	 */
	private int readPos;

	public String getAddr_xy() {
		return addr_xy;
	}

	public String getAddress() {
		return address;
	}

	public int getArtid() {
		return artid;
	}

	public String getArtname() {
		return artname;
	}

	public String getContent() {
		return content;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getNewsid() {
		return newsid;
	}

	public String getOrder_addr() {
		return order_addr;
	}

	public String getPart_info() {
		return part_info;
	}

	public String getPic_url() {
		return pic_url;
	}

	/**
	 * Returns the stored int as is. Values other than the documented 0 and 1 pass through
	 * unchanged, because setReadPos does not restrict its argument.
	 */
	public int getReadPos() {
		return readPos;
	}

	public String getSource() {
		return source;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setAddr_xy(String addr_xy) {
		this.addr_xy = addr_xy;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArtid(int artid) {
		this.artid = artid;
	}

	public void setArtname(String artname) {
		this.artname = artname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}

	public void setOrder_addr(String order_addr) {
		this.order_addr = order_addr;
	}

	public void setPart_info(String part_info) {
		this.part_info = part_info;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setReadPos(int readPos) {
		this.readPos = readPos;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
