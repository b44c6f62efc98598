/*
 * Holds one train list row as eleven strings, including price, telephone and a count named number,
 * with plain setters and getters and no base class.
 */
package com.briritra.project.entity;

public class TrainListVo {
	private String id; //ID		

	private String hits;	//浏览量	
	private String title; //标题
	
	/**
	 * Unit price is text with no numeric check, so parse it before doing arithmetic.
	 */
	private String price; //单价		
	private String recommend_level; //推荐级别			
	private String description; //描述
	/**
	 * These codes are strings, so a check must compare with "0", not the int 0.
	 */
	private String recommend_type; //推荐类型(0 推荐，1不推荐			
	private String pic_path; //图片 (缩略图)
	/**
	 * number and hits each hold a view figure per their notes; they are set separately, and
	 * nothing keeps them in step.
	 */
	private String number; //浏览人数			
	/**
	 * Here "0" marks a trashed row, so null or blank matches neither code.
	 */
	private String is_trash;//是否回收站(0是，1不是
	private String telephone; //电话 		

	
	public void setId(String id) {
		this.id = id;
	}
	public void setHits(String hits) {
		this.hits = hits;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRecommend_level(String recommend_level) {
		this.recommend_level = recommend_level;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setRecommend_type(String recommend_type) {
		this.recommend_type = recommend_type;
	}
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setIs_trash(String is_trash) {
		this.is_trash = is_trash;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getId() {
		return id;
	}
	public String getHits() {
		return hits;
	}
	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
	public String getRecommend_level() {
		return recommend_level;
	}
	public String getDescription() {
		return description;
	}
	public String getRecommend_type() {
		return recommend_type;
	}
	public String getPic_path() {
		return pic_path;
	}
	public String getNumber() {
		return number;
	}
	public String getIs_trash() {
		return is_trash;
	}
	public String getTelephone() {
		return telephone;
	}
	
}
