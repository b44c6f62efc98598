/*
 * Carries an order's type, price, module type, order id and order_sn as Strings, each with a plain
 * getter and setter.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class PayParameterVo implements Serializable {
	
	private String type;
	/**
	 * Names mix camelCase and underscores. JavaBeans property names follow the accessors, giving
	 * orderPrice and orderId beside module_type and order_sn.
	 */
	private String orderPrice;
	private String module_type;
	private String orderId;
	private String order_sn;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getModule_type() {
		return module_type;
	}
	public void setModule_type(String module_type) {
		this.module_type = module_type;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}
	

}
