/*
 * Carries one order from the game to the SDK's pay calls as plain fields, each with a getter and a
 * setter, and nothing is checked or derived. PayTest's order() fills every field, for example
 * amount 6 and outTradeNO "o1".
 */
package com.nortetix.sdk.model;

public class YWOrderInfo {
	/**
	 * No rounding or range check happens here, so zero or negative amounts pass through unchanged.
	 */
	private double amount; // 金额，单位：元
	private String outTradeNO; // 游戏的订单号
	/**
	 * Goods, role and server fields are passed through as given, and nothing here requires them to
	 * be non-null.
	 */
	private String goodsID;
	private String goodsName;
	private String roleId;
	private String roleName;
	/**
	 * As an int, rolelv is 0 when never set, while the String fields are null when never set.
	 */
	private int rolelv;
	private String serverId;
	private String serverName;
	private String notifyUrl; // 支付成功后通知游戏服务器的地址
	private String extension; // 透传参数

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getOutTradeNO() {
		return outTradeNO;
	}

	public void setOutTradeNO(String outTradeNO) {
		this.outTradeNO = outTradeNO;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRolelv() {
		return rolelv;
	}

	public void setRolelv(int rolelv) {
		this.rolelv = rolelv;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
