/*
 * Pairs a list of RecipeVo entries with a PageInfoVo paging record on top of BaseVo, storing and
 * returning both references unchanged.
 */
package com.briritra.project.entity;

import java.util.List;

public class RecipePageVo extends BaseVo {

	private List<RecipeVo> recipe_list;
	
	private PageInfoVo page_info;

	public List<RecipeVo> getRecipe_list() {
		return recipe_list;
	}

	public void setRecipe_list(List<RecipeVo> recipe_list) {
		this.recipe_list = recipe_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}
}
