/*
 * A Serializable record passed between screens in intent extras, with plain getters and setters
 * and no checks. id is an int that callers turn into text with +"" for DBManager, while categoryId
 * is held as a String.
 */
package com.telromex.pmanager.entities;

import java.io.Serializable;

/**
 * One stored record. The four text fields are held decrypted here and encrypted by DBManager.
 */
public class Secret implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * Splash copies this into the "catId" extra when it reopens ViewSecret.
	 */
	private String categoryId;
	private String name;
	private String username;
	private String password;
	private String extra;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
