/*
 * Holds one video entry: URL, cover picture, theme id, title, order and flags as strings, plus an
 * int postion. It is Serializable and has plain accessors.
 */
package com.briritra.project.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields, and adding or removing
 * one changes it.
 */
public class VideoInfoVo implements Serializable {
	
	private String video_url;
	private String create_admin_id;
	/**
	 * The theme id is only stored; nothing here checks it.
	 */
	private String theme_id;
	private String pic_path;
	private String id;
	private String title;
	private String create_date;
	/**
	 * seqorder is text, so compared as a string "10" sorts before "9"; parse it for numeric order.
	 */
	private String seqorder;
	private String is_trash;
	/**
	 * postion is the only primitive field, so it reads 0 until set, unlike the strings, which
	 * start null.
	 */
	private int postion;
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public void setCreate_admin_id(String create_admin_id) {
		this.create_admin_id = create_admin_id;
	}
	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setSeqorder(String seqorder) {
		this.seqorder = seqorder;
	}
	public void setIs_trash(String is_trash) {
		this.is_trash = is_trash;
	}
	public String getVideo_url() {
		return video_url;
	}
	public String getCreate_admin_id() {
		return create_admin_id;
	}
	public String getTheme_id() {
		return theme_id;
	}
	public String getPic_path() {
		return pic_path;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getSeqorder() {
		return seqorder;
	}
	public String getIs_trash() {
		return is_trash;
	}
	public int getPostion() {
		return postion;
	}
	public void setPostion(int postion) {
		this.postion = postion;
	}
	
	
}
