package com.torvira.artist.bean;

import com.torvira.api.bean.BaseModel;

/**
 * Plain holder for a goods type; every flag starts false and typeId starts at 0 until a setter
 * runs.
 */
public class GoodsType extends BaseModel{
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 商品类型名称 */
	private String type;
	
	/** 商品类型ID值 */
	private int typeId;
	
	/** 商品子类型是否被选择 */
	private boolean isSelected;
	
	/** 是否标志为  【空】 */
	private boolean kong;
	
	/** 是否顶部含有内容 */
	private boolean haveTop;

	/**
	 * 获取商品子类型名称
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 获取商品子类型id
	 * @return id
	 */
	public int getTypeId() {
		return typeId;
	}


	/**
	 * 返回商品子类型是否被选择
	 * @return isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	
	
	/**
	 * 获取商品类型是否标志为【空】
	 * @return kong
	 */
	public boolean isKong() {
		return kong;
	}

	/**
	 * @param kong 要设置的 kong
	 */
	public void setKong(boolean kong) {
		this.kong = kong;
	}

	/**
	 * @param selected 要设置的 selected
	 */
	public void setSelected(boolean selected) {
		// The field keeps the "is" prefix, while the bean property exposed by isSelected and
		// setSelected is "selected".
		isSelected = selected;
	}

	/**
	 * @param type 要设置的 type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param typeId 要设置的 typeId
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	

	
	
	/**
	 *获取是否TOP
	 * @return top
	 */
	public boolean isHaveTop() {
		return haveTop;
	}

	/**
	 * @param haveTop 要设置的 haveTop
	 */
	public void setHaveTop(boolean haveTop) {
		this.haveTop = haveTop;
	}
}
