/*
 * Holds one story list row as eight strings, tied to a class through classification_id. It is
 * Serializable and does not extend BaseVo.
 */
package com.briritra.project.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the field layout, and any field
 * change alters it.
 */
public class StoryListVo implements Serializable {
	private String id;
	/**
	 * hits is text, so an unset value is null rather than 0, and counting needs parsing.
	 */
	private String hits;
	private String title;
	/**
	 * This id is only stored; nothing here checks it against any class id.
	 */
	private String classification_id;
	private String recommend_level;
	private String recommend_type;
	private String pic_path;
	private String is_trash;
	/**
	 * Accessors store and return values unchanged.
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
	public void setClassification_id(String classification_id) {
		this.classification_id = classification_id;
	}
	public void setRecommend_level(String recommend_level) {
		this.recommend_level = recommend_level;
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
	public String getId() {
		return id;
	}
	public String getHits() {
		return hits;
	}
	public String getTitle() {
		return title;
	}
	public String getClassification_id() {
		return classification_id;
	}
	public String getRecommend_level() {
		return recommend_level;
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
	
}
