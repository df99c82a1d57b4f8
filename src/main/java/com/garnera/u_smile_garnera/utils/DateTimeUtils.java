/*
 * Date helpers for a calendar and cycle-tracking UI, nearly all passing dates as "yyyy-MM-dd"
 * strings and doing arithmetic with java.util.Calendar, whose lenient setters roll overflowing day
 * or month values into the next unit. Simple pieces (getSomeDay, daysBetween, isGreaterThanDate,
 * isTheSameMonth) are combined by calculateOvulateDate and calculateMensesDate. Those find the
 * cycle starts around a given day and expand each into a run of dates, then keep only dates in
 * that day's month. getMonth builds a month grid padded to whole weeks and records the index of
 * the requested day in the static selectPosition, which getSelectPosition later returns. Parse
 * failures are printed and the code carries on with whatever value it already holds.
 */
package com.garnera.u_smile_garnera.utils;

import com.garnera.u_smile_garnera.bean.pre.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
	/**
	 * One formatter instance shared by every method here that parses or formats through it,
	 * including isToday, getSomeDay and the cycle calculations.
	 */
	public static  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式



	/**
	 * Set only by getMonth, to the grid index whose date equals its argument; it stays -1 or keeps
	 * an older index when nothing matches.
	 */
	public static int selectPosition = -1;

	/**
	 * Gives each thread its own "yyyy-MM-dd" formatter; only isToday reads through it.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	public static int getSelectPosition(){
		return selectPosition;
	}
	
	
	//获取年龄
	public static int getBirthDayToAge(String birthDay){  
		// cal is first read for today's fields, then reused for the birth date, so these reads
		// must come before setTime.
		Calendar cal = Calendar.getInstance();  
		Date date = null;
        try {
        	date = dateFormat.parse(birthDay);  
        } catch (ParseException e) {
        	// An unparseable birthday falls back to now, so the age comes out as 0.
        	date = new Date();  
        }  

        int yearNow = cal.get(Calendar.YEAR);  
        int monthNow = cal.get(Calendar.MONTH) + 1;// 注意此处，如果不加1的话计算结果是错误的  
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);  
        cal.setTime(date);  
        int yearBirth = cal.get(Calendar.YEAR);  
        int monthBirth = cal.get(Calendar.MONTH) + 1;  
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;  
        // Subtracts a year if this year's birthday is still ahead, e.g. today 05-10 and born
        // 2000-05-11 gives 24 - 1 = 23.
        if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth)) {
            age--; // 今年生日还没到
        }
        return age;
	}
	

	public static int daysBetween(Date date1, Date date2) {
		SimpleDateFormat    sdf=   new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting and re-parsing drops the time of day, so both dates sit at local midnight
			// before they are subtracted.
			date1 = sdf.parse(sdf.format(date1));
			date2 = sdf.parse(sdf.format(date2));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);  
		long time1 = cal.getTimeInMillis();               
		cal.setTime(date2);  
		long time2 = cal.getTimeInMillis();         
		// Integer division truncates, so a gap one hour short of a whole day counts as one day
		// less.
		long between_days = (time2 - time1) / (1000 * 3600 * 24);           


		// A day count beyond the int range makes parseInt throw NumberFormatException.
		return Integer.parseInt(String.valueOf(between_days));



	}


	public static boolean isGreaterThanDate(String date1, String date2) {

		// True when date2 is the same day as date1 or later, i.e. the signed gap is zero or
		// positive.
		int result = daysBetween(date1,date2);

		if (result >= 0) {
			return true;
		}else if (result < 0) {
			return false;
		}
		return false;
	}


	public static int daysBetween(String date1, String date2) {
		SimpleDateFormat    sdf=   new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();  
		long time1 = 0;              
		try {
			// time1 is taken before date2 is parsed; if date2 fails to parse, cal still holds
			// date1 and the result is 0.
			cal.setTime(sdf.parse(date1));
			time1 = cal.getTimeInMillis();  
			cal.setTime(sdf.parse(date2));
		} catch (ParseException e) {
			e.printStackTrace();
		}             
		long time2 = cal.getTimeInMillis();         
		// Rounds rather than truncates, so a 23-hour span (0.958 days) counts as 1.
		long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));


		return Integer.parseInt(String.valueOf(between_days));



	}

	/**
	 * 根据日期返回添加的集合
	 * @param date
	 * @return
	 */
	public static ArrayList<DateEntity> getMonth(String date){

		ArrayList<DateEntity> result = new ArrayList<DateEntity>();

		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		try {
			// Parsing "yyyy-MM" reads only the year and month, so a full "yyyy-MM-dd" argument
			// also lands on day 1 of its month.
			calendar.setTime(df.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


		for (int i = 1; i <= maxDay; i++) {
			DateEntity dateEntity = new DateEntity();
			// Each entry is rebuilt as zero-padded "yyyy-MM-dd" so it can be compared with the
			// argument and passed to isToday.
			dateEntity.date = calendar.get(Calendar.YEAR) + "-" + addZero(calendar.get (Calendar.MONTH) + 1) + "-" + addZero(calendar.get(Calendar.DAY_OF_MONTH));
			dateEntity.million = calendar.getTimeInMillis();
			dateEntity.weekNum = calendar.get(Calendar.DAY_OF_WEEK);
			dateEntity.day = addZero(calendar.get(Calendar.DAY_OF_MONTH));
			dateEntity.weekName = getWeekName(dateEntity.weekNum);
			dateEntity.isToday = isToday(dateEntity.date);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			result.add(dateEntity);
		}


		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month starting on Wednesday (4) gets three
		// blank entries in front and Sunday starts a column.
		int weekNum = result.get(0).weekNum - 1;

		ILog.x(" : result.get(0).weekNum = " + result.get(0).weekNum);
		for (int i = 0; i < weekNum; i++) {
			DateEntity dateEntity = new DateEntity();
			result.add(0, dateEntity);
		}

		int i;
		for (i = 0; i < result.size(); i++) {
			// This runs after the front padding, so selectPosition is an index into the padded
			// grid that the caller displays.
			if (date.equals(result.get(i).date)) {
				selectPosition = i;
			}
		}

		//添加到end
		ILog.x(" : result.get(result.size()-1).weekNum = " + result.get(result.size()-1).weekNum);
		// Pads the end up to Saturday (7); blank entries have the default weekNum, so this must
		// run before any of them are appended.
		int weekEndNum = 7 - result.get(result.size()-1).weekNum;
		for (i = 0; i < weekEndNum; i++) {
			DateEntity dateEntity = new DateEntity();
			result.add(result.size(), dateEntity);
		}


		return result;

	}

	/**
	 * 根据日期获取月/日
	 * @param dateStr
	 * @return
	 */
	public static String dateExtract(String dateStr){
		// Keeps the month and day, so "2017-06-09" becomes "06/09"; the input must be at least ten
		// characters.
		dateStr = dateStr.substring(5,10).replace("-", "/");
		return dateStr;
	}

	/**
	 * 根据日期获取日
	 * @param dateStr
	 * @return
	 */
	public static int datetopositionExtract(String dateStr){
		// Expects dateExtract's "MM/dd" output, so "06/09" yields 9.
		int days = Integer.parseInt(dateStr.substring(3,5));
		return days;
	}

	/**
	 * 根据日期返回前几天的集合
	 * @param date
	 * @return
	 */
	public static ArrayList<String> getBeforeSomeDayDate(String date,int days){

		ArrayList<String> result = new ArrayList<String>();

		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			calendar.setTime(df.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}



		// Collects days + 1 dates counting back from date, so days = 2 gives three entries, with
		// date itself included.
		for (int i = 0; i <= days; i++) {
			String str = getSomeDay(date,-i);

			result.add(i,dateExtract(str));
		}

		// Reversed so the list runs from oldest to newest, e.g. "06/07", "06/08", "06/09".
		Collections.reverse(result);
		ILog.x("getBeforeSomeDayDate result = " + Arrays.toString(result.toArray()));
		return result;

	}

	/**
	 * 根据日期返回前几天的集合
	 * @param date
	 * @return
	 */
	public static ArrayList<String> getBeforeSomeDayDateTwo(String date,int days){

		ArrayList<String> result = new ArrayList<String>();

		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			calendar.setTime(df.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}



		// Same walk as getBeforeSomeDayDate, but keeps full "yyyy-MM-dd" strings.
		for (int i = 0; i <= days; i++) {
			String str = getSomeDay(date,-i);

			result.add(i,str);
		}

		Collections.reverse(result);
		ILog.x("getBeforeSomeDayDate result = " + Arrays.toString(result.toArray()));
		return result;

	}


  public static int getDayofWeek(String string_date){

	  Calendar c = Calendar.getInstance();
	  Date date = null;
		// An empty string means today; if parsing fails, c keeps the current time, so today's
		// weekday is returned.
		if(string_date.equals("")) {
			date = new Date(System.currentTimeMillis());
			c.setTime(date);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			try {
				date = sdf.parse(string_date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(date != null)
				c.setTime(new Date(date.getTime()));
		}
		return c.get(Calendar.DAY_OF_WEEK);

  }

	
	public static Date getFirstDayOfMonth(Date now){
		Calendar c=Calendar.getInstance();
		c.setTime(now);
		int y=c.get(Calendar.YEAR);
		int m=c.get(Calendar.MONTH);
		// Only year, month and day are reset, so the result keeps the time of day from now.
		c.set(y, m, 1);
		return c.getTime();
	}
	
	/*
	 * 获取当月的第一天
	 * @param year
	 * @param month
	 * @return
	 */
	public static String getFirstDayOfMonth(Integer year , Integer month){
		Calendar c=Calendar.getInstance();
		year = year==null ? c.get(Calendar.YEAR) : year;
		// month is 0-based like Calendar.MONTH, and a null year or month is taken from the current
		// date.
		month = month==null ? c.get(Calendar.MONTH) : month;
		
		c.set(year, month, 1);
		return dateFormat.format(c.getTime());
	}
	
	public static Date getLastDayOfMonth(Date now){
		Calendar c=Calendar.getInstance();
		c.setTime(now);
		int y=c.get(Calendar.YEAR);
		int m=c.get(Calendar.MONTH);
		c.set(y, m, 1);
		// roll changes the day without carrying into the month, so rolling day 1 back by one wraps
		// to the month's last day, e.g. February 1 of a leap year gives February 29.
		c.roll(Calendar.DATE, -1);
		return c.getTime();
	}
	
	/*
	 * 获取当月的最后一天
	 * @param year
	 * @param month
	 */
	public static String getLastDayOfMonth(Integer year , Integer month){
		Calendar c=Calendar.getInstance();
		year = year==null ? c.get(Calendar.YEAR) : year;
		month = month==null ? c.get(Calendar.MONTH) : month;
		
		c.set(year, month, 1);
		c.roll(Calendar.DATE, -1);
		return dateFormat.format(c.getTime());
	}
	
	
	/**
	 * 根据现有日期获取前几天的日期
	 * @param nowday  2017-06-09
	 * @param distanceDay  -1  昨天 distanceDay  1  明天 distanceDay
	 * @return
	 */
	public static String getOldDate(String nowday,int distanceDay) {
		SimpleDateFormat    sdf=   new SimpleDateFormat("yyyy-MM-dd");
		Date nowdate = null;
		try {
			nowdate  = sdf.parse(nowday);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(nowdate);
		// The lenient calendar carries overflow, so June 30 plus 1 becomes July 1.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + distanceDay);
		Date smalldate = null;
		try {
			smalldate = sdf.parse(sdf.format(cal.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println("前distanceDay天=="+distanceDay+"天=="+sdf.format(smalldate));
		return sdf.format(smalldate);
	}
	
	//month 从0开始
	public static int getMonthDays(int year,int month){  
        // month is 0-based here; values outside 0 to 11 fall through to -1.
        switch (month + 1) {  
                case 1:  
                case 3:  
                case 5:  
                case 7:  
                case 8:  
                case 10:  
                case 12:  
                    return 31;  
                case 2:  
                    // Gregorian leap rule: 1900 gives 28 days, 2000 gives 29.
                    if((year%4==0&&year%100!=0)||(year%400==0))//判断闰年  
                        return 29;  
                         else  
                        return 28;  
                case 4:  
                case 6:  
                case 9:  
                case 11:  
                    return 30;  
        }  
        return -1;  
    } 

	/*
	 * 判断是否为今天
	 */
	public static boolean isToday(String out) {
		Date outDate = null;
		try {
			outDate = dateFormat.parse(out);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date = new Date();
		// Both dates are formatted to "yyyy-MM-dd" strings, so the times of day are ignored; an
		// unparseable input returns false.
		if(outDate != null && dateFormater.get().format(date).equals(dateFormater.get().format(outDate))){
			return true;
		}
		return false;
	}

	public static String addZero(int num){
		// Pads single digits only: 5 becomes "05", 12 stays "12".
		return String.valueOf(num > 9 ? num : "0" + num);
	}


	/*
	 * 获取当前日期
	 */
	public static String getCurrDate() {
		Date nowdate = new Date(System.currentTimeMillis());
		return dateFormat.format(nowdate);
	}

	/*
	 * 按指定格式获取当前日期
	 */
	public static String getCurrDate(String str) {
		// str is any SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(str);
		Date nowdate = new Date(System.currentTimeMillis());
		return sdf.format(nowdate);
	}
	
	public static String formatDate(String date,String opt) {
		SimpleDateFormat    sdf=   new SimpleDateFormat(opt);

		Date date2 = null;
		try {
			// Parsing and re-formatting with the same pattern normalises the text, e.g. leniently
			// carried day values.
			date2 = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return sdf.format(date2);
	}	
	
	/**
	 * 替换日期替换成中文
	 */
	public static String replaceToCn(String date) {
		if(date != null){
		if (date.contains("-")) {
			// The first hyphen becomes 年 and the second 月, and 日 is appended: "2017-06-09" becomes
			// "2017年06月09日".
			date = date.replaceFirst("-", "年");
			date = date.replace("-", "月")+"日";
		} 
		}
		return date;
	}
	
	/**
	 * 舍弃日期替换成中文
	 */
	public static String removeCn(String text) {
		if(text != null){
			if (text.contains("-")) {
				// Removes hyphens and any run of CJK ideographs, so both "2017-06-09" and
				// "2017年06月09日" become "20170609".
				text = text.replaceAll("-", "");
			} 
			text = text.replaceAll("[\u4e00-\u9fa5]+", "");
		}
		return text;
	}
	
	
	/**
	 * 获得预产期
	 */
	public static String getBabyDay(String lastTime) {
		// Reads fixed positions of a "yyyy-MM-dd" string, then adds nine months and seven days.
		int yyyy = Integer.valueOf(lastTime.substring(0,4));
		int mm = Integer.valueOf(lastTime.substring(5,7));
		int dd = Integer.valueOf(lastTime.substring(8,10));
		mm = mm+9;
		if(mm>12){
			mm = mm-12;
			++yyyy;
		}
		int day = getDaysByYearMonth(""+yyyy,""+mm);
		dd = dd+7;
		// 2017-05-28: nine months gives February 2018, which has 28 days, and 28 + 7 = 35 carries
		// to 2018-03-07.
		if(dd>day){
			++mm;
			dd = dd-day;
			if(mm>12){
				mm = mm-12;
				++yyyy;
			}
		}
		String yy = yyyy+"",mo = (mm<10? "0"+mm:mm+""),da = (dd<10? "0"+dd:dd+"");
		return (""+yy+"-"+mo+"-"+da);
	}
	
	public static int getDaysByYearMonth(String year,String month){
		int y =  Integer.parseInt(year);
		int m =  Integer.parseInt(month);
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, y);
		// month is 1-based here, hence m - 1; the roll from day 1 then yields the last day of that
		// month.
		a.set(Calendar.MONTH, m - 1);
		a.set(Calendar.DATE, 1);
		a.roll(Calendar.DATE, -1);
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}
	/**
	 * 获取指定日期前后若干天的日期
	 */
	public static String getSomeDay(String nowdate,int changeday){
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(nowdate));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Lenient carrying crosses month and year bounds, e.g. 2017-03-01 with -1 gives
		// 2017-02-28.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+changeday);
		Date ss = c.getTime();
		return dateFormat.format(ss);
	}
	public static String getSomeMonthDay(String nowdate,int changeMonth){
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(nowdate));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// The day is kept, so 2017-01-31 plus one month overflows to 2017-03-03.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH)+changeMonth);
		Date date2 = c.getTime();
		return dateFormat.format(date2);
	}
	public static String getSomeMonthDayCn(String nowdate,int changeMonth){
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(nowdate));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		c.set(Calendar.MONTH, c.get(Calendar.MONTH)+changeMonth);
		Date date2 = c.getTime();
		
		// The same month shift as getSomeMonthDay, printed as year and month with 年 and 月.
		return new SimpleDateFormat("yyyy年MM月").format(date2);
	}
	/**
	 * 获取 排卵期开始日到 排卵期结束
	 */
	public static ArrayList<String> getOvulateDate(String startDate,int cycle){
		ArrayList<String> daylist = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(startDate));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Positions the calendar one day before start + cycle - 19, since each loop step advances
		// it before reading.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+cycle-14-6);
		// Always ten days: for a 28-day cycle starting 06-01, the run covers 06-10 to 06-19.
		for(int i=0;i<10;i++){
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
			String day = dateFormat.format(c.getTime());
			ILog.x("OvulateDate day = "+day);
			daylist.add(day);
		}
		
		return daylist;
	}
	/**
	 * 获取 月经期开始日到 月经期结束
	 */
	public static ArrayList<String> getMensesDate(String startDate,int cycle,int mensesDay){
		ArrayList<String> daylist = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(startDate));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Positions the calendar one day before start + cycle, so the first date read is the start
		// of the following cycle.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+cycle-1);
		ILog.x("lastMenses = "+startDate);
		ILog.x("mensesCircle = "+cycle);
		// With start 06-01, cycle 28 and mensesDay 5 the run covers 06-29 to 07-03; mensesDay of 0
		// or less gives an empty list.
		for(int i=0;i<mensesDay;i++){
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
			String day = dateFormat.format(c.getTime());
			ILog.x("MensesDate day = "+day);
			daylist.add(day);
		}
		return daylist;
	}
	/**
	 * 判断两个日期是否同月
	 */
	public static boolean isTheSameMonth(String date1,String date2){
		Calendar c = Calendar.getInstance();
		Calendar d = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(date1));
			d.setTime(dateFormat.parse(date2));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int year1 = c.get(Calendar.YEAR);
		int year2 = d.get(Calendar.YEAR);
		int month1 = c.get(Calendar.MONTH);
		int month2 = d.get(Calendar.MONTH);
		// Only the year and month are compared; a date that fails to parse is compared as the
		// current time.
		if(year1 == year2 && month1 == month2){
			return true;
		}
		return false;
	}
	/**
	 * 获取某年某月第一天
	 */
	public static String getMonthFirstDate(String date){
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(date));
			c.set(Calendar.DATE, 1);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateFormat.format(c.getTime());
	}
	/**
	 * 获取某年某月最后一天
	 */
	public static String getMonthLastDate(String date){
		// Going through day 1 first avoids the overflow getSomeMonthDay has on long days:
		// 2017-02-15 becomes 2017-02-01, then 2017-03-01, then 2017-02-28.
		return getSomeDay(getSomeMonthDay(getMonthFirstDate(date), 1), -1);
	}
	/**
	 * 计算与指定日期同月的排卵期日期
	 */
	public static ArrayList<String> calculateOvulateDate(String lastMenses,String nowdate,int mensesCircle){
		ArrayList<String> ovulateList = new ArrayList<String>();
		//当前时间和最后一次经期 时间差
		int distanceDays = daysBetween(lastMenses,nowdate);
		ILog.x("distanceDays = " + distanceDays);
		//距下次经期开始的天数
		int forRing = mensesCircle - distanceDays%mensesCircle;
		if(forRing == 0){
			return null;
		}
		//下次经期开始日期
		String thisCycleDay = getSomeDay(nowdate, forRing);
		
		//前一个周期开始日期
		String lastCycleDay = getSomeDay(thisCycleDay, -mensesCircle);
		
		//前两个周期开始日期
		String beforeLastCycleDay = getSomeDay(lastCycleDay, -mensesCircle);
		
		//后一个周期开始日期
		String nextCycleDay = getSomeDay(thisCycleDay, mensesCircle);
		//只计算最后一次经期之后的周期
		if(isGreaterThanDate(lastMenses, thisCycleDay)){
			ovulateList.addAll(getOvulateDate(thisCycleDay,mensesCircle));
		}
		if(isGreaterThanDate(lastMenses, lastCycleDay)){
			ovulateList.addAll(getOvulateDate(lastCycleDay,mensesCircle));
		}
		if(isGreaterThanDate(lastMenses, beforeLastCycleDay)){
			ovulateList.addAll(getOvulateDate(beforeLastCycleDay,mensesCircle));
		}
		if(isGreaterThanDate(lastMenses, nextCycleDay)){
			ovulateList.addAll(getOvulateDate(nextCycleDay,mensesCircle));
		}
		// remove(Object) deletes the first equal string, and i-- makes the loop recheck the index
		// the next element moved into.
		for(int i=0;i<ovulateList.size();i++){
			//判断是否是同月
			if(!isTheSameMonth(ovulateList.get(i),nowdate)){
				ovulateList.remove(ovulateList.get(i));
				i--;
			}
		}
		return ovulateList;
	}
	/**
	 * 计算与指定日期同月的月经期日期
	 */
	public static ArrayList<String> calculateMensesDate(String lastMenses,String nowdate,int mensesCircle,int mensesDay){
		ArrayList<String> mensesList = new ArrayList<String>();
		//当前时间和最后一次经期 时间差
		int distanceDays = daysBetween(lastMenses, nowdate);
		ILog.x("distanceDays = " + distanceDays);
		//距下次经期开始的天数
		int forRing = mensesCircle - distanceDays%mensesCircle;
		if(forRing == 0){
			return null;
		}
		//下次经期开始日期
		String thisCycleDay = getSomeDay(nowdate, forRing);
		
		//前一个周期开始日期
		String lastCycleDay = getSomeDay(thisCycleDay, -mensesCircle);
		
		//前两个周期开始日期
		String beforeLastCycleDay = getSomeDay(lastCycleDay, -mensesCircle);
		
		//后一个周期开始日期
		String nextCycleDay = getSomeDay(thisCycleDay, mensesCircle);
		//只计算最后一次经期之后的周期
		if(isGreaterThanDate(lastMenses, thisCycleDay)){
			// getMensesDate returns the period one cycle after its start, so the lastCycleDay call
			// yields the period at thisCycleDay.
			mensesList.addAll(getMensesDate(thisCycleDay,mensesCircle,mensesDay));
		}
		if(isGreaterThanDate(lastMenses, lastCycleDay)){
			mensesList.addAll(getMensesDate(lastCycleDay,mensesCircle,mensesDay));
		}
		if(isGreaterThanDate(lastMenses, beforeLastCycleDay)){
			mensesList.addAll(getMensesDate(beforeLastCycleDay,mensesCircle,mensesDay));
		}
		if(isGreaterThanDate(lastMenses, nextCycleDay)){
			mensesList.addAll(getMensesDate(nextCycleDay,mensesCircle,mensesDay));
		}
		// lastMenses' own period is added separately: in the example it adds 06-01 to 06-05, and
		// after the month filter June also keeps 06-29 and 06-30.
		if(isTheSameMonth(lastMenses,nowdate)){
			for(int j=0;j<mensesDay;j++){
				mensesList.add(getSomeDay(lastMenses, j));
			}
		}
		for(int i=0;i<mensesList.size();i++){
			//判断是否是同月
			if(!isTheSameMonth(mensesList.get(i),nowdate)){
				mensesList.remove(mensesList.get(i));
				i--;
			}
		}
		return mensesList;
	}

	/**
	 * 日期转时间戳
	 * @param time
	 * @return
	 */
	public static String dateToStamp(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = simpleDateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// time must match "yyyy-MM-dd HH:mm:ss"; otherwise date stays null when getTime is called.
		long ts = date.getTime();

		// While the millisecond count has 13 digits, its first ten are the whole seconds.
		String res = String.valueOf(ts).substring(0,10);
		return res;
	}
	
	public static  int getTimesmorning(){
		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// The local start of today in seconds, cast to int.
		int morning= (int) (cal.getTimeInMillis()/1000);
		return morning;
	}


	public static String dateToStampStart(String time) {
		// A string that already has a time part gives an empty result instead of a timestamp.
		if (time.contains(":")){
			return "";
		}

		String s = time + " 00:00:00";
		ILog.x("dateToStampStart s = "+s);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long ts = date.getTime();

		String res = String.valueOf(ts);
		ILog.x("dateToStampStart res = "+res);
		return String.valueOf(ts).substring(0,10);
	}
	
	
	public static String dateToStampEnd(String time) {
		if (time.contains(":")){
			return "";
		}

		// The same as dateToStampStart but at the last second of the day, so normally 86399
		// seconds later.
		String s = time + " 23:59:59";
		ILog.x("dateToStampStart s = "+s);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long ts = date.getTime();

		String res = String.valueOf(ts);
		ILog.x("dateToStampStart res = "+res);
		return String.valueOf(ts).substring(0,10);
	}
	
	/**
	 * 时间戳转日期
	 * @param time
	 * @return
	 */
	public static String stampToDate(String time){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String res;
		// time is read as milliseconds, unlike the ten-digit seconds strings the dateToStamp
		// methods return.
		long lt = Long.valueOf(time);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	/*
	 * 根据日期数返回星期
	 * 周一到周日
	 */
	public static String getWeekName(int weekNum){
		String weekstring = "";
		// Follows Calendar.DAY_OF_WEEK numbering, with 1 as Sunday; any other value gives an empty
		// string.
		switch (weekNum) {
			case 1:
				weekstring = "周日";
				break;
			case 2:
				weekstring = "周一";
				break;
			case 3:
				weekstring = "周二";
				break;
			case 4:
				weekstring = "周三";
				break;
			case 5:
				weekstring = "周四";
				break;
			case 6:
				weekstring = "周五";
				break;
			case 7:
				weekstring = "周六";
				break;
		}
		return weekstring;
	}
	
}
