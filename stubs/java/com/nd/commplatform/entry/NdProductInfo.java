package com.nd.commplatform.entry;

/**
 * Stand-in for the 91 platform SDK's NdProductInfo (outside code that can't be had): a product's
 * name and prices.
 */
public class NdProductInfo {

	private String productName;
	private double orignPrice;
	private double salePrice;

	public NdProductInfo(String productName, double orignPrice, double salePrice) {
		this.productName = productName;
		this.orignPrice = orignPrice;
		this.salePrice = salePrice;
	}

	public String getProductName() {
		return productName;
	}

	public double getOrignPrice() {
		return orignPrice;
	}

	public double getSalePrice() {
		return salePrice;
	}
}
