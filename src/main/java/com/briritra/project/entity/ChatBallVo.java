/*
 * Holds one entry of seven String fields with plain accessors. Every field except id is declared
 * after the methods, which Java allows, and all start null. Counts such as praise_total, hits and
 * comment_total stay as text, so any arithmetic on them needs parsing, and nothing here ties them
 * to each other.
 */
package com.briritra.project.entity;

public class ChatBallVo {
    private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPraise_total() {
		return praise_total;
	}

	public void setPraise_total(String praise_total) {
		this.praise_total = praise_total;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getComment_total() {
		return comment_total;
	}

	public void setComment_total(String comment_total) {
		this.comment_total = comment_total;
	}

	public String getIs_trash() {
		return is_trash;
	}

	public void setIs_trash(String is_trash) {
		this.is_trash = is_trash;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	private String content;
    private String praise_total;
    private String hits;
    private String comment_total;
    private String is_trash;
    private String create_date;
}
