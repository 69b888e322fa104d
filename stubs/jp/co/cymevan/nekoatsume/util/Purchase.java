package jp.co.cymevan.nekoatsume.util;

// Part of the stand-in for the store's billing service (see IabHelper): one bought product.

public class Purchase {
	private String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
