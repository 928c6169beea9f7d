/*
 * Plain serializable holder for one withdrawal account, so it can travel in an Intent or Bundle
 * between screens.
 */
package com.zenvovan.bet.common.bean;

import java.io.Serializable;

/**
 * A withdrawal account. type 1 is Alipay, 2 a bank card.
 */
public class BankDetail implements Serializable {

	public String getAccount() {
		return account;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Fixed, so a serialized copy stays readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -7621922415420608498L;

	private String account;
	private long id;
	private String name;
	private int type;
}
