/*
 * Holds two lists of the same AskVo type, recommend_list and ask_list, on top of BaseVo. Nothing
 * stops one list object from being set in both.
 */
package com.briritra.project.entity;

import java.util.List;

public class QADataVo extends BaseVo {

	private List<AskVo> recommend_list;
	private List<AskVo> ask_list;

	public List<AskVo> getRecommend_list() {
		return recommend_list;
	}

	public void setRecommend_list(List<AskVo> recommend_list) {
		this.recommend_list = recommend_list;
	}

	public List<AskVo> getAsk_list() {
		return ask_list;
	}

	public void setAsk_list(List<AskVo> ask_list) {
		this.ask_list = ask_list;
	}

}
