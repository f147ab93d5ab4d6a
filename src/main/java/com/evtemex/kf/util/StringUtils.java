/*
 * Holds stateless helpers for checking, masking, converting and formatting strings, dates and code
 * values for display. Most methods map an int or string code to a fixed label, with a fallback for
 * unknown codes. isFastDoubleClick is the one stateful member: it keeps the last accepted click
 * time in a static field shared by all callers.
 */
package com.evtemex.kf.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Needs word characters before and after the "@" and at least one dot in the domain part.
     */
    private final static Pattern emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
   private static final String PHONE = "^1[3,4,5,7,8]\\d{9}$";
   private static final String PHONE1 = "^[5,6,9]\\d{7}$";


    /**
     * Returns true for null, "" and strings made only of whitespace.
     */
    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input.trim()))
            return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * The length picks the pattern. Strings longer than 10 characters must match the 11-digit form
     * that starts with 1, and shorter ones must match the 8-digit form. A null argument throws
     * NullPointerException.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
    	if(phoneNumber.length()>10){
    		return phoneNumber.matches(PHONE);
    	} else {
    		return phoneNumber.matches(PHONE1);
    	}
	}
    
    public static boolean isEmail(String email) {
        if (email == null || email.trim().length() == 0)
            return false;
        return emailer.matcher(email).matches();
    }

    public static String replacePhoneStar(String phone){
        // The first part keeps the first 3 characters, so "13812345678" becomes "138****5678".
        // Input shorter than 7 characters throws.
        return phone.substring(0, phone.length() - phone.substring(3).length())
                + "****" + phone.substring(7);
    }

    public static String replaceIdStar(String id){
        // Keeps the first 6 characters, puts 9 stars in place of characters 6 to 14, and keeps the
        // rest. An 18-character ID comes out as 6 characters, 9 stars and the last 3. Input
        // shorter than 15 characters throws.
        return id.substring(0,id.length()-id.substring(6).length())+"*********"+id.substring(15);
    }
    
    /**
     * 防止快速点击
     */
    private static long lastClickTime;
    
    /**
     * Returns true when called again within 500 ms of the last accepted click. lastClickTime moves
     * only on accepted clicks, so a burst of taps keeps being rejected until 500 ms have passed
     * since the first one. A zero or negative gap counts as accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 500) {
            return true;
        }     
        lastClickTime = time;
        return false;   
    }
    
    
    /**
     * 适配字体大小
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest integer: 33 px at a scaledDensity of
        // 2.0 gives 16.5 + 0.5 = 17.
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * The longer units use 31-day months, so a "year" here is 372 days.
     */
    private static final long year = 12L * 31L * 24L * 60L * 60L * 1000L;

    private static final long month = 31L * 24 * 60 * 60 * 1000L;

    private static final long day = 24 * 60 * 60 * 1000;

    private static final long hour = 60 * 60 * 1000;

    private static final long minute = 60 * 1000;

	@SuppressLint("SimpleDateFormat")
	public static String getTimeFormatText(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date ordate = null;
		try {
			ordate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (ordate == null) {
			return null;
		}
		long diff = new Date().getTime() - ordate.getTime();
		long r = 0;
		if (diff > year) {
			r = (diff / year);
			return r + "年前";
		}
		if (diff > month) {
			r = (diff / month);
			return r + "个月前";
		}
		if (diff > day) {
			r = (diff / day);
			return r + "天前";
		}
		if (diff > hour) {
			r = (diff / hour);
			return r + "个小时前";
		}
		if (diff > minute) {
			r = (diff / minute);
			return r + "分钟前";
		}
		return "刚刚";
	}
	
	/**
	 * 获取百分比
	 * @param x  被除数
	 * @param y  相除的  除数
	 */
	public static String getPercent(int x,int y) { 
		double baiy = x * 1.0;  
		double baiz = y * 1.0; 
		// The DecimalFormat "%" pattern multiplies by 100 and drops the fraction digits, so x=1
		// and y=3 give "33%".
		double fen = baiy / baiz; 
		DecimalFormat df1 = new DecimalFormat("##%");   
		return df1.format(fen);
	} 
	
	public static String getStringForDefault(String str){
		// Null, "" and the literal text "null" all become "0".
		return str == null || str.equals("") || str.equals("null")?"0":str;
	}
	
	/**
	 * 获取当天日期，页面显示日期格式使用
	 */
	public static String getCurrentDate(){

		Calendar c = Calendar.getInstance();  
		int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DATE);
	
		// Calendar.MONTH counts from 0, hence the +1. Months and days are not zero-padded.
		return year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
	}
	
	public static String getCurrentDateNoDay(){  
		Calendar c = Calendar.getInstance();  
		int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
	
		return year+"-"+(monthOfYear+1);
	}
	
