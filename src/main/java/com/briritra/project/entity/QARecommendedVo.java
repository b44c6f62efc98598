/*
 * Holds one record's fields as Strings: ids for the record, user, classification and expert; title
 * and content; recommend type and level; hit and comment counts; show and trash flags; and
 * creation date. Each accessor only reads or writes its own field, so values are never validated
 * or derived.
 */
package com.briritra.project.entity;

public class QARecommendedVo {
	
	private String id;
	/**
	 * user_id and expert_id are separate fields; setting one does not touch the other.
	 */
	private String user_id;
	private String classification_id;
	private String title;
	/**
	 * recommend_type and recommend_level are free text here, so any ordering by level compares
	 * strings, where "10" sorts before "2".
	 */
	private String recommend_type;
	private String recommend_level;
	private String content;
	private String hits;
	private String expert_id;
	/**
	 * is_show and is_trash are String flags, not booleans. An unset flag reads as null, and
	 * callers must compare against the text they expect.
	 */
	private String is_show;
	private String is_trash;
	private String comment_total;
	private String create_date;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClassification_id() {
		return classification_id;
	}
	public void setClassification_id(String classification_id) {
		this.classification_id = classification_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRecommend_type() {
		return recommend_type;
	}
	public void setRecommend_type(String recommend_type) {
		this.recommend_type = recommend_type;
	}
	public String getRecommend_level() {
		return recommend_level;
	}
	public void setRecommend_level(String recommend_level) {
		this.recommend_level = recommend_level;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHits() {
		return hits;
	}
	public void setHits(String hits) {
		this.hits = hits;
	}
	public String getExpert_id() {
		return expert_id;
	}
	public void setExpert_id(String expert_id) {
		this.expert_id = expert_id;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	public String getIs_trash() {
		return is_trash;
	}
	public void setIs_trash(String is_trash) {
		this.is_trash = is_trash;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getComment_total() {
		return comment_total;
	}
	public void setComment_total(String comment_total) {
		this.comment_total = comment_total;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	
	

}
