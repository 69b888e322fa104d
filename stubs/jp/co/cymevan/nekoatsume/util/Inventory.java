package jp.co.cymevan.nekoatsume.util;

// Part of the stand-in for the store's billing service (see IabHelper): prices; nothing is ever owned.

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	Inventory() {
	}

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	/** The unconsumed purchase of sku: none, as the stand-in never keeps a purchase. */
	public Purchase getPurchase(String sku) {
		return null;
	}

	void addSkuDetails(SkuDetails d) {
		skuMap.put(d.getSku(), d);
	}
}
