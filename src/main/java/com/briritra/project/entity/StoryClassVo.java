/*
 * Holds one story class entry, with id, name, trash flag and seqorder as strings and plain
 * accessors.
 */
package com.briritra.project.entity;

public class StoryClassVo {
	private String id;
	private String name;
	private String is_trash;
	/**
	 * seqorder is a string: compared as text, "10" sorts before "9", so numeric ordering needs
	 * parsing.
	 */
	private String seqorder;
	public void setSeqorder(String seqorder) {
		this.seqorder = seqorder;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIs_trash(String is_trash) {
		this.is_trash = is_trash;
	}
	public String getSeqorder() {
		return seqorder;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getIs_trash() {
		return is_trash;
	}
	
}
