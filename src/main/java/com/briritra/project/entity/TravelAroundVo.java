/*
 * Gathers four lists on top of BaseVo, with no paging: chatroom_list of BbsListVo, plus slides,
 * scenic items and TravelVo items. It prints them all through toString.
 */
package com.briritra.project.entity;

import java.util.List;

public class TravelAroundVo extends BaseVo {
	private List<BbsListVo> chatroom_list;
	private List<SlideVo> slide_list;
	private List<ScenicVo> scenic_list;
	private List<TravelVo> travel_list;
	public List<BbsListVo> getChatroom_list() {
		return chatroom_list;
	}
	public void setChatroom_list(List<BbsListVo> chatroom_list) {
		this.chatroom_list = chatroom_list;
	}
	public List<SlideVo> getSlide_list() {
		return slide_list;
	}
	public void setSlide_list(List<SlideVo> slide_list) {
		this.slide_list = slide_list;
	}
	public List<ScenicVo> getScenic_list() {
		return scenic_list;
	}
	public void setScenic_list(List<ScenicVo> scenic_list) {
		this.scenic_list = scenic_list;
	}
	public List<TravelVo> getTravel_list() {
		return travel_list;
	}
	public void setTravel_list(List<TravelVo> travel_list) {
		this.travel_list = travel_list;
	}

	/**
	 * Prints the BaseVo text first and then each list through its own toString. A null list shows
	 * as null, and a long list prints every element.
	 */
	@Override
	public String toString() {
		return "TravelAroundVo{" +
				super.toString()+
				"chatroom_list=" + chatroom_list +
				", slide_list=" + slide_list +
				", scenic_list=" + scenic_list +
				", travel_list=" + travel_list +
				'}';
	}
}
