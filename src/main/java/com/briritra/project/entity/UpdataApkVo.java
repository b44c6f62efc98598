/*
 * Holds one app package record, with download path, size, version id, update text and flags. All
 * are strings except is_update, which is an int.
 */
package com.briritra.project.entity;

public class UpdataApkVo {
	private String id;
	private String create_date;
	private String download_path;
	private String update_content;
	/**
	 * Size is free text; this class fixes no unit or format.
	 */
	private String apk_size;
	/**
	 * The version id is a string, so comparing two of them as text puts "10" before "9".
	 */
	private String version_id;
	private String is_trash;
	private String type;
	/**
	 * is_update is a primitive int, so an unset record reads 0, which looks the same as an
	 * explicit 0.
	 */
	private int is_update;
	private String create_admin_id;
	/**
	 * Setters and getters only store and return values, with no checks.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setDownload_path(String download_path) {
		this.download_path = download_path;
	}
	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}
	public void setApk_size(String apk_size) {
		this.apk_size = apk_size;
	}
	public void setIs_trash(String is_trash) {
		this.is_trash = is_trash;
	}
	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setIs_update(int is_update) {
		this.is_update = is_update;
	}
	public void setCreate_admin_id(String create_admin_id) {
		this.create_admin_id = create_admin_id;
	}
	public String getId() {
		return id;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getDownload_path() {
		return download_path;
	}
	public String getUpdate_content() {
		return update_content;
	}
	public String getApk_size() {
		return apk_size;
	}
	public String getIs_trash() {
		return is_trash;
	}
	public String getVersion_id() {
		return version_id;
	}
	public String getType() {
		return type;
	}
	public int getIs_update() {
		return is_update;
	}
	public String getCreate_admin_id() {
		return create_admin_id;
	}
	
	
}
