/*
 * Extends BaseVo with the home screen parts: an AdvertInfo, slide and headline lists that share
 * the SlideVo type, and a list of NewsVo items.
 */
package com.briritra.project.entity;

import java.util.List;

public class HomePageDataVo extends BaseVo {

    /**
     * Declared first, but its accessors sit after toString; it stays null until setAdvert_info is
     * called.
     */
    private AdvertInfo advert_info;

    private List<SlideVo> slide_list;
    private List<SlideVo> headline_list;
    //新闻列表
    private List<NewsVo> news_list;

    public List<SlideVo> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(List<SlideVo> slide_list) {
        this.slide_list = slide_list;
    }

    public List<SlideVo> getHeadline_list() {
        return headline_list;
    }

    public void setHeadline_list(List<SlideVo> headline_list) {
        this.headline_list = headline_list;
    }

    public List<NewsVo> getNews_list() {
        return news_list;
    }

    public void setNews_list(List<NewsVo> news_list) {
        this.news_list = news_list;
    }

    @Override
    public String toString() {
        // Puts the BaseVo text right after the opening brace, with no separator before slide_list,
        // and leaves advert_info out of the output.
        return "HomePageDataVo{" +
                super.toString() +"slide_list=" + slide_list +
                ", headline_list=" + headline_list +
                ", news_list=" + news_list +
                '}';
    }

    public AdvertInfo getAdvert_info() {
        return advert_info;
    }

    public void setAdvert_info(AdvertInfo advert_info) {
        this.advert_info = advert_info;
    }
}
