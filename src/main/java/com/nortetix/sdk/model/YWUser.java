package com.nortetix.sdk.model;

/**
 * Holds a logged-in account's id and token; tests compare this token with the one stored in
 * preferences.
 */
public class YWUser {
	private String accountId;
	private String token;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
