/*
 * Groups three lists on top of BaseVo: BbsListVo entries under chatball_list, RecommendedVo
 * entries and SlideVo entries, with no paging record.
 */
package com.briritra.project.entity;

import java.util.List;

public class PlayBallDataVo extends BaseVo {

	/**
	 * All three lists start null, so a caller that never calls a setter gets null back, not an
	 * empty list.
	 */
	private List<BbsListVo> chatball_list;
	
	private List<RecommendedVo> recommended_list;

	private List<SlideVo> slide_list;

	public List<SlideVo> getSlide_list() {
		return slide_list;
	}

	public void setSlide_list(List<SlideVo> slide_list) {
		this.slide_list = slide_list;
	}

	public List<BbsListVo> getChatball_list() {
		return chatball_list;
	}

	public void setChatball_list(List<BbsListVo> chatball_list) {
		this.chatball_list = chatball_list;
	}

	public List<RecommendedVo> getRecommended_list() {
		return recommended_list;
	}

	public void setRecommended_list(List<RecommendedVo> recommended_list) {
		this.recommended_list = recommended_list;
	}
}
