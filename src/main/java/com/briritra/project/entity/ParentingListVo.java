/*
 * Holds one record's content, id, hit, praise and comment counts, trash flag and creation time,
 * each behind a plain setter and getter.
 */
package com.briritra.project.entity;

public class ParentingListVo {

	private String content;
	private String id;
	private String hits;
	/**
	 * create_date is a long here, while PartyVo keeps the same field as a String. Left unset, it
	 * reads as 0, not null.
	 */
	private long create_date;
	/**
	 * praise_total and comment_total are Strings, so arithmetic on them needs parsing first.
	 */
	private String praise_total;
	private String is_trash;
	private String comment_total;

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}

	public void setPraise_total(String praise_total) {
		this.praise_total = praise_total;
	}

	public void setIs_trash(String is_trash) {
		this.is_trash = is_trash;
	}

	public void setComment_total(String comment_total) {
		this.comment_total = comment_total;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getHits() {
		return hits;
	}

	public long getCreate_date() {
		return create_date;
	}

	public String getPraise_total() {
		return praise_total;
	}

	public String getIs_trash() {
		return is_trash;
	}

	public String getComment_total() {
		return comment_total;
	}
}
