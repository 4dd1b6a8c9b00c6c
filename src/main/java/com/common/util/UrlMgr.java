/*
 * Maps short constant names to the relative server request paths the client calls, each built as
 * "/service/index.php" with a controller and usually an action query parameter. Callers can use a
 * constant directly, or pass the constant's name as a string to getJsonUrlByName. The static
 * initializer fills mMap once by reflecting over the class's own fields, so every later lookup is
 * a plain map read. Because of this reflection, the field's name becomes the lookup key, and each
 * field other than mMap must hold a String.
 */
package com.common.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 服务器接口url管理器
 */

public class UrlMgr {

    /**
     * Each constant below is a relative path, so the caller supplies the host. The field name is
     * also the key that buildUrls stores in mMap, so renaming a field changes the string callers
     * must pass to getJsonUrlByName.
     */
    public final static String SWFEGW = "/service/index.php?controller=business_services&action=list";
    public final static String SWFEGW_LIST = "/service/index.php?controller=business_services_recruit&action=list";//商务服管网列表
    public final static String SETTLEMENT_TYPE = "/service/index.php?controller=recruit_settlement&action=list";//结算方式
    public final static String JOB_PROPERTY = "/service/index.php?controller=recruit_property&action=list";//岗位性质
    public final static String JOB_EXPERIENCE = "/service/index.php?controller=recruit_job_experience&action=list";//工作经验
    public final static String XUE_LI = "/service/index.php?controller=recruit_education&action=list";//学历
    public final static String RECRUITMENT_TYPE = "/service/index.php?controller=recruit_type&action=list";//招聘类型
    public final static String GET_WELFARE = "/service/index.php?controller=recruit_welfare&action=list";//福利待遇
    public final static String PAY_TYPE = "/service/index.php?controller=recruit_money&action=list";
    public final static String BUSINESS_SERVICES_RESUME = "/service/index.php?controller=business_services_resume&action=list";
    //启动页面获取城市列表
    public final static String LOCATION = "/service/index.php?controller=region";
    public final static String OBTAIN_SERVICE_FEE = "/service/index.php?controller=service_charge&action=list";//获取服务费金额模式
    public final static String RELEASE_RECRUIT = "/service/index.php?controller=recruit&action=sub";//发布招工
    public final static String RECRUIT_LIST = "/service/index.php?controller=user_recruit&action=list";
    //企业招聘首页
    public final static String HR_SUPPLY_LIST = "/service/index.php?controller=home_hr_supply&action=list";
    public final static String HR_DEMAND_LIST = "/service/index.php?controller=home_hr_demand&action=list";
    public final static String QUANZHI_LIST = "/service/index.php?controller=home_fulltime&action=list";
    public final static String PART_TIME = "/service/index.php?controller=home_parttime&action=list";

