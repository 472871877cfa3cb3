/* Stand-in for UC's game SDK (sign-in and billing service): what the game asks UC pay to charge. */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private String roleId;
	private float amount;
	private String transactionNumCP;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getTransactionNumCP() {
		return transactionNumCP;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	public void setCustomInfo(String customInfo) {
	}

	public void setRoleName(String roleName) {
	}

	public void setGrade(String grade) {
	}
}
