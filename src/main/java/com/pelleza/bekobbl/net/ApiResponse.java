/*
 * Immutable holder pairing an HTTP status code with the response body read as text.
 */
package com.pelleza.bekobbl.net;

public class ApiResponse {
	
	private int statusCode = 0;
	private String body = null;
	
	public ApiResponse(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}
	
	/* Public
	 **************************** */
	
	public int getStatusCode() { return statusCode; }
	public String getBody() { return body; }
	
}
