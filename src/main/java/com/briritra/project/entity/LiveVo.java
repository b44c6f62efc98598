/*
 * Carries the details of one live entry: stream addresses, picture paths, nickname, user id, state
 * values and counters as text, plus one int category flag. Each accessor only reads or writes its
 * own field, so nothing is derived and no call order matters. Unset String fields read as null.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class LiveVo implements Serializable {

    //表示科室列表的内容
    private String department;

	private String id;
	/**
	 * Counters such as hits and fabulous are kept as String, so adding or numeric sorting needs
	 * parsing first. Compared as text, "10" sorts before "9".
	 */
	private String hits;

	private String push_flow_addr;
	private String cast_flow_addr;
	private String pic_path;
	private String logo_pic_path;
	private String nick_name;
	/**
	 * examine_state and push_flow_state are free text with no check here, so any value a caller
	 * sets is stored as given.
	 */
	private String examine_state;
	private String location;
	private String push_flow_state;
	private String share_url;
	private String time_val;
	private String head_path;
	private String fabulous;
	private String user_id;
	//	热门 0;附近 1;
	private int liveradio;
	public String getLogo_pic_path() {
		return logo_pic_path;
	}

	public void setLogo_pic_path(String logo_pic_path) {
		this.logo_pic_path = logo_pic_path;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getHead_path() {
		return head_path;
	}

	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getExamine_state() {
		return examine_state;
	}

	public void setExamine_state(String examine_state) {
		this.examine_state = examine_state;
	}

	public String getPush_flow_state() {
		return push_flow_state;
	}

	public void setPush_flow_state(String push_flow_state) {
		this.push_flow_state = push_flow_state;
	}

	public String getPush_flow_addr() {
		return push_flow_addr;
	}

	public void setPush_flow_addr(String push_flow_addr) {
		this.push_flow_addr = push_flow_addr;
	}

	public String getCast_flow_addr() {
		return cast_flow_addr;
	}

	public void setCast_flow_addr(String cast_flow_addr) {
		this.cast_flow_addr = cast_flow_addr;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getTime_val() {
		return time_val;
	}

	public void setTime_val(String time_val) {
		this.time_val = time_val;
	}

	public String getFabulous() {
		return fabulous;
	}

	public void setFabulous(String fabulous) {
		this.fabulous = fabulous;
	}

	public int getLiveradio() {
		return liveradio;
	}

	/**
	 * An int left unset reads as 0, which is the first of the two values the field comment lists.
	 * The setter accepts any other int without checking it.
	 */
	public void setLiveradio(int liveradio) {
		this.liveradio = liveradio;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	

}
