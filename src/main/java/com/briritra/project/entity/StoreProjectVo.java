/*
 * Holds one store item entirely as strings, including view count, creation time, the type code
 * noted below, classId and goods_id. It implements Serializable.
 */
package com.briritra.project.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class layout; adding or
 * removing a field changes it, and forms serialized earlier will no longer read.
 */
public class StoreProjectVo implements Serializable {

	private String id; // ID
	/**
	 * The count is a string, so adding to it means parsing first, and an unset value is null, not
	 * zero.
	 */
	private String hits; // 浏览次数
	private String title; // 标题
	/**
	 * The creation time is kept as the given text, with no format check.
	 */
	private String create_date; // 创建时间
	private String recommend_level; // 推荐级别
	private String description; // 描述
	private String recommend_type; // 推荐类型
	private String pic_path; // 图片 路径
	private String is_trash; // 是否回收站
	private String type; // 类型（4：导览套票，5：团队套票）

	/**
	 * Unlike the other fields, this one is camelCase, so its bean property is classId while
	 * goods_id keeps its underscore.
	 */
	private String classId;
	private String goods_id;

	/**
	 * Every setter and getter only stores or returns the field, with no checks.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getHits() {
		return hits;
	}

	public String getTitle() {
		return title;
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

	public String getClassId() {
		return classId;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

}
