/*
 * Only stores the values; just the user name and role can be read back, and the floating button
 * uses only those two.
 */
package com.talnora.enmulti.game.bean;

/** Stand-in for the publisher SDK's floating-button parameters. */
public class EfunPlatformParamsBean {

	private String uname;
	private String uid;
	private String serverCode;
	private String roleId;
	private String efunRole;
	private String efunLevel;
	private String remark;
	private String creditId;
	private boolean tort;
	private boolean orderNumber;
	private String timestamp;
	private String sign;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getEfunRole() {
		return efunRole;
	}

	public void setEfunRole(String efunRole) {
		this.efunRole = efunRole;
	}

	public void setEfunLevel(String efunLevel) {
		this.efunLevel = efunLevel;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public void setTort(boolean tort) {
		this.tort = tort;
	}

	public void setOrderNumber(boolean orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
