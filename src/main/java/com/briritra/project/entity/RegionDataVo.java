/*
 * Wraps a single list of RegionVo entries on top of BaseVo, with no paging record; the list starts
 * null until set.
 */
package com.briritra.project.entity;

import java.util.List;

public class RegionDataVo extends BaseVo {

	private List<RegionVo> region_list;
	
	public List<RegionVo> getRegion_list() {
		return region_list;
	}
	public void setRegion_list(List<RegionVo> region_list) {
		this.region_list = region_list;
	}

}
