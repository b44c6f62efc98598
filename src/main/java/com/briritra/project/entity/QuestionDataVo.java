/*
 * Gathers four lists on top of BaseVo: ArticleVo, AskVo, ExpertVo and SlideVo entries, each with a
 * plain getter and setter.
 */
package com.briritra.project.entity;

import java.util.List;

public class QuestionDataVo extends BaseVo {

	private List<ArticleVo> article_list;
	private List<AskVo> ask_list;
	private List<ExpertVo> expert_list;

	public List<SlideVo> getSlide_list() {
		return slide_list;
	}

	public void setSlide_list(List<SlideVo> slide_list) {
		this.slide_list = slide_list;
	}

	/**
	 * Java allows a field to be declared after the methods that use it, so slide_list backs the
	 * accessors above as usual.
	 */
	private List<SlideVo> slide_list;

	public List<AskVo> getAsk_list() {
		return ask_list;
	}

	public void setAsk_list(List<AskVo> ask_list) {
		this.ask_list = ask_list;
	}


	public List<ArticleVo> getArticle_list() {
		return article_list;
	}

	public void setArticle_list(List<ArticleVo> article_list) {
		this.article_list = article_list;
	}

	public List<ExpertVo> getExpert_list() {
		return expert_list;
	}

	public void setExpert_list(List<ExpertVo> expert_list) {
		this.expert_list = expert_list;
	}


}
