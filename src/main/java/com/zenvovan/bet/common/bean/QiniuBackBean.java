/*
 * Serializable pair of strings, hask and key. The fields are public too, so direct writes skip the
 * setters.
 */
package com.zenvovan.bet.common.bean;

import java.io.Serializable;

public class QiniuBackBean implements Serializable {

	public String getHask() {
		return hask;
	}

	public String getKey() {
		return key;
	}

	public void setHask(String hask) {
		this.hask = hask;
	}

	public void setKey(String key) {
		this.key = key;
	}

	private static final long serialVersionUID = 4335526337895762292L;
	public String hask;
	public String key;
}
