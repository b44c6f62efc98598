/*
 * Groups one page of ArticleVo entries with its PageInfoVo, on top of whatever BaseVo declares.
 * Both fields are null until their setters run, and the list is held by reference.
 */
package com.briritra.project.entity;

import java.util.List;

public class ArticleListVo extends BaseVo {

    private PageInfoVo page_info;

    private List<ArticleVo> article_list;

    public List<ArticleVo> getArticle_list() {
        return article_list;
    }

    public void setArticle_list(List<ArticleVo> article_list) {
        this.article_list = article_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }
}