    //登录
    public final static String LOGIN = "/service/index.php?controller=login";
    //三方登录
    public final static String OauthLogin = "/service/index.php?controller=oauth";
    //三方绑定
    public final static String BANGD_DING = "/service/index.php?controller=oauth&action=binding";
    //注册
    public final static String REGISTER = "/service/index.php?controller=register&action=sub";
    //修改密码
    public final static String RESET_PWD = "/service/index.php?controller=user&action=passwd";
    //获取验证码
    public final static String OBTAIN_MOBILE_CODE = "/service/index.php?controller=register&action=givecode";
    public final static String FEEK_BACK = "/service/index.php?controller=user_message&action=sub";
    public final static String JOB_TYPE = "/service/index.php?controller=recruit_job_type&action=list";
    //普工发布
    public final static String ISSUE_SUPPY = "/service/index.php?controller=user_supply&action=sub";
    //技工发布
    public final static String NEED_SUPPLY = "/service/index.php?controller=user_demand&action=sub";
    //普工详情
    public final static String SUPPY_XIANGQ = "/service/index.php?controller=user_supply&action=info";
    //工程队详情
    public final static String NEED_XIANGQ = "/service/index.php?controller=user_demand&action=info";
    public final static String PROMOTE_LIST = "/service/index.php?controller=extension&action=info";
    //推广
    public final static String SUBMIT_SHARE_PEOPLE = "/service/index.php?controller=extension&action=sub";
    public final static String CHANGE_RESUME = "/service/index.php?controller=resume&action=modify";
    public final static String CREATE_NEW_RESUME = "/service/index.php?controller=resume&action=sub";
    public final static String RESUME_DETAILS = "/service/index.php?controller=resume&action=info";
    public final static String RESUME_LIST = "/service/index.php?controller=user_resume&action=list";
    //找人
    public final static String CLICK_SEEK = "/service/index.php?controller=search_recruit&action=sub";
    public final static String MY_MESSAGE = "/service/index.php?controller=recruit_notify&action=list";
    public final static String DEL_RESUME = "/service/index.php?controller=resume&action=del";
    public final static String SET_DEFAULT_README = "/service/index.php?controller=resume&action=default";
    public final static String NEED_DEL = "/service/index.php?controller=user_demand&action=del";
    public final static String SUPPLY_DEL = "/service/index.php?controller=user_supply&action=del";
    public final static String DEL_RECRUIT = "/service/index.php?controller=user_recruit&action=del";
    public final static String PARTTIME_LIST = "/service/index.php?controller=parttime_delivery&action=list";
    public final static String FULLTIME_DELIVERY = "/service/index.php?controller=fulltime_delivery&action=list";
    public final static String COLLECT_JOB = "/service/index.php?controller=recruit_collection&action=sub";
    public final static String DEL_CLLECT_GEREN = "/service/index.php?controller=recruit_collection&action=cancel";
    public final static String MY_COLLEST_LIST = "/service/index.php?controller=recruit_collection&action=list";//我的个人收藏列表
    public final static String QIYE_SHOUCANG = "/service/index.php?controller=demand_collection&action=sub";//收藏企业需求
    public final static String QIYE_SHOUCANG_LIST = "/service/index.php?controller=demand_collection&action=list";//企业需求收藏列表
    public final static String QIYE_SHOUCANG_DEL = "/service/index.php?controller=demand_collection&action=cancel";//取消收藏收藏
    /**
     * This holds the same path as HOME_NEED_XIANGQ, so a lookup by either name returns an equal
     * string. The map is keyed by field name, so equal values never collide.
     */
    public final static String QIYE_SHOUCANG_XIANGQ = "/service/index.php?controller=home_demand&action=info";//企业需求详情
    public final static String COLLECTION_README_ADD = "service/index.php?controller=resume_collection&action=sub";
    public final static String COLLECTION_README_SEL = "service/index.php?controller=resume_collection&action=list";
    //取消收藏简历
    public final static String COLLECTION_README_DEL = "service/index.php?controller=resume_collection&action=cancel";
    public final static String DEL_CLLECT_QIYE = "/service/index.php?controller=supply_collection&action=cancel";
    public final static String MY_SUPPLY_LIST = "/service/index.php?controller=user_supply&action=list";
    public final static String HOT_PARTTIME_LIST = "/service/index.php?controller=hot_parttime&action=list";
    public final static String HOT_FULLTIME_LIST = "/service/index.php?controller=hot_fulltime&action=list";
    public final static String NEARBY_PARTTIME_LIST = "/service/index.php?controller=nearby_parttime&action=list";
    //企业页    找简历    员工列表
    public final static String fujin_qiujianzhi_LIST = "/service/index.php?controller=resume_nearby_parttime&action=list";
    public final static String fujin_quanzhi_LIST = "/service/index.php?controller=nearby_fulltime&action=list";
    public final static String QIU_ZHI_LIST = "/service/index.php?controller=home_resume&action=list";
    public final static String HOME_JIANLI = "/service/index.php?controller=home_resume&action=info";
    public final static String HOME_SUPPLY_XIANGQ = "/service/index.php?controller=home_supply&action=info";
    public final static String HOME_NEED_XIANGQ = "/service/index.php?controller=home_demand&action=info";
    public final static String HOME_SEEK = "/service/index.php?controller=search_keyword&action=list";
    public final static String MY_NEED_LIST = "/service/index.php?controller=user_demand&action=list";
    public final static String GET_COMPANY_TYPE = "service/index.php?controller=company_type&action=list";
    public final static String ENTERPRISE_CERTIFICATION = "/service/index.php?controller=company&action=cert";
    public final static String COMPANY_INFO = "/service/index.php?controller=company&action=info";
    public final static String COMPANY_COLLECT = "/service/index.php?controller=supply_collection&action=sub";
    public final static String COMPANY_COLLECT_LIST = "/service/index.php?controller=supply_collection&action=list";
    public final static String AGG_INTEGRAL = "/service/index.php?controller=credit&action=info";
    public final static String ABOUT_US = "/service/index.php?controller=about&action=info";
    public final static String SYSTEM_INFORM = "/service/index.php?controller=system_message&action=list";
    public final static String APPLY_JOB = "/service/index.php?controller=recruit_delivery&action=sub";
    public final static String STUDENT_PART_TIME = "/service/index.php?controller=student_parttime&action=list";
    //保险
    public final static String INSURED_INFO = "/service/index.php?controller=insurance_info&action=sub";
    public final static String DAILY_PARTTIME = "/service/index.php?controller=daily_parttime&action=list";

    public final static String DEL_APPLY = "/service/index.php?controller=recruit_delivery&action=cancel";

