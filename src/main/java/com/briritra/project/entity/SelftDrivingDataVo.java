/*
 * Bundles three separate lists, of CommunityVo, SlideVo and RecommendedVo items, on top of BaseVo;
 * unlike the paged holders it carries no PageInfoVo.
 */
package com.briritra.project.entity;

import java.util.List;

public class SelftDrivingDataVo extends BaseVo {
	private List<CommunityVo> community_list;

	private List<SlideVo> slide_list;

	private List<RecommendedVo> recommended_list;

	/**
	 * Each getter returns the stored list itself, not a copy, so a caller that edits it changes
	 * this object.
	 */
	public List<CommunityVo> getCommunity_list() {
		return community_list;
	}

	public void setCommunity_list(List<CommunityVo> community_list) {
		this.community_list = community_list;
	}

	public List<SlideVo> getSlide_list() {
		return slide_list;
	}

	public void setSlide_list(List<SlideVo> slide_list) {
		this.slide_list = slide_list;
	}

	public List<RecommendedVo> getRecommended_list() {
		return recommended_list;
	}

	public void setRecommended_list(List<RecommendedVo> recommended_list) {
		this.recommended_list = recommended_list;
	}


}
