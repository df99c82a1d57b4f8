/*
 * Holds the app's shared constants as public static final fields: label arrays for product
 * categories and the calendar screen's menstruation, sleep, mood and symptom options, key strings
 * for stored values, backend endpoint strings for sign-on and encyclopedia pages, purchase links,
 * a default device count string, time-picker type codes and user status labels. Nothing is
 * computed. Callers read the fields directly, so changing a value changes it everywhere it is
 * used.
 */
package com.garnera.u_smile_garnera.utils;

/**
 * Every member is static, so code reads the values through the class name and never needs an
 * instance.
 */
public class Constant {


    //********************************        产品分类-tag             *******************************//
    /**
     * 产品分类
     */
    public static final String[] GOOD_TOOL_CATALOGUE={
            "备孕女孩", "待产妈妈", "新生宝宝"
    };



    /**
     * 工具服务类型中：爱育猜日历通用tag
     */
    //********************************        爱育猜工具 日历界面通用tag             *******************************//

    /**
     * 经期详细状况：经期 初始情况
     */
    public static final String []CALENDAR_MENSES_DETAIL_1={
            "轻度","中度","重度"
    };

    /**
     * 经期详细状况：经量
     */
    public static final String []CALENDAR_MENSES_DETAIL_2={
            "很少","较少","正常","较多","很多"
    };


    /**
     * 经期详细状况：颜色深浅
     */
    public static final String []CALENDAR_MENSES_DETAIL_3={
            "很浅","较浅","中等","较深","很深"
    };

    /**
     * 经期详细状况：其他症状
     */
    public static final String []CALENDAR_MENSES_DETAIL_4={
            "血块","异味","渣状",
    };


    /**
     * 日历界面中按钮对应的 睡眠选项
     */
    public static final String []CALENDAR_SLEEP_MASS={
            "\t失眠\t","睡得早","睡得晚","睡得快","睡得深","少起夜",
            "打呼噜","\t起夜\t","\t多梦\t","\t少梦\t"
    };

    /**
     * 日历界面中按钮对应的 心情选项
     */
    public static final String []CALENDAR_MOOD_1={
            "满足","幸福","愉快","骄傲","兴奋","狂喜"
    };

    /**
     * 日历界面中按钮对应的 心情选项
     */
    public static final String []CALENDAR_MOOD_2={
            "生气","烦躁","愤恨","敌意"
    };
    /**
     * 日历界面中按钮对应的 心情选项
     */
    public static final String []CALENDAR_MOOD_3={
            "忧愁","郁闷","伤心","悲痛","痛心"
    };
    /**
     * 日历界面中按钮对应的 心情选项
     */
    public static final String []CALENDAR_MOOD_4={
            "恐慌","害怕","惧怕"
    };
    /**
     * 日历界面中按钮对应的 状况选项
     */
    public static final String []CALENDAR_STATE={
            "白带异常","乳房肿胀","小腹坠痛","食欲不振","头痛发热","\t\t呕吐\t\t"
            ,"\t\t浮肿\t\t","\t\t宫缩\t\t","腰酸背痛","\t\t便秘\t\t"
            ,"头晕眼花","\t\t流涕\t\t"
    };
    /**
     * 搜索食物的历史记录存储
     */
    public static final String SEACH_FOOD_HISTORY="SEARCH_FOOD_HISTORY";


    //********************************        后台请求的接口相关             *******************************//



    /**
     * 后台请求接口相关
     */
    //SSO服务器地址
    public static final String URL_GET_TICKET="http://passport.healthapp.example/oauth/v1/tickets";
    /**
     * The four sign-on endpoints share one host and path prefix and differ only in their last
     * segment, so a host change must be made in all four.
     */
    public static final String URL_GET_SESSION="http://passport.healthapp.example/oauth/v1/credential";
    /**
     * Logout endpoint, on the same prefix as the ticket and credential endpoints above.
     */
    public static final String URL_EXIT_LOGIN="http://passport.healthapp.example/oauth/v1/logout";
    public static final String URL_TGT_STATUS="http://passport.healthapp.example/oauth/v1/getStatus";


    /**
     * 百科类相关
     */
    public static final String URL_FENMIANBAIKE="http://www.healthapp.example/resource/fenmianbaike/fenmianbaike.html";
    public static final String URL_XINSHENGERBAIKE="http://www.healthapp.example/resource/xinshengerbaike/xinshengerbaike.html";
    public static final String URL_YUEZIBAIKE="http://www.healthapp.example/resource/yuezibaike/yuezibaike.html";
    /**
     * Unlike its neighbours, this path uses mixed case in both the folder and the file name, so
     * the string must stay exactly as written.
     */
    public static final String URL_BEIYUNBAIKE="http://www.healthapp.example/resource/beiYunBaike/beiYunBaike.html";
    /**
     * These last two pages end in index.html instead of repeating the folder name as the file
     * name, as the four above do.
     */
    public static final String URL_YUNQIBAIKE="http://www.healthapp.example/pregnancy/index.html";
    public static final String URL_SHANSHIYUANZE="http://www.healthapp.example/shanshiyuanze/index.html";


    /**
     * 购买链接相关
     */
    public static final String  URL_BUY_MAIN="http://weidian.com/s/429415601?wfr=qfriend";
    /**
     * The item identifier and query parameters are part of the string, so this link points to one
     * fixed item.
     */
    public static final String  URL_BUY_BP="http://weidian.com/item.html?itemID=1834748912&p=0&wfr=qfriend";


    /**
     * 设备默认数值
     */
    public static final String DEVICE_DEFAULT_COUNT="1,1,1,1,1";


    /**
     * 时间选择类型
     */
    public static final int TIME_SELECT_TYPE_BIRTHDAY=1;//宝宝出生时间选择
    /**
     * The codes run from 1 to 4 and must stay distinct, since each one selects a different picker
     * case.
     */
    public static final int TIME_SELECT_TYPE_LASTPERIOD=2;//末次月经时间选择
    public static final int TIME_SELECT_TYPE_COMPARE_BIG=3;//时间对比（以验证是否大于某时间）
    public static final int TIME_SELECT_TYPE_COMPARE_SMALL=4;//时间对比（以验证是否小于某时间）



    /**
     * 用户状态
     */
    public static final String STATUS_GET_PREGNANT="备孕期";
    /**
     * The three labels cover three stages: preparing for pregnancy, pregnancy and parenting.
     */
    public static final String STATUS_GESTATION_PERIOD="怀孕期";
    public static final String STATUS_PARENTING_PERIOD="育儿期";

    /**
     * 存储ticket
     */
    public static final String TGT_ID="TGT_ID";
    /**
     * The stored key strings equal their constant names, except the food-history key, whose
     * constant name is spelled differently from its value.
     */
    public static final String TICKET="TICKET";

    }
