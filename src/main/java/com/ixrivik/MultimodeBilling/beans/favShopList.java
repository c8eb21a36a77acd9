/*
 * Holds one favourite-shop entry from a paged response, together with the paging counters
 * totalrows, pagenum and returnrows, all kept as strings.
 */
package com.ixrivik.MultimodeBilling.beans;

public class favShopList {

	/**
	 * 收藏门店响应bean
	 */
	public String totalrows;
	public String pagenum;
	public String returnrows;

	public String FAVORITE_ID; // 收藏ID
	public String FAVORITE_FLAG;// 收藏标识
	/**
	 * SHOP_ID and SHOP_NAME have package access, unlike the public fields above, so code outside
	 * this package reaches them only through their getters and setters.
	 */
	String SHOP_ID;// 门店ID
	String SHOP_NAME;// 门店名称

	public String getTotalrows() {
		return totalrows;
	}

	public void setTotalrows(String totalrows) {
		this.totalrows = totalrows;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getReturnrows() {
		return returnrows;
	}

	public void setReturnrows(String returnrows) {
		this.returnrows = returnrows;
	}

	public String getFAVORITE_ID() {
		return FAVORITE_ID;
	}

	public void setFAVORITE_ID(String fAVORITEID) {
		this.FAVORITE_ID = fAVORITEID;
	}

	public String getFAVORITE_FLAG() {
		return FAVORITE_FLAG;
	}

	public void setFAVORITE_FLAG(String fAVORITEFLAG) {
		this.FAVORITE_FLAG = fAVORITEFLAG;
	}

	public String getSHOP_ID() {
		return SHOP_ID;
	}

	public void setSHOP_ID(String sHOPID) {
		this.SHOP_ID = sHOPID;
	}

	public String getSHOP_NAME() {
		return SHOP_NAME;
	}

	public void setSHOP_NAME(String sHOPNAME) {
		this.SHOP_NAME = sHOPNAME;
	}

}
