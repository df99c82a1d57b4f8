/*
 * Static helpers for turning strings into other forms: MD5 hex digests, comma-separated values to
 * and from arrays and lists, epoch-millisecond timestamps to date text, and checks for email,
 * mobile number and password. It also styles text with spans and sets HTML on a TextView. The
 * methods share no state. Several of them log through ILog.x as they go.
 */
package com.garnera.u_smile_garnera.utils;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Formats the current moment in the device's default time zone, with a 24-hour clock, so the
     * result always has the form yyyy-MM-dd HH:mm:ss.
     */
    public static String gettime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String gettime = format.format(new Date());
        return gettime;
    }

    /**
     * check string null or not
     *
     * @param s
     * @return <ul>
     * <li>if string is null, blank or "null", return true</li>
     * <li>otherwise, return false</li>
     * </ul>
     */
    public static boolean isEmpty(String s) {
        // Both checks trim first, so "  null  " counts as empty. The match is case-sensitive, so
        // "NULL" or "Null" does not.
        return (s == null || s.trim().length() == 0 || s.trim().equals("null"));
    }

    public static boolean notEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Returns null when isEmpty(str) is true, so the literal text "null" also gives null. Returns
     * "" if the digest cannot be created, and otherwise 32 lowercase hex characters.
     */
    public static String makeSHA1(String str) {
        if (isEmpty(str)) {
            return null;
        }
        MessageDigest sh;
        try {
            // The digest algorithm used here is MD5, which gives 16 bytes.
            sh = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] hochar = str.toCharArray();
        byte[] hobyte = new byte[hochar.length];
        for (int i = 0; i < hochar.length; i++) {
            // Keeps only the low 8 bits of each char; for ASCII input these equal the UTF-8 bytes.
            hobyte[i] = (byte) hochar[i];
        }
        byte[] key = sh.digest(hobyte);
        StringBuffer hs = new StringBuffer();
        String input = "";
        for (int i = 0; i < key.length; i++) { //不足两位的前面补0
            // Masking with 0xFF turns a negative byte into 0..255 before it is converted. For
            // example, byte -1 becomes "ff" rather than "ffffffff".
            input = Integer.toHexString(0xFF & key[i]);
            if (input.length() < 2) {
                hs.append("0");
            }
            hs.append(input);
        }
        return hs.toString();
    }

    /**
     * 判断是否含有数字
     *
     * @return
     */
    public static boolean hasDigit(String content) {
        boolean flag = false;
        // matches() must cover the whole string, so the leading and trailing .* let a digit appear
        // anywhere. Because . does not match line breaks, a digit after a newline is not found.
        String regex = ".*\\d+.*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        if (m.matches()) {
            flag = true;
        }
        return flag;
    }

    /**
     * 取出数字的字符串
     *
     * @return
     */
    public static String getNumbers(String content) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(content);
        // Removes every character that is not an ASCII digit, so "a1b2-3" becomes "123". The
        // trim() after it has nothing left to remove.
        String all = matcher.replaceAll("");//replaceAll() 方法使用给定的参数replacement 替换字符串所有匹配给定的正则表达是的子字符串
        return all.trim();
    }


    /**
     * Counts non-overlapping matches by cutting the string after each match and recursing on the
     * rest. For example, "aaaa" with key "aa" gives 2, not 3.
     */
    public static int countStr(String str, String key) {
        if (str.indexOf(key) == -1) {
            return 0;
        } else {
            if (str.indexOf(key) != -1) {
                String tempStr = str.substring(str.indexOf(key) + key.length());
                return 1 + countStr(tempStr, key);
            }
        }
        return 0;
    }

    public static boolean isJson(String json) {
        try {
            // The result is thrown away; only whether parsing throws JsonSyntaxException decides
            // the answer.
            new Gson().fromJson(json, Object.class);
            return true;
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * 判断邮箱是否合法
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        if (null == email || "".equals(email)) return false;
        // Needs word characters, an @, and at least one dot after the domain part, each joined by
        // single -, + or . characters. For example, "a.b@c-d.com" matches and "a@b" does not.
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");//复杂匹配
        Matcher m = p.matcher(email);
        return m.matches();
    }


    /**
     * 验证手机号
     */
    //正则表达式：验证手机号
    public static boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 ASCII digits starting with 1, with no spaces or + prefix. A null
        // argument throws from matcher().
        Pattern p = Pattern.compile("[1]\\d{10}");

        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    /**
     * 验证是否是6到20位数字或者字母，包括数字与字母的组合，不能是汉字
     *
     * @return
     */
    public static boolean rexCheckPassword(String password) {
        // Accepts only ASCII letters and digits, 6 to 20 of them. "abc123" passes, "abc12" is too
        // short and "abc 123" fails on the space.
        String regExp = "^([A-Z]|[a-z]|[0-9]){6,20}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * 字符串转十六进制
     *
     * @param s
     * @return
     */
    public static String convertStringtoHex(String s) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append("(byte)0x");
            // Uses the char's UTF-16 value without padding, so "A\n" gives
            // "(byte)0x41,(byte)0xA,". Every entry, including the last, ends with a comma.
            String s4 = Integer.toHexString(c).toUpperCase();
            sb.append(s4);
            sb.append(",");
        }
        ILog.x("sb = " + sb.toString());
        return sb.toString();
    }


    /**
     * 时间戳转化为时间格式
     *
     * @param times
     * @return
     */
    public static String convertTime(long times) {
        String result = "";
        String dateAdd = "";
        Date dt = new Date(times);
        try {
            // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
            // The output uses the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//这个是你要转成后的时间的格式
            dateAdd = sdf.format(dt);   // 时间戳转换成时间
            result = dateAdd;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //返回年月
    public static String convertTimeReturnYearMonth(long times) {
        String result = "";
        String dateAdd = "";
        Date dt = new Date(times);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");//这个是你要转成后的时间的格式
            dateAdd = sdf.format(dt);   // 时间戳转换成时间
            result = dateAdd;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //返回日
    public static String convertTimeReturnDays(long times) {
        String result = "";
        String dateAdd = "";
        Date dt = new Date(times);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd日");//这个是你要转成后的时间的格式
            dateAdd = sdf.format(dt);   // 时间戳转换成时间
            result = dateAdd;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //返回周几
    public static String convertTimeReturnWeek(long times) {
        String result = "";
        String dateAdd = "";
        Date dt = new Date(times);
        try {
            // "EE" gives the short weekday name in the device's default locale, so the text
            // changes with the language setting.
            SimpleDateFormat sdf = new SimpleDateFormat("EE");//这个是你要转成后的时间的格式
            dateAdd = sdf.format(dt);   // 时间戳转换成时间
            result = dateAdd;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 毫秒时间戳文本
    public static String convertTimeReturnYearMonth(String times) {
        // Expects epoch milliseconds as decimal text. Non-numeric input, or a null argument, makes
        // Long.parseLong throw NumberFormatException.
        return convertTimeReturnYearMonth(Long.parseLong(times));
    }

    public static String convertTimeReturnDays(String times) {
        return convertTimeReturnDays(Long.parseLong(times));
    }

    public static String convertTimeReturnWeek(String times) {
        return convertTimeReturnWeek(Long.parseLong(times));
    }

    public static List<List<String>> stringMapToStringList(Map<String, List<String>> map) {
        List<List<String>> list = new ArrayList<>();
        // The outer list follows the map's keySet iteration order, so for a HashMap the order is
        // not defined. Only the values are kept; the keys are dropped.
        for (String key : map.keySet()) {
            List<String> value = map.get(key);
            ILog.x("map key = " + key);
            ILog.x("map value = " + Arrays.toString(value.toArray()));
            list.add(value);
        }
        return list;
    }

    public static SpannableString modifyTextColor(String text, int start, int count, int color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The span covers [start, start + count). setSpan throws IndexOutOfBoundsException if that
        // range goes past text.length().
        spannableString.setSpan(span, start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //text代表你需要修改的字符串，第7到第9位字符变为绿色，字体大小为start；end未使用。
    public static SpannableString modifyTextSizeColor(String text, int start, int end) {


        SpannableString sp = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.GREEN);
        // AbsoluteSizeSpan(int) takes pixels, not sp, so the size does not follow the user's font
        // scale.
        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(start);//文字大小
        // The range 7 to 9 is exclusive at the end, so only the characters at index 7 and 8 are
        // styled. The text must be at least 9 characters long, or setSpan throws.
        sp.setSpan(span, 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(span2, 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static void setHtmlTextToTextView(TextView textView, String htmlText) {

        // Html.fromHtml(String, int) exists only from API 24. FROM_HTML_MODE_LEGACY matches what
        // the one-argument form does on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(htmlText));
        }
    }

    /**
     * Fills the caller's array in place from the first index onward and leaves the remaining slots
     * unchanged. For example, "3,5" into int[4] gives [3,5,0,0]. The array must hold every value.
     */
    public static void stringToArrays(String string, int[] array) {
        if (string != null && string.length() > 0) {
            if (string.contains(",")) {
                String dataArray[] = string.split(",");
                for (int i = 0; i < dataArray.length; i++) {
                    // Integer.valueOf rejects spaces, so "1, 2" throws NumberFormatException.
                    // split drops trailing empty parts, so "1,2," fills two slots.
                    array[i] = Integer.valueOf(dataArray[i]);
                }
            } else {
                array[0] = Integer.valueOf(string);
            }
            ILog.x(" : arrys =" + Arrays.toString(array));
        }
    }

    public static void stringToArrays(String string, String[] array) {
        if (string != null && string.length() > 0) {
            if (string.contains(",")) {
                String dataArray[] = string.split(",");
                for (int i = 0; i < dataArray.length; i++) {
                    array[i] = dataArray[i];
                }
            } else {
                array[0] = string;
            }
            ILog.x(" : arrys =" + Arrays.toString(array));
        }
    }

    /**
     * Appends to the caller's list. In the comma branch, values already in the list, or repeated
     * in the input, are skipped, so "a,b,a" adds a and b once. A lone value without a comma is
     * appended as is.
     */
    public static void stringToList(String string, List<String> list) {
        if (string != null && string.length() > 0) {
            if (string.contains(",")) {
                String dataArray[] = string.split(",");
                for (int i = 0; i < dataArray.length; i++) {
                    if (!list.contains(dataArray[i])) {
                        list.add(dataArray[i]);
                    }
                }
            } else {
                list.add(string);
            }
            ILog.x(" : list =" + Arrays.toString(list.toArray()));
        }
    }

    // Integer codes (List<Integer>); varargs so that String and raw lists still pick the method above.
    @SafeVarargs
    public static void stringToList(String string, List<Integer>... list) {
        if (string != null && string.length() > 0) {
            for (String s : string.split(",")) {
                // Only the first list passed is filled. For example, "2,3,2" gives [2,3]. A part
                // that is not an integer throws NumberFormatException.
                if (!list[0].contains(Integer.valueOf(s))) list[0].add(Integer.valueOf(s));
            }
        }
    }

    /**
     * Joins with commas and no trailing separator, the form the stringToArrays and stringToList
     * methods read back. An empty list gives "", and [1,2,3] gives "1,2,3".
     */
    public static String typeToString(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static String typeToString(String[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            if (i < array.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static String typeToString(int[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            if (i < array.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * @param strs 传入的字符串
     * @return 去除汉字后的字符串转成的整数
     * @category 去除字符串中的汉字
     */
    public static int removeCn(String strs) {
        // TextUtils.isEmpty is true for null or "". Whitespace-only input still reaches
        // Integer.valueOf and throws there.
        if (TextUtils.isEmpty(strs))
            return 0;
        String new_strs = strs;
        for (int i = 0; i < new_strs.length(); i++) {
            // The class covers U+4E00 to U+9FA5, the common CJK ideographs. Digits and other
            // characters are kept, so "12" followed by a Chinese unit character parses to 12.
            String Pattern = "[\u4e00-\u9fa5]+";   //所有的汉字字符  
            new_strs = new_strs.replaceAll(Pattern, "");

        }
        // Any leftover non-digit character, such as a space, a letter or a colon, makes this throw
        // NumberFormatException.
        return Integer.valueOf(new_strs);
    }

    /**
     * Returns "" for null or empty input. Otherwise it strips CJK ideographs, then colons, then
     * ASCII spaces, and logs the text after each step.
     */
    public static String removeCn2(String strs) {
        if (TextUtils.isEmpty(strs))
            return "";

        ILog.x("data = " + strs);

        String new_strs = strs;
        String Pattern = "[\u4e00-\u9fa5]+";   //所有的汉字字符
        new_strs = new_strs.replaceAll(Pattern, "");

        ILog.x("data1 = " + new_strs);

        new_strs = new_strs.replaceAll("\\:", "");
        ILog.x("data2 = " + new_strs);
        // Only the space character U+0020 is removed; tabs and full-width spaces stay.
        new_strs = new_strs.replaceAll(" ", "");
        ILog.x("data3 = " + new_strs);
        return new_strs;
    }

    public static boolean checkPwd(String password) {
        // The first lookahead rejects text with no ASCII letter, and the second rejects text with
        // no digit. The length must be 6 to 12 characters of any kind. For example, "abc123"
        // passes, "abcdef" fails and "abc 12" passes. A null password throws.
        String rule = "^(?![^a-zA-Z]+$)(?!\\D+$).{6,12}$";
        return password.matches(rule);
    }
}
