/*
 * Builds hex-text request frames for a device and chat protocol, with one static builder per
 * command code and helpers that turn text into hex, BCD or padded fields. Each builder appends an
 * opening 7e, a payload-length field, a command code, the payload fields, a fixed 0101 pair, a
 * checksum from Utils.getCrcNum and a closing 7e, then passes the text to commandParserTo. That
 * step removes the outer flags, rewrites 7d and 7e byte pairs inside as 7d01 and 7d02, and puts
 * the flags back, so the checksum is computed over unescaped bytes. Builders share no state except
 * the constant digit table; two of them read the send id held by MyApplication.
 */
package com.beltavia.maplocation.handle;

import android.text.TextUtils;

import com.beltavia.maplocation.bean.DeviceInfo;
import com.beltavia.maplocation.bean.RegisterBean;
import com.beltavia.maplocation.myapplication.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Command {

	/**
	 * Uppercase digit table indexed by nibble value. encodeUtf8 maps nibbles to characters through
	 * it, and decode maps characters back with indexOf, so decode recognizes only these sixteen
	 * uppercase characters. The parameter of commandParserTo has the same name and hides this
	 * field inside that method.
	 */
	private static String hexString="0123456789ABCDEF";
	
	public static String string2Unicode(String string) {

        StringBuffer unicode = new StringBuffer();

        for (int i = 0; i < string.length(); i++) {

            // 取出每一个字符
            char c = string.charAt(i);

            // 转换为unicode
            unicode.append("\\u" + Integer.toHexString(c));
        }

        return unicode.toString();
    }
	
	/**
	 * Encodes to UTF-8 and decodes straight back, so for ordinary text the result equals the
	 * input, while a lone surrogate char comes back as '?'. Null or empty input returns "". The
	 * catch branch exists only because the charset is named by string; UTF-8 is a charset every
	 * Java platform must support.
	 */
	public static String toUtf8 (String str){
		String result="";
		try {
			if(!TextUtils.isEmpty(str)){
				result = new String(str.getBytes("UTF-8"),"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Concatenates each char's hex value with no padding or separator, so the pieces vary in
	 * width. "A" gives 41, a tab gives 9 and a char of 0x4E2D gives 4e2d. A null argument throws
	 * NullPointerException.
	 */
	public static String StringToAsciiString(String content) {  
        String result = "";  
        int max = content.length();  
        for (int i = 0; i < max; i++) {  
            char c = content.charAt(i);  
            String b = Integer.toHexString(c);  
            result =result+b;  
        }  
              
        return result;  
    }  
	
	/**
	 * Encodes the bytes of str in the platform default charset as two uppercase hex digits each,
	 * high nibble first. Masking with 0xf0 before the shift removes the sign extension of negative
	 * bytes: byte 0xE4 (-28 as a Java byte) yields nibbles 14 and 4 and is written E4.
	 */
	public static String str2HexStr(String str)  
	{  
	    
	    char[] chars = "0123456789ABCDEF".toCharArray();  
	    StringBuilder sb = new StringBuilder("");  
	    byte[] bs = str.getBytes();  
	    int bit;  
	     
	    for (int i = 0; i < bs.length; i++)  
	    {  
	        bit = (bs[i] & 0x0f0) >> 4;  
	        sb.append(chars[bit]);  
	        bit = bs[i] & 0x0f;  
	        sb.append(chars[bit]);  
	    }  
	    return sb.toString().trim();  
	}  
	
	/**
	 * Reverses the two-digits-per-byte form. Each pair becomes one byte whose high nibble is the
	 * index of the first character in hexString and whose low nibble is the index of the second;
	 * the bytes are then read as UTF-8. Example: "4142" gives bytes 0x41 and 0x42 and the text
	 * "AB". The input needs an even length, or charAt(i + 1) throws on the last character.
	 * Lowercase digits are not in hexString, so indexOf returns -1 for them.
	 */
	public static String decode(String bytes) {
		String ret="";
        // Two hex characters make one byte, so half the character count is the exact final size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                bytes.length() / 2);

        for (int i = 0; i < bytes.length(); i += 2)
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString
                    .indexOf(bytes.charAt(i + 1))));
        try {
			ret=new String(baos.toByteArray(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
    }

    /**
     * Takes the bytes of str in the platform default charset, which is UTF-8 on Android, and
     * writes each byte as two uppercase hex digits. The result is therefore always twice the byte
     * count, and the builders divide its length by 2 to get a payload size. "ab" gives "6162",
     * which is 2 bytes. Null or empty input gives "", which adds nothing to a frame.
     */
    public static String encodeUtf8(String str){
        if(!TextUtils.isEmpty(str)){
        	byte[] bytes=str.getBytes();
        	StringBuilder sb=new StringBuilder(bytes.length*2);
        	for(int i=0;i<bytes.length;i++){
        		// Masking with 0xf0 before the shift drops the sign extension of negative bytes,
        		// which keeps the index in the range 0 to 15.
        		sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
        		sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        	}
        	return sb.toString();
        }else{
        	return "";
        }
    }
	
	
	/**
	 * Escapes a complete frame for sending. It drops the first and last two characters (the 7e
	 * flags the builders add), lowercases the rest and walks it in two-character pairs. Pair 7d
	 * becomes 7d01 and pair 7e becomes 7d02, then 7e is added again at both ends. Example:
	 * "7E0A7E7D7E" has body "0a7e7d", pairs 0a, 7e and 7d, and output "7e0a7d027d017e". Matching
	 * is done per pair, so a 7e spread across two bytes is left alone. Null or empty input returns
	 * null. Input shorter than four characters makes substring throw.
	 */
	public static String commandParserTo(String hexString){
		if(hexString==null || hexString.equals("")){
			return null;
		}
		// Removes the opening and closing flag so that they are never escaped themselves.
		String s=hexString.substring(2,hexString.length()-2);
		List<String> str=new ArrayList<String>();
		String s1 = s.toLowerCase();//先转为小写
        // Integer division: an odd-length body loses its last character.
        int length = s1.length()/2;
        char[] hexChars = s1.toCharArray();
        for(int i=0;i<length;i++){
        	int pos =i*2;
        	String strTemp=hexChars[pos]+""+ hexChars[pos+1];  
        	// Each pair is compared whole. After 7d becomes 7d01, the 7e test below cannot match
        	// it, so the two replacements never cascade.
        	if("7d".equals(strTemp)){
        		strTemp="7d01";
        	}
			if("7e".equals(strTemp)){
				strTemp="7d02";
			}
			str.add(strTemp);
        }
       StringBuffer result=new StringBuffer();
       for(String b :str){
    	   result.append(b);
       }
		// The body comes out lowercase, and the flags added here are lowercase too.
		return "7e"+result.toString()+"7e";
	}
	
	
	/**
	 * Converts each char's numeric value through MedUtil.encodeBigEndian with width argument 1 and
	 * joins the pieces. Null or empty input returns null, not "". The result is also printed to
	 * standard output.
	 */
	public static String string2ASCII(String s){ 
		if(s==null || "".equals(s)){
			return null;
		}
        StringBuffer str =new StringBuffer();
        char arr[] = s.toCharArray();  
        int[] num=new int[arr.length];  
        for(int i=0; i<arr.length; i++) {  
            num[i] = arr[i];  
            str.append(MedUtil.encodeBigEndian(num[i], 1, 1));
        }
        System.out.println("-----------"+ str.toString());
        return str.toString();  
    }
	
	
	/**
	 * Hex-encodes the platform-default-charset bytes of s. Integer.toHexString sign-extends a
	 * negative byte, so 0xE4 first appears as ffffffe4, and keeping the last two characters leaves
	 * e4. Bytes below 0x10 are not padded, so 0x0A gives the single digit A. The whole result is
	 * uppercased at the end.
	 */
	public static String toChineseHex(String s) {  
        //将一个字符串转换为字节数组  
        byte[] bt = s.getBytes();  
        String s1 = "";  
        //对每一个字节分别转换成16进制的形式  
        for (int i = 0; i < bt.length; i++) {  
            String tempStr = Integer.toHexString(bt[i]);  
            //最终按两位的方式截取  
            if (tempStr.length() > 2)  
                tempStr = tempStr.substring(tempStr.length() - 2);  
            s1 = s1 + tempStr;  
        }  
        return s1.toUpperCase();
    }  

	
	/*总编号FA，类别+设备号+(年月日)*2+0101+校验*/
	public static String getKaoQinNews(String devId,String start_time,String end_time){
		// Start and end dates are split on '-' and read as year, month and day. The year keeps
		// only its last two digits, so "2019-03-05" yields bytes for 19, 3 and 5. Fewer than three
		// parts throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		// The length 14 is 8 bytes for the padded device id plus 6 date bytes.
		StringBuffer command=new StringBuffer();
		int length=14;
		String ss1[]=start_time.split("-");
		String ss2[]=end_time.split("-");
		
		String year1=ss1[0];
		year1=year1.substring(2, year1.length());
		String month1=ss1[1];
		String day1=ss1[2];
		
		String year2=ss2[0];
		year2=year2.substring(2, year2.length());
		String month2=ss2[1];
		String day2=ss2[2];
		
		// Frame order shared by every builder in this class: opening 7e, length, command code,
		// payload, 0101, checksum, closing 7e. The length counts payload bytes only, not the
		// command code, the 0101 pair or the checksum, as the constants in the builders show;
		// getInquireDev, which has no payload, sends 0.
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("FA");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day2),1,1));
		command.append("0101");
		// The checksum is computed from the length and the unescaped text built so far, including
		// the opening 7e and the 0101 pair. Escaping happens only afterwards in commandParserTo,
		// so the checksum's own hex digits are escaped along with the rest of the body.
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		// commandParserTo strips the two flags added here, escapes everything between them and
		// then adds the flags again.
		return commandParserTo(command.toString());
	}
	/*总编号1D，类别+schoolId*4+0101+校验*/
	public static String getTreeList(int schoolId){
		// The payload is only the school id, written with width 4 to match the schoolId*4 in the
		// layout comment, hence length 4.
		StringBuffer command=new StringBuffer();
		int length=4;
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("1D");
		command.append(MedUtil.encodeBigEndian(schoolId,1,4));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	
	/**
	 * With no payload, the length field is zero and the frame holds only the flags, the length,
	 * command 15, 0101 and the checksum.
	 */
	public static String getInquireDev(){
		StringBuffer command=new StringBuffer();
		int length=0;
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("15");
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号16，类别+设备id*8+groupId*4+type+0101+校验*/
	public static String getDevMoveCommand(String devId,int groupId,int type){
		// Length 13 is 8 bytes for the device id, which toHexString pads to 16 hex characters,
		// plus 4 for groupId and 1 for type.
		StringBuffer command=new StringBuffer();
		int length=13;
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("16");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(groupId,1,4));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号2F，类别+设备id*8+0101+校验*/
	public static String getDevUnwrapWatch(String devId){
		// Length 8 is the padded device id alone.
		StringBuffer command=new StringBuffer();
		int length=8;
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("2F");
		command.append(toHexString(devId));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	
	/*总编号：01，密码+登录方式+登录号+0101+校验*/
	public static String getLoginCommand(String usr,String password){
		// The payload is the password hash, a one-byte 02 marker, then the hex-encoded user name.
		// The length adds the hash hex length / 2, the name hex length / 2 and 1 for the marker.
		// With a 32-character hash and user "abc" (616263) that is 16 + 3 + 1 = 20. The password
		// goes through toUtf8 first, so a null password is hashed as "".
		StringBuffer command=new StringBuffer();
		command.append("7e");
	    String s=Utils.MD5(toUtf8(password));
	    String s1 = encodeUtf8(usr);
	    System.out.println(" ============== "+s1);
	    int length=s.getBytes().length/2+s1.getBytes().length/2+1;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("01");
		command.append(s);
		command.append("02");
		command.append(s1);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	
	/**
	 * Unlike getLoginCommand, the byte after the hash is the caller's type instead of a fixed 02.
	 * The length uses the constant 17 (16 hash bytes + 1 type byte) instead of measuring the hash,
	 * so the field matches the bytes written only when Utils.MD5 returns 32 hex characters. The
	 * parameter order also differs: password first, user name last.
	 */
	public static String getLoginCommand1(String password,int type,String usr){
		StringBuffer command=new StringBuffer();
		command.append("7e");
	    String s=Utils.MD5(toUtf8(password));
	    String s1 = encodeUtf8(usr);
	    System.out.println(" ============== "+s1);
	    int length=s1.getBytes().length/2 + 17;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("01");
		command.append(s);
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append(s1);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号02，发送心跳，类别+userid*4+0101+校验*/
	public static String getHearBeatCommand(int userId){
		// Length 4 covers only the user id, written with width 4.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int len=4;
		command.append(MedUtil.encodeBigEndian(len,1,2));
		command.append("02");
		command.append(MedUtil.encodeBigEndian(userId,1,4));
		command.append("0101");
		String crc=Utils.getCrcNum(len, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	
	/**
	 * typeCmd is appended as it is in the command position, so it must be exactly two hex digits.
	 * Any other width shifts the 0101 pair and the checksum, while the length still says 0.
	 */
	public static String getGroupCommand(String typeCmd){
		StringBuffer command=new StringBuffer();
		int len=0;
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(len,1,2));
		command.append(typeCmd);
		command.append("0101");
		String crc=Utils.getCrcNum(len, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号03，注册用户:密码+电话号+验证码+年龄+身高+体重+性别+使用期限+用户卡类型+昵称+0101+校验码*/
	public static String getRegisterUsrCommand(RegisterBean regiter){
		// leng adds the hash bytes, the name bytes and 16. The 16 is 6 BCD phone bytes, 2 for the
		// verification code, 1 each for age, height, weight and sex, 2 for the usage term and 2
		// for the card type. The password is hashed here before being appended.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		String s=Utils.MD5(toUtf8(regiter.getUsrPwd()));
		String usr = encodeUtf8(regiter.getUsrName());
		// Packing 12 phone digits fills a six-byte field. This matches the *6 in the layout
		// comments and the length 6 in getVcodeCommand, where the phone is the whole payload.
		String phone = Utils.str2Bcd(regiter.getUsrPhone(),12);  
		int leng=s.length()/2+usr.length()/2+16;
		command.append(MedUtil.encodeBigEndian(leng,1,2));
		command.append("03");
		command.append(s).append(phone);
		command.append(MedUtil.encodeBigEndian(regiter.getUsrVcode(),1,2));
		command.append(MedUtil.encodeBigEndian(regiter.getUsrAge(),1,1));
		command.append(MedUtil.encodeBigEndian(regiter.getUsrHeight(),1,1));
		command.append(MedUtil.encodeBigEndian(regiter.getUsrWeight(),1,1));
		command.append(MedUtil.encodeBigEndian(regiter.getUsrSex(),1,1));
		command.append(MedUtil.encodeBigEndian(regiter.getUsrUse(),1,2));
		command.append(MedUtil.encodeBigEndian(regiter.getUserKa(),1,2));
		command.append(usr);
		command.append("0101");
		String crc=Utils.getCrcNum(leng, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	
	/*总编号1C，类别+phone*6+用户名+0101+校验*/
	public static String getSettingPwd(String phone, String username){
		// The length adds the BCD phone hex length / 2 and the encoded name bytes, both measured
		// from the strings actually appended.
		StringBuffer command = new StringBuffer();
		command.append("7e");
		String s = Utils.str2Bcd(phone, 12);
		String s1 = encodeUtf8(username);
		System.out.println(" ============== " + s1);
		int length = s1.length() / 2 + s.length() / 2;
		command.append(MedUtil.encodeBigEndian(length, 1, 2));
		command.append("1C");
		command.append(s);
		command.append(s1);
		command.append("0101");
		String crc = Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号1B，类别+密码+0101+校验*/
	public static String getPwd(String password){
		// The password is hex-encoded from its raw bytes, not hashed as in the login builders. The
		// length is its byte count: "1234" gives 31323334 and length 4.
		StringBuffer command = new StringBuffer();
		command.append("7e");
		String s = encodeUtf8(password);
		int length = s.length() / 2;
		System.out.println("length:" + length);
		command.append(MedUtil.encodeBigEndian(length, 1, 2));
		command.append("1B");
		command.append(s);
		command.append("0101");
		String crc = Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	
	/*总编号06，类别+电话号+0101+校验*/
	public static String getVcodeCommand(String phone){
		// The phone is the whole payload: str2Bcd with 12 digits yields six bytes, hence length 6.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int len=6;
		command.append(MedUtil.encodeBigEndian(len,1,2));
		command.append("06");
		command.append(Utils.str2Bcd(phone, 12));
		command.append("0101");
		String crc=Utils.getCrcNum(len, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号04，更新用户，密码+用户电话号码*6+用户AGE+HEIGHT+WEIGHT+SEX+卡类型+使用期限限制+绑定内部id+0101+校验码*/
	public static String getUpdateUsrCommand(RegisterBean regiter){
		// The fixed len 34 is 16 password bytes, 6 phone bytes, 1 each for age, height, weight and
		// sex, 2 for card type, 2 for usage term and 4 for the user id. The bean's password is
		// appended as given, not hashed, so it must already be 32 hex characters for the length
		// field to match. The user id comes from the application's send id.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		String phoneNum=Utils.str2Bcd(regiter.getUsrPhone(),12);  
		String userId = MyApplication.getInstance().getSendId()+"";
		if(TextUtils.isEmpty(userId)){
			userId = "0";
		}
		int len=34;
		// parseInt throws NumberFormatException if the send id text is not a decimal integer.
		int userID = Integer.parseInt(userId);
		String pwd = regiter.getUsrPwd();
		command.append(MedUtil.encodeBigEndian(len,1,2));
		command.append("04");
		command.append(pwd).append(phoneNum);
		command.append(MedUtil.encodeBigEndian(regiter.getUsrAge(),1,1));
		command.append(MedUtil.encodeBigEndian(regiter.getUsrHeight(),1,1));
		command.append(MedUtil.encodeBigEndian(regiter.getUsrWeight(),1,1));
		command.append(MedUtil.encodeBigEndian(regiter.getUsrSex(),1,1));
		// Card type is written before usage term here, the reverse of the order in
		// getRegisterUsrCommand.
		command.append(MedUtil.encodeBigEndian(regiter.getUserKa(),1,2));
		command.append(MedUtil.encodeBigEndian(regiter.getUsrUse(),1,2));
		command.append(MedUtil.encodeBigEndian(userID,1,4));
		command.append("0101");
		String crc=Utils.getCrcNum(len, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号F8，类别+devid*8+type+0101+校验*/
	public static String getWatchDermaCommand(String devId,int type){
		// Length 9 is the 8-byte device id plus a 1-byte type. The luminance, volume and two
		// switch builders below use this same payload and differ only in the command code.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=9;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("F8");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号E5，类别+设备id*8+type+0101+校验*/
	public static String getWatchLuminance(String devId,int type){
		// Same device id plus type payload as getWatchDermaCommand, sent with command E5.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=9;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("E5");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号E6，类别+设备id*8+type+0101+校验*/
	public static String getWatchVolume(String devId,int type){
		// Same 9-byte payload, sent with command E6.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=9;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("E6");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号E7，类别+设备id*8+type+0101+校验*/
	public static String getWatchJBONOFF(String devId,int type){
		// Same 9-byte payload, sent with command E7.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=9;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("E7");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号E8，类别+设备id*8+type+0101+校验*/
	public static String getWatchTLONOFF(String devId,int type){
		// Same 9-byte payload, sent with command E8.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=9;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("E8");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号11，类别+设备id*8+间隔时间+次数1+0101+校验*/
	public static String getDeviceLocationCommand(String devId,int spaceTime,int number){
		System.out.println("我组织了命令.......................");
		// Length 10 is the 8-byte device id plus 1 byte for the interval and 1 byte for the count,
		// so both int arguments go into single-byte fields.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=10;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("11");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(spaceTime,1,1));
		command.append(MedUtil.encodeBigEndian(number,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号E2，类别+设备ID*8+0101+校验*/
	public static String getNearbyStudentCommand(String devId){
		// The payload is the device id only, length 8.
		StringBuffer command=new StringBuffer();
		int length=8;
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("E2");
		command.append(toHexString(devId));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号E3，类别+设备id*8+开始日期3+结束日期3+0101+校验*/
	public static String getOftenLactionCommand(String devId,String startTime,String endTime){
		// Same date parsing and 14-byte payload as getKaoQinNews, sent with command E3.
		StringBuffer command=new StringBuffer();
		int length=14;
		String ss1[]=startTime.split("-");
		String ss2[]=endTime.split("-");
		
		String year1=ss1[0];
		year1=year1.substring(2, year1.length());
		String month1=ss1[1];
		String day1=ss1[2];
		
		String year2=ss2[0];
		year2=year2.substring(2, year2.length());
		String month2=ss2[1];
		String day2=ss2[2];
		
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("E3");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day2),1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*查找历史轨迹：总编号12，类别+设备Id*8+开始时间（年-月-日-时-分-秒-年-月-日-时-分-秒)*/
	public static String getDeviceHistroyLocation(String devId,String startTime,String endTime){
		// Both times must have six '-'-separated parts in the order year, month, day, hour,
		// minute, second, such as "2019-03-05-08-30-00". The year keeps its last two digits and
		// every part becomes one byte. Length 20 is the 8-byte device id plus 12 time bytes. Fewer
		// than six parts throws ArrayIndexOutOfBoundsException.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=20;
		String ss1[]=startTime.split("-");
		String ss2[]=endTime.split("-");
		
		String year1=ss1[0];
		year1=year1.substring(2, year1.length());
		String month1=ss1[1];
		String day1=ss1[2];
		String h1=ss1[3];
		String m1=ss1[4];
		String s1=ss1[5];
		
		String year2=ss2[0];
		year2=year2.substring(2, year2.length());
		String month2=ss2[1];
		String day2=ss2[2];
		String h2=ss2[3];
		String m2=ss2[4];
		String s2=ss2[5];
		
		String s=toHexString(devId);
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("12");
		command.append(s);
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(h1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(m1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(s1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(h2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(m2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(s2),1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*查找通话记录：总编号EF，类别+设备Id*8+开始时间（年-月-日-时-分-秒-年-月-日-时-分-秒)*/
	public static String getCallRecordsCommand(String devId,String startTime,String endTime){
		// Same time parsing and 20-byte payload as getDeviceHistroyLocation, sent with command EF.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=20;
		String ss1[]=startTime.split("-");
		String ss2[]=endTime.split("-");
		
		String year1=ss1[0];
		year1=year1.substring(2, year1.length());
		String month1=ss1[1];
		String day1=ss1[2];
		String h1=ss1[3];
		String m1=ss1[4];
		String s1=ss1[5];
		
		String year2=ss2[0];
		year2=year2.substring(2, year2.length());
		String month2=ss2[1];
		String day2=ss2[2];
		String h2=ss2[3];
		String m2=ss2[4];
		String s2=ss2[5];
		
		String s=toHexString(devId);
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("EF");
		command.append(s);
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(h1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(m1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(s1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(h2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(m2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(s2),1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*查找对讲记录：总编号1E，类别+设备Id*8+开始时间（年-月-日-时-分-秒-年-月-日-时-分-秒)的对讲记录*/
	public static String getRequestCommand(String devId,String startTime,String endTime){
		// Same time parsing and 20-byte payload again, sent with command 1E.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=20;
		String ss1[]=startTime.split("-");
		String ss2[]=endTime.split("-");
		
		String year1=ss1[0];
		year1=year1.substring(2, year1.length());
		String month1=ss1[1];
		String day1=ss1[2];
		String h1=ss1[3];
		String m1=ss1[4];
		String s1=ss1[5];
		
		String year2=ss2[0];
		year2=year2.substring(2, year2.length());
		String month2=ss2[1];
		String day2=ss2[2];
		String h2=ss2[3];
		String m2=ss2[4];
		String s2=ss2[5];
		
		String s=toHexString(devId);
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("1E");
		command.append(s);
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(h1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(m1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(s1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(h2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(m2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(s2),1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号F7，类别+设备IDNEW*8+用户devid*8+0101+校验*/
	public static String getDeleteFriend(String friendId,String devId){
		// Two padded ids of 8 bytes each give length 16. friendId is written first, then devId.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=16;
		String s=toHexString(friendId);
		String s1=toHexString(devId);
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("F7");
		command.append(s);
		command.append(s1);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号2A，类别+devid*8+type+time*2+0101+校验*/
	public static String SettingWorkType(String devId,int type,int time){
		// Length 11 is the 8-byte device id, 1 byte for type and 2 bytes for time.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=11;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("2A");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append(MedUtil.encodeBigEndian(time,1,2));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*中心号码设置/监听号码设置:类别(cmd)+设备IDNEW*8+电话号码*6+0101+校验码*/
	public static String getCenterOrListenPhoneSetCommand(String devId,String phone,String cmd){
		// cmd is written as it is in the command position, so this one builder serves both number
		// settings. Length 14 is the 8-byte device id plus the 6-byte BCD phone.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=14;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append(cmd);
		command.append(toHexString(devId));
		command.append(Utils.str2Bcd(phone,12));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	
	public static String getJTPhoneCommand(String devId,String phone,int type){
		// Command 23, length 15: the device id, the six-byte phone, then the type byte last.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=15;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("23");
		command.append(toHexString(devId));
		command.append(Utils.str2Bcd(phone,12));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*多个手机号码设置命令：类别(cmd)+设备IDNEW*8+序号1+电话号码*6+0101+校验*/
	public static String getSosOrFamilyPhoneSetCommand(String devId,String phone,int num,String cmd){
		// Length 15 is the 8-byte device id, a 1-byte slot number and the 6-byte phone. The slot
		// number comes before the phone, while in getJTPhoneCommand the type follows it.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=15;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append(cmd);
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(num,1,1));
		command.append(Utils.str2Bcd(phone,12));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号22,SOS1命令,SOS2命令,SOS3命令：类别+设备IDNEW*8+序号1+电话号码*6+长度1+名字+0101+校验*/
	public static String getSosFarmilyPhoneCommand(String devId,int num,String phone,String name){
		// The name is hex-encoded first so its byte count len can be added to the length (16 +
		// len, where 16 = 8 + 1 + 6 + 1) and also written as the one-byte name length before the
		// text. Name "ab" gives len 2 and length 18.
		StringBuffer command=new StringBuffer();
		String s=encodeUtf8(name);
		int len=s.getBytes().length/2;
		command.append("7e");
		int length=16+len;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("22");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(num,1,1));
		command.append(Utils.str2Bcd(phone,12));
		command.append(MedUtil.encodeBigEndian(len,1,1));
		command.append(s);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号26，圆形电子围栏配置命令：命令字+设备编号（hex8Byte）+序号(hex1byte)+经度+纬度+半径+围栏类型+围栏编码+名称+0101+检验码*/
	public static String getCircleElecFenceConfigCommand(String devId,int num,double latitude,double longitude,int radius,int fenceType,int fenceId,String fenceName){
		// Coordinates are multiplied by 30000, made positive with Math.abs and floored into
		// four-byte fields, with longitude written first even though latitude is the earlier
		// parameter. Longitude 116.4 gives 3492000, and a negative coordinate encodes the same as
		// its positive value. Length 24 is 8 for the device id, 1 for the index, 4 + 4 for the
		// coordinates, 2 for the radius, 1 for the fence type and 4 for the fence id, plus the
		// name bytes.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		String s=encodeUtf8(fenceName);
		int length=24+s.getBytes().length/2;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("26");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(num,1,1));
		
		command.append(MedUtil.encodeBigEndian((int)Math.floor(Math.abs(longitude*30000)), 1, 4));
		command.append(MedUtil.encodeBigEndian((int)Math.floor(Math.abs(latitude*30000)), 1, 4));
		command.append(MedUtil.encodeBigEndian(radius, 1, 2));
		command.append(MedUtil.encodeBigEndian(fenceType,1,1));
		command.append(MedUtil.encodeBigEndian(fenceId,1,4));
		command.append(s);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号 26，多边形电子围栏配置命令：*/
	public static String getMutableElecFenceConfigCommand(String devId,int num,String data){
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=19;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("26");
		command.append(toHexString(devId));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号31，查询作息*/
	public static String getCheckWorkCommand(String devId,String startTime,String endTime){
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=15;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("31");
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*群聊信息：总编号ff，0xff+发送者id*4+类别+组ID*4+时长*4+内容+0101+校验*/
	public static String sendGroupMsgCommand(int userId,int recId,int msgType,String msg){
		// Length is 13 plus the message bytes, where 13 = 4 for the sender id, 1 for the message
		// type, 4 for the group id and 4 for the duration. The duration is always written as 1.
		// The order written follows the layout comment (sender, type, receiver), not the parameter
		// order userId, recId, msgType.
		StringBuffer command =new StringBuffer();
		command.append("7e");
		String s = encodeUtf8(msg);
		int len = s.getBytes().length/2;
		int length=len+13;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("FF");
		command.append(MedUtil.encodeBigEndian(userId,1,4));
		command.append(MedUtil.encodeBigEndian(msgType,1,1));
		command.append(MedUtil.encodeBigEndian(recId,1,4));
		command.append(MedUtil.encodeBigEndian(1,1,4));
		command.append(s);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*私聊信息：总编号fe，0xfe+发送者id*4+类别+接收者ID*4+时长*4+内容+0101+校验*/
	public static String sendPrivateMsgCommand(int userId,int recId,int msgType,String msg){
		// Same layout and length as sendGroupMsgCommand, with command FE and recId as the
		// receiving user.
		StringBuffer command =new StringBuffer();
		command.append("7e");
		String s = encodeUtf8(msg);
		int len = s.getBytes().length/2;
		int length=len+13;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("FE");
		command.append(MedUtil.encodeBigEndian(userId,1,4));
		command.append(MedUtil.encodeBigEndian(msgType,1,1));
		command.append(MedUtil.encodeBigEndian(recId,1,4));
		command.append(MedUtil.encodeBigEndian(1,1,4));
		command.append(s);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号f9，家长给儿童发送消息：类别+设备ID*8+内容+0101+校验*/
	public static String sendPatriarchMsgCommand(String devId,String content){
		// Length is the 8-byte device id plus the content bytes.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		String s = encodeUtf8(content);
		int len = s.getBytes().length/2;
		int length=8+len;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("F9");
		command.append(toHexString(devId));
		command.append(s);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号24，绑定设备:设备号+code*2+身份证+名字+0101+校验码*/
	public static String getBindDeviceCommand(String devId,int code,String sfz,String name){
		// Here the device id is BCD-packed from 16 digits into 8 bytes instead of being padded by
		// toHexString, and the identity number is packed from 18 digits into 9 bytes. Together
		// with the 2-byte code these make the 19 added to the name bytes. The name has no length
		// byte of its own and runs up to the 0101 pair.
		StringBuffer command = new StringBuffer();
		System.out.println("gb2312"+name);
		String s = encodeUtf8(name);
		int length = s.length()/2+19;
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("24");
		command.append(Utils.str2Bcd(devId,16));
		command.append(MedUtil.encodeBigEndian(code,1,2));
		command.append(Utils.str2Bcd(sfz, 18));
		command.append(s);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	
	/*
	 * 总编号30 SOS报警开关设置
	 */
	public static String getSosAlarmCommand(String devId){
		StringBuffer command = new StringBuffer();
		command.append("7e");
		int length = 15;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("30");
		command.append("0101");
		String crc = Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*
	 * 总编号2D 查询设备状态
	 */
	public static String getInquireDevice(String devId){
		// The payload is the device id only, length 8.
		StringBuffer command = new StringBuffer();
		command.append("7e");
		int length = 8;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("2D");
		command.append(toHexString(devId));
		command.append("0101");
		String crc = Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号28，开关设备*/
	public static String getOpenCloseDeviceCommand(String devId,String simPhone,int groupId){
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=15;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("28");
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号25，上课时间设定：类别+devid*8+序号+上午起止时分+下午起止时分+weekTime+monthTime*4+classType+classId*4+0101+校验*/
	public static String getClassTimeCommand(String devId,int num,int aStartHour,int aStartMinute,
			int aEndHour,int aEndMinute,int pStartHour,int pStartMinute,
			int pEndHour,int pEndMinute,int monthTime,int weekTime,int classType,int classId){
		// Length 27 is the 8-byte device id, 1 byte for the index, 8 single-byte hour and minute
		// values, 1 for week, 4 for month, 1 for class type and 4 for class id. weekTime is
		// written before monthTime, the reverse of their parameter order.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=27;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("25");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(num,1,1));
		command.append(MedUtil.encodeBigEndian(aStartHour,1,1));
		command.append(MedUtil.encodeBigEndian(aStartMinute,1,1));
		command.append(MedUtil.encodeBigEndian(aEndHour,1,1));
		command.append(MedUtil.encodeBigEndian(aEndMinute,1,1));
		command.append(MedUtil.encodeBigEndian(pStartHour,1,1));
		command.append(MedUtil.encodeBigEndian(pStartMinute,1,1));
		command.append(MedUtil.encodeBigEndian(pEndHour,1,1));
		command.append(MedUtil.encodeBigEndian(pEndMinute,1,1));
		command.append(MedUtil.encodeBigEndian(weekTime,1,1));
		command.append(MedUtil.encodeBigEndian(monthTime,1,4));
		command.append(MedUtil.encodeBigEndian(classType,1,1));
		command.append(MedUtil.encodeBigEndian(classId,1,4));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号32，绑定班级：类别+devid*8+班级ID*4+type+0101+校验*/
	public static String getClassBindCommand(String devId,int classId,int type){
		// Length 13 is the 8-byte device id, 4 bytes for the class id and 1 byte for type.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=13;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("32");
		command.append(toHexString(devId));
		command.append(MedUtil.encodeBigEndian(classId,1,4));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号FB，查找朋友：类别+名称+0101+校验*/
	public static String getFindFriendCommand(String friendName){
		// The payload is the encoded name only, so the length equals its byte count.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		String s = encodeUtf8(friendName);
		int length=s.length()/2;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("FB");
		command.append(s);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号FC，添加朋友：类别+对方Id*8+我的Id*8+我的电话号码*6+名字长度+名字+班级长度+班级+年级长度+年级+学校长度+学校+0101+校验*/
	public static String getAddFriendCommand(String friendUserId,String userId,
			String phone,int nameLen,String userName,int bjLen,String bjName,
			int gradeLen,String gradeName,int schoolLen,String schooName){
		// Length is 26 plus the bytes of the four encoded texts, where 26 = two 8-byte ids, the
		// 6-byte phone and four length bytes. The length bytes come from nameLen, bjLen, gradeLen
		// and schoolLen as passed, not from the encoded text, so callers must supply each text's
		// encoded byte count.
		StringBuffer command=new StringBuffer();
		String s = encodeUtf8(userName);
		String s1 = encodeUtf8(bjName);
		String s2 = encodeUtf8(gradeName);
		String s3 = encodeUtf8(schooName);
		int length=26 + s.getBytes().length/2 + s1.getBytes().length/2 + s2.getBytes().length/2 +s3.getBytes().length/2;
		command.append("7e");
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("FC");
		command.append(toHexString(friendUserId));
		command.append(toHexString(userId));
		command.append(Utils.str2Bcd(phone,12));
		command.append(MedUtil.encodeBigEndian(nameLen,1,1));
		command.append(s);
		command.append(MedUtil.encodeBigEndian(bjLen,1,1));
		command.append(s1);
		command.append(MedUtil.encodeBigEndian(gradeLen,1,1));
		command.append(s2);
		command.append(MedUtil.encodeBigEndian(schoolLen,1,1));
		command.append(s3);
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号FD，发送添加好友邀请:类别+设备ID*8+好友ID*8+返回类型+0101+校验*/
	public static String getSendFriendApproveCommand(String devId,String friendId,int type){
		// Length 17 is two 8-byte ids plus 1 type byte.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=17;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("FD");
		command.append(toHexString(devId));
		command.append(toHexString(friendId));
		command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*
	 * 总编号14 体温测量
	 */
	public static String getDeviceMeasureCommand(String devId,int queryType,String date){
		StringBuffer command = new StringBuffer();
		command.append("7e");
		int length = 15;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("14");
		command.append("0101");
		String crc = Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	/*总编号14，查找体温：设备Id*8+类别*1+开始时间（年*1-月*1-日*1-时*1-分*1-秒*1）+结束时间（年*1-月*1-日*1-时*1-分*1-秒*1）*/
	public static String getTempMesureCommand(String devId,int type,String startTime,String endTime){
		// Like the history queries, but with a one-byte type after the device id, so length 21 = 8
		// + 1 + 12. The times use the same six-part format and two-digit year.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=21;
		String ss1[]=startTime.split("-");
		String ss2[]=endTime.split("-");
		
		String year1=ss1[0];
		year1=year1.substring(2, year1.length());
		String month1=ss1[1];
		String day1=ss1[2];
		String h1=ss1[3];
		String m1=ss1[4];
		String s1=ss1[5];
		
		String year2=ss2[0];
		year2=year2.substring(2, year2.length());
		String month2=ss2[1];
		String day2=ss2[2];
		String h2=ss2[3];
		String m2=ss2[4];
		String s2=ss2[5];
		String s=toHexString(devId);
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("14");
		command.append(s);
        command.append(MedUtil.encodeBigEndian(type,1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(h1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(m1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(s1),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(year2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(month2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(day2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(h2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(m2),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(s2),1,1));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	
	}
	/*总编号14，设置体温参数：设备Id*8+normalTemp*4+lowerTemp*4+highTemp*4*/
	public static String getSetTempParCommand(String devId,String normal,String lower,String higher){
		// Length 20 is the 8-byte device id plus three 4-byte values. The three readings are
		// passed as strings to the String overload of MedUtil.encodeBigEndian, with 2 as its
		// second argument.
		StringBuffer command=new StringBuffer();
		command.append("7e");
		int length=20;
		String s=toHexString(devId);
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("14");
		command.append(s);
        command.append(MedUtil.encodeBigEndian(normal,2,4));
		command.append(MedUtil.encodeBigEndian(lower,2,4));
		command.append(MedUtil.encodeBigEndian(higher,2,4));
		command.append("0101");
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
	
	/**
	 * Left-pads str with '0' to 16 characters, the size of the 8-byte device id field, without
	 * converting it: "12345" becomes "0000000000012345". A string of 16 or more characters is
	 * returned unchanged because the loop then runs zero times. Null or empty input returns "",
	 * which leaves the id field out of the frame. Characters are not checked, so str must already
	 * consist of hex digits.
	 */
	public static String toHexString(String str){
		if(!TextUtils.isEmpty(str)){
			int last=16-str.length();
			String la="";
			for(int i=0;i<last;i++){
				la=la+"0";
			}
			return la+str;
		}else{
			return "";
		}
	}
	
	/**
	 * Returns only the zeros needed to bring str to 32 characters, not str itself. Null or empty
	 * input gives 32 zeros, "abc" gives 29 zeros, and 32 or more characters give "".
	 */
	public static String get32LengtHex(String str){
		int size=32;
		StringBuffer string=new StringBuffer();
		if(TextUtils.isEmpty(str)){
			for(int i=0;i<size;i++){
				string.append("0");
			}
		}else{
			if(str.length()<32){
				for(int i=0;i<32 - str.length();i++){
					string.append("0");
				}
			}
		}
		return string.toString();
	}
	
	
	/**
	 * Length is 106 plus the name bytes. The 106 sums user id 4, device id 8, type 2, color 1,
	 * device type 1, head 2, channel 1, count 1, sale 4, install 4, three date bytes, 16 zero
	 * bytes, three SOS numbers and four family numbers at 6 bytes each, the listen number 6,
	 * version 1, group id 4 and SIM number 6. Adding or resizing a field means updating 106.
	 */
	public static String getAddDeviceCommand(DeviceInfo dev,int type){
		StringBuffer command=new StringBuffer();
		command.append("7e");
		String devName=dev.getDevName();
		devName = encodeUtf8(devName);
		int len=devName.length()/2;
		int length=106+len;
		command.append(MedUtil.encodeBigEndian(length,1,2));
		command.append("05");
		String userId = MyApplication.getInstance().getSendId()+"";
		if(TextUtils.isEmpty(userId)){
			userId = "00000000";
		}
		// The user id text goes through the String overload of encodeBigEndian with width 4.
		command.append(MedUtil.encodeBigEndian(userId,1,4));
		String devId = toHexString(dev.getDevId());
		command.append(devId);
		command.append(MedUtil.encodeBigEndian(type,1,2));
		command.append(MedUtil.encodeBigEndian(dev.getDevColor(),1,1));
		command.append(MedUtil.encodeBigEndian(dev.getDevType(),1,1));
		command.append(MedUtil.encodeBigEndian(dev.getDevHead(),1,2));
		command.append(MedUtil.encodeBigEndian(dev.getDevChanel(),1,1));
		command.append(MedUtil.encodeBigEndian(dev.getDevNum(),1,1));
		command.append(MedUtil.encodeBigEndian(dev.getDevSale(),1,4));
		command.append(MedUtil.encodeBigEndian(dev.getDevInstall(),1,4));
		
		// The expiry date is split on '-' and each part is parsed whole, the year included, into a
		// one-byte field. At least three parts are required, or the index reads below throw
		// ArrayIndexOutOfBoundsException.
		String date = dev.getDevServerOutDate();
		String dates[] = date.split("-");
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(dates[0]),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(dates[1]),1,1));
		command.append(MedUtil.encodeBigEndian(Integer.parseInt(dates[2]),1,1));
		
		String sos1=Utils.str2Bcd(dev.getDevSos1(),12);
		String sos2=Utils.str2Bcd(dev.getDevSos2(),12);
		String sos3=Utils.str2Bcd(dev.getDevSos3(),12);
		//16字节占位
		command.append("00000000000000000000000000000000");
		command.append(sos1);
		command.append(sos2);
		command.append(sos3);
		
		String fphone1=Utils.str2Bcd(dev.getDevFamily1(), 12);
		String fphone2=Utils.str2Bcd(dev.getDevFamily2(), 12);
		String fphone3=Utils.str2Bcd(dev.getDevFamily3(), 12);
		String fphone4=Utils.str2Bcd(dev.getDevFamily4(), 12);
		command.append(fphone1);
		command.append(fphone2);
		command.append(fphone3);
		command.append(fphone4);
		
		String fphoneListen=Utils.str2Bcd(dev.getDevListen(),12);
		command.append(fphoneListen);
		// The version byte, group id and SIM number follow the listen number, which closes the
		// fixed-size block counted in 106; the variable-length name comes after them.
		command.append(MedUtil.encodeBigEndian(dev.getDevVersion(),1,1));
		command.append(MedUtil.encodeBigEndian(dev.getGroupID(),1,4));
		String devSim=Utils.str2Bcd(dev.getDevSim(),12);
		command.append(devSim);
		command.append(devName);
		command.append("0101");
		
		String crc=Utils.getCrcNum(length, command.toString());
		command.append(crc);
		command.append("7e");
		return commandParserTo(command.toString());
	}
}
