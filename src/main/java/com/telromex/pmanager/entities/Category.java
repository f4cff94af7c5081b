package com.telromex.pmanager.entities;

import java.io.Serializable;

/**
 * A category of secrets. Its name is stored in plain text.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
