/*
 * Serializable set of totals for a member's targets, with money amounts as doubles and counts as
 * ints, all 0 until set. The class adds nothing up itself; each value is stored exactly as a
 * caller sets it. Any relation between values, such as totalJoinCount against joiningCount, holds
 * only if whoever fills the object keeps it.
 */
package com.zenvovan.bet.common.bean;

import java.io.Serializable;

public class MytargetData implements Serializable{

	public double getBlockBalance() {
		return blockBalance;
	}

	public double getJoiningBalance() {
		return joiningBalance;
	}

	public int getJoiningCount() {
		return joiningCount;
	}

	public double getTotalBalance() {
		return totalBalance;
	}

	public double getTotalJoinBalance() {
		return totalJoinBalance;
	}

	public int getTotalJoinCount() {
		return totalJoinCount;
	}

	public int getTotalTargetCount() {
		return totalTargetCount;
	}

	public double getTotalWinJoinBalance() {
		return totalWinJoinBalance;
	}

	public int getTotalWinJoinCount() {
		return totalWinJoinCount;
	}

	public void setBlockBalance(double blockBalance) {
		this.blockBalance = blockBalance;
	}

	public void setJoiningBalance(double joiningBalance) {
		this.joiningBalance = joiningBalance;
	}

	public void setJoiningCount(int joiningCount) {
		this.joiningCount = joiningCount;
	}

	public void setTotalBalance(double totalBalance) {
		this.totalBalance = totalBalance;
	}

	public void setTotalJoinBalance(double totalJoinBalance) {
		this.totalJoinBalance = totalJoinBalance;
	}

	public void setTotalJoinCount(int totalJoinCount) {
		this.totalJoinCount = totalJoinCount;
	}

	public void setTotalTargetCount(int totalTargetCount) {
		this.totalTargetCount = totalTargetCount;
	}

	public void setTotalWinJoinBalance(double totalWinJoinBalance) {
		this.totalWinJoinBalance = totalWinJoinBalance;
	}

	public void setTotalWinJoinCount(int totalWinJoinCount) {
		this.totalWinJoinCount = totalWinJoinCount;
	}

	private static final long serialVersionUID = -9215281704489425042L;
	/**
	 * Amounts are binary doubles, so sums drift: 0.1 plus 0.2 gives 0.30000000000000004. Round
	 * before display or comparison.
	 */
	private double blockBalance;
	private double joiningBalance;
	private int joiningCount;
	private double totalBalance;
	private double totalJoinBalance;
	private int totalJoinCount;
	private int totalTargetCount;
	private double totalWinJoinBalance;
	private int totalWinJoinCount;
}
