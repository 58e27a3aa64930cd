/*
 * Request outcomes: ApiClient reports being offline as onCancel, no usable reply as onFailure, and
 * any reply as onResponse.
 */
package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.net.ApiResponse;

public interface NetCallback {

	public void onCancel();

	public void onResponse(ApiResponse response);
	public void onFailure();

}
