/*
 * Holds one user's profile and session data: login marker, name, password, hint question and
 * answer, points, coupons, channel and open ids, and login history. Every field is a string except
 * hits, which is an int. Each field has a plain getter and setter with no checks. The class
 * implements Serializable without a serialVersionUID, so the JVM derives one from the field
 * layout, and any field change alters it.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class UserInfoVo implements Serializable {
	/**
	 * The flag is text, so a check must compare with "1", not the int 1.
	 */
	private String newmsg;// 是否有通知 0：没有新的通知 1:有新的通知
	private String pic_path;// 图片的包路径
	private String session_id;// 登录后的标示
	/**
	 * 用户信息属性
	 */
	private String id;// ID
	private String user_name;// 用户名
	/**
	 * Whatever string is set is kept, and getPassword returns it unchanged.
	 */
	private String password;// 密码
	private String sex;// 性别
	private String head_path;// 头像 的路径
	/**
	 * Points and coupons are strings, so totals need parsing, and null means unset rather than
	 * zero.
	 */
	private String integral;// 积分
	private String coupons;// 奖券

	private String user_psw_hint_id;// 密码提示问题 ID
	private String user_psw_hint_answer;// 密码提示问题 答案
	/**
	 * Channel codes are strings, and a value outside the listed ones is stored without complaint.
	 */
	private String chanerl_type;// 渠道类型 （1：QQ，2：微信）
	private String chanerl_id;// 渠道编号
	private String openid;// OPEN_ID

	/**
	 * This is the only int field: it starts at 0, while every other field starts null.
	 */
	private int hits;// 浏览次数
	private String last_login_ip;// 最后登录IP
	/**
	 * Login time is kept as the given text, with no parsing or format rule.
	 */
	private String last_login_time;// 最后登录时间
	/**
	 * Here "0" marks a trashed record, so code that reads "0" as false gets it backwards.
	 */
	private String is_trash;// 是否回收站(0是，1不是)
	private String create_date;// 创建时间

	/**
	 * Getters return fields exactly as stored, and none of them fills in a default.
	 */
	public String getNewmsg() {
		return newmsg;
	}

	public void setNewmsg(String newmsg) {
		this.newmsg = newmsg;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHead_path() {
		return head_path;
	}

	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public String getUser_psw_hint_id() {
		return user_psw_hint_id;
	}

	public void setUser_psw_hint_id(String user_psw_hint_id) {
		this.user_psw_hint_id = user_psw_hint_id;
	}

	public String getUser_psw_hint_answer() {
		return user_psw_hint_answer;
	}

	public void setUser_psw_hint_answer(String user_psw_hint_answer) {
		this.user_psw_hint_answer = user_psw_hint_answer;
	}

	public String getChanerl_type() {
		return chanerl_type;
	}

	public void setChanerl_type(String chanerl_type) {
		this.chanerl_type = chanerl_type;
	}

	public String getChanerl_id() {
		return chanerl_id;
	}

	public void setChanerl_id(String chanerl_id) {
		this.chanerl_id = chanerl_id;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public String getLast_login_ip() {
		return last_login_ip;
	}

	public void setLast_login_ip(String last_login_ip) {
		this.last_login_ip = last_login_ip;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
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

}
