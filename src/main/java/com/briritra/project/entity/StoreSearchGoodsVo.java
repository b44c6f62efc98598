/*
 * Holds one searched goods item using strings only, price, stock and unit among them, with neither
 * BaseVo nor Serializable.
 */
package com.briritra.project.entity;

public class StoreSearchGoodsVo {
	private String id; // ID
	private String hits; // 浏览次数
	/**
	 * Price is held as text with no numeric check, so any arithmetic must parse it first and deal
	 * with null.
	 */
	private String price; // 价格
	private String title; // 标题
	private String create_date; // 创建时间
	private String recommend_level; // 推荐级别
	private String description; // 描述
	/**
	 * Stock is text as well; an unset value is null rather than zero.
	 */
	private String inventory; // 库存
	private String recommend_type; // 推荐类型
	private String pic_path; // 图片 路径
	private String is_trash; // 是否回收站
	/**
	 * Type codes are strings, so a match must compare text such as "3", not the int 3.
	 */
	private String type; // 类型（1：风景，2：公告，3：产品，4：线路，5：酒店，6：特色商品）
	private String unit;
	
	/**
	 * Setters and getters store and return the reference unchanged, with no validation or
	 * trimming.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setUnit(String unit) {
		this.unit = unit;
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
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setRecommend_level(String recommend_level) {
		this.recommend_level = recommend_level;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setInventory(String inventory) {
		this.inventory = inventory;
	}
	public void setRecommend_type(String recommend_type) {
		this.recommend_type = recommend_type;
	}
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
	public void setIs_trash(String is_trash) {
		this.is_trash = is_trash;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public String getUnit() {
		return unit;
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
	public String getCreate_date() {
		return create_date;
	}
	public String getRecommend_level() {
		return recommend_level;
	}
	public String getDescription() {
		return description;
	}
	public String getInventory() {
		return inventory;
	}
	public String getRecommend_type() {
		return recommend_type;
	}
	public String getPic_path() {
		return pic_path;
	}
	public String getIs_trash() {
		return is_trash;
	}
	public String getType() {
		return type;
	}
	
	
}
