/*
 * Holds four int paging values with plain accessors and a toString for logging.
 */
package com.briritra.project.entity;

public class PageInfoVo implements java.io.Serializable {
/**
 * All four ints default to 0 and no setter checks them. page_total is not derived from
 * record_count and page_size here, so callers set it themselves.
 */
private int page_size;
private int record_count;
private int page_total;
private int page;

public void setPage_size(int page_size) {
	this.page_size = page_size;
}
public void setRecord_count(int record_count) {
	this.record_count = record_count;
}
public void setPage_total(int page_total) {
	this.page_total = page_total;
}
public void setPage(int page) {
	this.page = page;
}
public int getPage_size() {
	return page_size;
}
public int getRecord_count() {
	return record_count;
}
public int getPage_total() {
	return page_total;
}
public int getPage() {
	return page;
}

@Override
public String toString() {
	// Each value is printed in single quotes, so a page_size of 20 appears as page_size='20'.
	return "PageInfoVo{" +
			"page_size='" + page_size + '\'' +
			", record_count='" + record_count + '\'' +
			", page_total='" + page_total + '\'' +
			", page='" + page + '\'' +
			'}';
}
}
