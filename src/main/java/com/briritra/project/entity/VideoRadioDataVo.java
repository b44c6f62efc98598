/*
 * Carries a ColumnVo list and a SlideVo list on top of BaseVo, with no paging. Both are null until
 * set, and the getters return the stored lists.
 */
package com.briritra.project.entity;

import java.util.List;

public class VideoRadioDataVo extends BaseVo {
	private List<ColumnVo> column_list;

	private List<SlideVo> slide_list;

	public List<SlideVo> getSlide_list() {
		return slide_list;
	}

	public void setSlide_list(List<SlideVo> slide_list) {
		this.slide_list = slide_list;
	}

	public List<ColumnVo> getColumn_list() {
		return column_list;
	}

	public void setColumn_list(List<ColumnVo> column_list) {
		this.column_list = column_list;
	}

}
