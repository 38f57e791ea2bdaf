/*
 * Static validators for phone numbers and 15- or 18-character ID numbers, built from regex
 * matching, digit checks, birth-date checks and a weighted check character. checkCertiCode chains
 * them: it checks the length, tests digits with checkFigure, cuts the birth date out for
 * DateUtil.checkDate, and for 18 characters also calls checkIDParityBit. IsTelephone and IsIDcard
 * test only the shape through match.
 */
package com.dorritec.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验相关
 */
public class FormatEdit {
	/**
	 * 验证手机号码
	 * @param str
	 */
	public static boolean IsTelephone(String str){
		// Requires a leading 1, then one of 3, 8, 7 or 5, then exactly nine digits. E.g.
		// 13812345678 matches.
		String regex = "^[1][3875]\\d{9}$";  //验证手机号
		return  match(regex, str);
	}
	
	/**
	 * 验证身份证号码
	 * @param str
	 */
	public static boolean IsIDcard(String str){
		// 15 digits, or 18 characters whose last may be the check character X.
		String regex = "(^\\d{17}[\\dX]$)|(^\\d{15}$)";  //验证身份证
		return  match(regex, str);
	}
	
	private static boolean match(String regex, String str) {
		// The pattern is compiled on each call. matches requires the whole string to match, and a
		// null str throws NullPointerException.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	/**
	 * 检查身份证校验位
	 * @param certiCode 身份证号码
	 */
	public static final boolean checkIDParityBit(String certiCode){
		if(certiCode == null || "".equals(certiCode)){
			return false;
		}
		if(certiCode.length()!=18){
			return false;
		}
		
		char[] certiCodeArray = certiCode.toCharArray();
		
        // Compared as is, so a lowercase 'x' never matches the 'X' in checkNumArray.
        char parityBit = certiCode.charAt(certiCode.length()-1);
        
        int[] powerArray = new int[]{7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2}; 
        char[] checkNumArray = new char[]{'1','0','X','9','8','7','6','5','4','3','2'};
        
        int sum = 0;
        
        for(int i=0;i<17;i++){
        	// Subtracting 48 turns '0' through '9' into 0 through 9. The weighted sum mod 11
        	// indexes checkNumArray, so seventeen zeros give sum 0 and require '1'.
        	sum += (certiCodeArray[i]-48) * powerArray[i];
        }
        
        int mod = sum % 11;
        
        if(checkNumArray[mod]==parityBit){
        	return true;
        }
        return false;
	}
	
	
	/**
	 * 中国大陆身份标识,15 位(已经不使用) 或 18 位
	 * @param certiCode 身份证号码
	 */
	public static boolean checkCertiCode(String certiCode){
		boolean isCertiCodeOK = false;
		try {
			/** 15位身份证号合法性判断 */  

		    if (certiCode == null || !(certiCode.length() == 15 || certiCode.length() == 18)){  
		        return false;  
		    } 
		    
		    if(certiCode.length() == 15){
		    	if(!checkFigure(certiCode)){
		    		return false;  
		    		};
			    // Fifteen-character numbers hold a two-digit year at positions 6–7, which gets
			    // "19" prefixed, followed by month and day.
			    String sBirthY = "19" + certiCode.substring(6, 8);  
			    String sBirthM = certiCode.substring(8, 10);  
			    String sBirthD = certiCode.substring(10, 12);
			    
			    String sBirthRq = sBirthY + sBirthM + sBirthD;
			    
			    if(!DateUtil.checkDate(sBirthRq)){  
			        return false;  
			    }
		    }
		    
		    /** 18位身份证号合法性判断 */ 
		    if(certiCode.length() == 18){
		    	if(!checkFigure(certiCode.substring(0, 17))){
		    		return false;  
		    		};
			    // Eighteen-character numbers hold a four-digit year at 6–9, the month at 10–11 and
			    // the day at 12–13.
			    String sBirthY = certiCode.substring(6, 10);  
			    String sBirthM = certiCode.substring(10, 12);  
			    String sBirthD = certiCode.substring(12, 14);
			    
			    String sBirthRq = sBirthY + sBirthM + sBirthD;
			    
			    if(!DateUtil.checkDate(sBirthRq) || !checkIDParityBit(certiCode)){  
			        return false;  
			    }
		    }
		    // Reached only when every check for the given length passes. Any exception thrown
		    // above is swallowed, and false is returned.
		    isCertiCodeOK = true;
		}catch (Exception e) {
		}
		return isCertiCodeOK;
	}
	
	/**
	 * 检查字符串是否是数字
	 * @param figureStr
	 */
	public static final boolean checkFigure(String figureStr){
		// Character.isDigit accepts every Unicode decimal digit, not only ASCII '0' through '9'.
		if(figureStr==null || figureStr.length() == 0){
			return false;
		}
		
		for(int i=0;i<figureStr.length();i++){
			if(!Character.isDigit(figureStr.charAt(i))){
				return false;
			}
		}
		return true;
	}
}
