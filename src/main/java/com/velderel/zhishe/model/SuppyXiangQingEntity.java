package com.velderel.zhishe.model;

/**
 * 供应详情model
 * 
 *
 */
public class SuppyXiangQingEntity {
	
	/**
	 * Holds a subset of SupplyXiangQingEntity's fields, and the two classes are not linked.
	 */
	public String id;//记录id
	public String uid;//用户id
	public String supply_name;//名称
	public String supply_number;//人数
	public String year;//年限（0-不限，1-全年）
	public String type;//1- 有偿供应 2-互换角色
	public String time;
	public String settlement;//1日结、2周结、3月结、4完结、5手工结（有偿供应show否则不显示）	
	public String	supply_situation;//供应情况
	public String	supply_money;//合作价格
	public String	supply_contacts;//联系人
	public String	supply_phone;//电话号码
	/*结算方式（0-日结，1-周结，2-月结，3-结束，4-长期，5-其他）
   专业性质（0-全部，1-男，2-女）
   申报单位
   1~9人
   1年至今
   10~19岁*/
}
