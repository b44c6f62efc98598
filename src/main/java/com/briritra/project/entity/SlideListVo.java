/*
 * Wraps a single list of SlideVo items on top of BaseVo, with no paging data.
 */
package com.briritra.project.entity;

import java.util.List;

public class SlideListVo extends BaseVo {

	private List<SlideVo> slide_list;

	public List<SlideVo> getSlide_list() {
		return slide_list;
	}

	public void setSlide_list(List<SlideVo> slide_list) {
		this.slide_list = slide_list;
	}

}