    public final static String FORGET_PWD = "/service/index.php?controller=find&action=sub";
    public final static String FIND_PWD_OBTAIN_MOBILE_CODE = "/service/index.php?controller=find&action=givecode";

    public final static String AGE_GROUP = "/service/index.php?controller=jb_age&action=list";

    //根据城市id获取社保公积金
    public final static String SOCIAL_SECURITY_CITY = "/service/index.php?controller=social_security_city&action=list";
    public final static String GONGJIJIN_CITY = "/service/index.php?controller=accumulation_fund_city&action=list";
    public final static String WAIT_STATE = "/service/index.php?controller=delivery_user&action=state";
    //发布社保需求
    public final static String SOCIAL_SECURITY_INFO = "/service/index.php?controller=social_security&action=sub";
    /**
     * This has the same value as INSURED_INFO. Both names stay separate keys in mMap and resolve
     * to the same path.
     */
    public final static String GINSENG_PROTECT_INFO = "/service/index.php?controller=insurance_info&action=sub";
    public final static String HAVE_CONTACT = "/service/index.php?controller=delivery_user&action=list";
    public final static String UPLOAD_AVATAR = "/service/index.php?controller=user_avatar&action=upload";
    public final static String NEWEST_HOTSPOT = "/service/index.php?controller=new_recommend&action=list";
    public final static String NEARBY_QIU_FULLTIME_LIST = "/service/index.php?controller=resume_nearby_fulltime&action=list";
    /**
     * Unlike most entries, this path carries only a controller parameter and no action parameter.
     */
    public final static String DETALI_SHEBAO_GONGJIJIN = "/service/index.php?controller=user_order";
    public final static String HOME_RECRUITMENT_DETAILS = "/service/index.php?controller=home_recruit&action=info";
    public final static String SUBMIT_GONGJIJIN = "/service/index.php?controller=accumulation_fund&action=sub";
    public final static String HOME_AD = "/service/index.php?controller=ad&action=list";
    public final static String NEED_AND_SUPPLY = "/service/index.php?controller=home_supply_demand&action=list";//首页招工、招聘列表
    /**
     * The key is a field name and the value is that field's path. This declaration must stay above
     * the static block, because static initializers run in textual order. Placed below it,
     * buildUrls would find mMap still null and fail when it calls put.
     */
    protected static Map<String, String> mMap = new HashMap<String, String>();

    /**
     * @Description: 静态块中通过反射获取所有对象字段，一次读取后，在不做增加的情况下将不再需要每次通过反射读取
     */
    static {
        // This runs once, when the class is initialized. Reading a constant such as UrlMgr.LOGIN
        // directly is a compile-time constant and does not by itself initialize the class. Calling
        // getJsonUrlByName does initialize it, so the map is filled before the first lookup.
        buildUrls();
    }

    /**
     * @Method getJsonUrlByName
     * @Description 根据UrlMgr中ID常量的字符串得到该接口的相对路径，如果不存在这个接口则返回空
     */
    public static String getJsonUrlByName(String name) {
        // A null or empty name returns null at once, without reaching the map.
        if (name == null || name.length() == 0)
            return null;
        // The lookup is exact and case-sensitive, because HashMap compares keys with
        // String.equals. For example, "LOGIN" yields "/service/index.php?controller=login", while
        // "login" falls through to null.
        if (mMap.containsKey(name))
            return mMap.get(name);
        // An unknown name gets the same null as an empty one, so callers cannot tell the two cases
        // apart from the result.
        return null;
    }

    /**
     * @Method buildUrls
     * @Description 通过反射获取所有的URL字符串常量，并且存放到Map中，此时的Map key是URL常量的名字
     */
    private static void buildUrls() {
        // getDeclaredFields lists only the fields declared in this class, including mMap, and none
        // inherited from a superclass. It returns them in no guaranteed order, which does not
        // matter here because each one goes into a map keyed by name.
        Field fds[] = UrlMgr.class.getDeclaredFields();
        for (int i = 0; i < fds.length; ++i) {
            try {
                // mMap is skipped by its name, since it is the only field here that is not a
                // String. For a static field, Field.get ignores its argument, so passing the field
                // name there reads the class-level value. A new field of a different type would
                // make the String cast throw ClassCastException, which neither catch below
                // handles.
                if ("mMap".compareTo(fds[i].getName()) != 0)
                    mMap.put(fds[i].getName(), (String) fds[i].get(fds[i].getName()));
            } catch (IllegalAccessException e) {
                // The fields are public, so this path is not expected. If it is taken, the stack
                // trace is printed, that field is left out of the map, and the loop goes on with
                // the next field.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // This is thrown for a receiver of the wrong type on an instance field. Every
                // field here is static, so it is not expected either. Like the case above, it only
                // drops the one field from mMap.
                e.printStackTrace();
            }
        }
    }
}