/**
 * 获取指定日期afterLong天之后的日期
 */
	
	public static String getAfterDate(int year,int monthOfYear,int dayOfMonth,int afterLong){
		Calendar cal = Calendar.getInstance();
		// monthOfYear must count from 0 in the same way as Calendar.MONTH. The add that follows
		// carries over into later months and years, and a negative afterLong moves backwards.
		cal.set(year, monthOfYear, dayOfMonth);
		//在原来基础上加上 afterLong天数
		cal.add(Calendar.DAY_OF_YEAR, afterLong);
		//在转化成字符串格式
		String strDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
		return strDate;
	}
	/**
	 * 改变文字颜色
	 * @param color 十六进制颜色编码
	 * @param content  改变颜色的文字内容
	 */
	public static String changeStringColor (String color, String content){
		
		// Builds an HTML font tag for the caller to render as styled text. Neither argument is
		// escaped.
		return "<font color='"+color+"'>"+ content+"</FONT>";
	}
	
	/**
	 * 拼装格式化文字
	 */
	public static String fromatText(Context context,int resId,Object... text){
		String formatText = context.getResources().getString(resId);
		// The arguments fill the format placeholders in the string resource in order.
		return String.format(formatText, text);
	}
	
	public static String unitText(String type){
		String unit;
		if(TextUtils.isEmpty(type)){
			unit = "";
		}else {
			
		// The code must be numeric, otherwise Integer.valueOf throws NumberFormatException.
		// Unknown numbers fall back to the same unit as code 1.
		switch (Integer.valueOf(type)) {
		case 1:
			unit = "头";
			break;
		case 2:
			unit = "只";
			break;
		case 3:
			unit = "条";
			break;
		case 4:
			unit = "斤";
			break;
		default:
			unit = "头";
			break;
		}
		}
		return unit;
	}
	public static String textUnit(String text){
		String unit;
		// Reverses unitText. Unknown text falls back to "1", and a null argument throws
		// NullPointerException.
		unit = text.equals("头")?"1":
			   text.equals("只")?"2":
			   text.equals("条")?"3":
			   text.equals("斤")?"4":"1";
		return unit;
	}
	
	public static String statusType(int type){
		String status;
		switch (type) {
		case -1:
			status = "未提交";
			break;
		case 0:
			status = "未检查";
			break;
		case 1:
			status = "检查中";
			break;
		case 2:
			status = "已检查";
			break;
		default:
			// Unknown statuses show the same label as status 0.
			status = "未检查";
		}
		return status;
	}
	
	public static String moneyType(int type,double money){
		String m;
		switch (type) {
		case 1://奶量收入
			// Types 1 to 4 get a minus sign and type 5 a plus, using double-to-string conversion,
			// so 12.5 becomes "-12.5". Unknown types give "".
			m = "-"+money;
			break;
		case 2://精料销售
			m = "-"+money;
			break;
		case 3://预支费用
			m = "-"+money;
			break;
		case 4://其它费用
			m = "-"+money;
			break;
		case 5://返利
			m = "+"+money;
			break;
		default:
			m = "";
		}
		return m;
		
	}
	
	public static String detailType(int type){
		String detail;
		switch (type) {
		case 1://奶量收入
			// Only types 2, 3 and 5 get a "查看" link label. Every other type gets "".
			detail = "";
			break;
		case 2://精料销售
			detail = "查看";
			break;
		case 3://预支费用
			detail = "查看";
			break;
		case 4://其它费用
			detail = "";
			break;
		case 5://返利
			detail = "查看";
			break;
		default:
			detail = "";
		}
		return detail;
		
	}
	
	public static int strToInt(String str){
		// Empty or null input gives 0. Other non-numeric text throws NumberFormatException.
		return TextUtils.isEmpty(str)?0:Integer.valueOf(str);
	}
	
	public static double strToDouble(String str){
		// Empty or null input gives 0.0. Other non-numeric text throws NumberFormatException.
		return TextUtils.isEmpty(str)?0:Double.valueOf(str);
	}
	
	/**
	 * 列表结果变成，号分隔
	 */
	public static String getCommaResult(List<String> resultList){
		String result = "";
		for(int i=0;i<resultList.size();i++){
			// Only the last item is added without a trailing comma, so ["a","b"] gives "a,b" and
			// an empty list gives "".
			if(i == resultList.size()-1){
				result += resultList.get(i);
			}else {
				result += resultList.get(i)+",";
			}
		}
		return result;
	}
	
	public static String titles(int level,String user){
		String prex = "";
		switch (level) {
		case 0:
			prex = "一级";
			break;
		case 1:
			prex = "二级";
			break;
		case 2:
			prex = "三级";
			break;
		case 3:
			prex = "四级";
			break;
		case 4:
			prex = "五级";
			break;
		case 5:
			prex = "六级";
			break;
		case 6:
			prex = "七级";
			break;
		case 7:
			prex = "八级";
			break;
		case 8:
			prex = "九级";
			break;
		case 9:
			prex = "十级";
			break;
		default:
			break;
		}
		// Levels 0 to 9 get a prefix one higher than the level number. Any other level gets no
		// prefix, but the colon is still added.
		return prex+user+":";
	}
	
	
	public static String checkType(int checkType){
		String type = "";
		switch (checkType) {
		case 3:
			type = "拜访客户";
			break;
		case 4:
			type = "拜访经销商";
			break;
		case 5:
			type = "实证报告客户";
			break;
		case 6:
			type = "实证报告服务站";
			break;
		case 7:
			type = "洽谈会";
			break;
		case 8:
			type = "会议";
			break;
		case 9:
			type = "采食量跟踪表(客户)";
			break;
		case 10:
			type = "采食量跟踪表(服务站)";
			break;
		case 11:
			type = "月报";
			break;
		case 12:
			type = "日报";
			break;
		case 15:
			type = "其他工作";
			break;
		case 16:
			type = "考勤签到";
			break;
        case 17:
            type = "住宿签到";
            break;
		default:
			break;
		}
		// Codes not listed, such as 13 and 14, give "".
		return type;
	}
	
	
	public static String checkTypeName(int checkType,String name){
		// A null name is replaced with "" so that the concatenation below does not show the word
		// "null".
		if(name == null){
			name = "";
		}
		String string = "";
		switch (checkType) {
		case 3:
			string= "拜访客户："+name;
			break;
		case 4:
			string= "拜访经销商："+name;
			break;
		case 5:
			string= "客户："+name;
			break;
		case 6:
			string= "服务站："+name;
			break;
		case 7:
			string= "洽谈对象："+name;
			break;
		case 8:
			string= "会议对象："+name;
			break;
		case 9:
			string= "客户："+name;
			break;
		case 10:
			string= "服务站："+name;
			break;
		case 11:
			// Codes 11, 12 and 15 to 17 have a label in checkType but show no name line here.
			string= "";
			break;
		case 12:
			string= "";
			break;
		case 15:
			string= "";
			break;
		case 16:
			string= "";
			break;
		case 17:
            string= "";
            break;
		default:
			break;
		}
		return string;
	}
	
	public static String useTypeName(int useType){
		
		String useTypeName = "";
		switch (useType) {
		case 1:
			useTypeName = "使用客户";
			break;
		case 2:
			useTypeName = "潜在客户";
			break;
		case 3:
			useTypeName = "丢弃客户";
			break;
		default:
			// Unknown codes show the same label as code 1.
			useTypeName = "使用客户";
			break;
		
		}
		
		return useTypeName;
	}

	public static String changeNullToNo(String nullString) {
		// Empty, null and the literal text "null" all become "无". The empty check comes first and
		// cannot throw, because "".equals(null) is false.
		if("".equals(nullString) || nullString==null || "null".equals(nullString)){
			nullString="无";
		}
		return nullString;
	}
}
