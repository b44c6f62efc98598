/*
 * Holds one classification row as eight string fields, each with a plain setter and getter and
 * each null until set. Unlike most holders here, it does not extend BaseVo.
 */
package com.briritra.project.entity;

public class StoreClassificationListVo {
	private String id;
	private String title;
	/**
	 * Level and type are strings too; nothing here parses them or checks a range.
	 */
	private String recommend_level;
	private String recommend_type;
	private String pic_path;
	/**
	 * The trash flag is text, so any check on it must compare strings rather than numbers.
	 */
	private String is_trash;
	private String type;
	private String series_id;
	/**
	 * Setters store the given reference as is, with no trimming or validation.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public void setType(String type) {
		this.type = type;
	}
	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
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
	public String getType() {
		return type;
	}
	public String getSeries_id() {
		return series_id;
	}
	
	
	
}
