package com.velderel.zhishe.model;

import java.util.List;

/**
 * 社保和公积金信息
 * 
 *
 */
public class ShebaoAndGongjijin {
	
	public List<shebao> social_security;
	/*social_security//(社保)
	id
	//id
	company_name
	//企业id
	trade_title
	//入住项目
	total_cost
	//合计费用
	time
	//生成时间 - 到月
	begin_date
	//开始缴费日期  需要格式化
	end_date
	//结束日期//表示连续有效期，需要格式化  
	combo_category_id
	//套餐id
	out_charge
	//计费周期
	trade_status
	//支付状态（1：已支付，0：未支付，-2：计算中，-3：任务终止）
	charge_title
	//算费流程重载代码
	social_security_base
	//社保基数
	collecting_fees
	//个人社保费用
	service_charge
	//服务费
	mobile_first
	//首位手机号码
	mobile_last
	//手机号码后四位
	out_trade_no
	//交易订单号//生成费用时生成的 与交易订单对应*/
	
	public List<gongjijin> accumulation_fund;
	/**
	 * These are non-static inner classes, so each needs an enclosing ShebaoAndGongjijin to
	 * construct.
	 */
	public class shebao{													
		public	String id;
		public	String time;
		public	String trade_title;
		public	String total_cost;
		public	String begin_date;
		public	String end_date;
		/**
		 * trade_status is text and may be negative: "-2" computing, "-3" stopped, "1" paid, "0"
		 * unpaid.
		 */
		public	String trade_status;
		public	String social_security_base;
		public	String collecting_fees;
		public	String service_charge;
		public	String mobile_first;
		public	String mobile_last;
		public	String out_trade_no;
	}
	/**
	 * Same fields as shebao; a change to one is not mirrored in the other.
	 */
	public class gongjijin{
		public	String id;
		public	String time;
		public	String trade_title;
		public	String total_cost;
		public	String begin_date;
		public	String end_date;
		public	String trade_status;
		public	String social_security_base;
		public	String collecting_fees;
		public	String service_charge;
		public	String mobile_first;
		public	String mobile_last;
		public	String out_trade_no;
	}
 
}
