package jp.co.cymevan.nekoatsume.util;

// Part of the stand-in for the store's billing service (see IabHelper): the outcome of a request.

public class IabResult {
	private int response;

	public IabResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isFailure() {
		return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
}
