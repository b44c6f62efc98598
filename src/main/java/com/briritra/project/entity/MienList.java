/*
 * Groups a list of VideoList items and a list of PicList items; both start null and are stored and
 * returned by reference without copying.
 */
package com.briritra.project.entity;

import java.util.List;

public class MienList {
	private List<VideoList> video_list;
	private List<PicList> pic_list;

	public List<VideoList> getVideo_list() {
		return video_list;
	}

	public void setVideo_list(List<VideoList> video_list) {
		this.video_list = video_list;
	}

	public List<PicList> getPic_list() {
		return pic_list;
	}

	public void setPic_list(List<PicList> pic_list) {
		this.pic_list = pic_list;
	}
}
