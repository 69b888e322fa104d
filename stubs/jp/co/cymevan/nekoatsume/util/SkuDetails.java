package jp.co.cymevan.nekoatsume.util;

// Part of the stand-in for the store's billing service (see IabHelper): a product and its price.

public class SkuDetails {
	private String sku;
	private String price;

	SkuDetails(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}
