package com.beltavia.maplocation.handle;

/**
 * Each frame is 7e, a 2-byte length, the command code, the fields, a fixed "0101", the value from
 * Utils.getCrcNum and a closing 7e. The finished hex text then goes through
 * Command.commandParserTo.
 */
public class NewCommand {
    private static int count = 1;
    private static final String COMMAND_OPEN_CLOSE_SET = "28";// 远程开关设置报文
    private static final String COMMAND_READ_BACK_SET = "30";// 抄读返回报文
    private static final String COMMAND_SIGN_SET = "31";// 签到策略下发
    private static final String COMMAND_ALARM_CLOCK_SET = "34";// 定时闹钟设置
    private static final String COMMAND_CLASS_SET = "33";// 定时点名提醒设置
    //激励报文
    private static final String COMMAND_JIANGLI = "36";// 激励模式下发
    private static final String COMMAND_JIANGLI_TARGET = "35";// 激励目标下发

    private static final String COMMAND_WORK_MODE = "2A";//定时开关机时间设置


    /**
     * 设置闹钟
     *
     * @param devId       设备id
     * @param startStatus 状态
     * @param startTime   开始时间(格式:00:00:00)按时分秒
     * @param timeLong    时长
     * @param alarmLockId 闹钟id
     * @param repetition  重复方式
     * @param name        闹钟名称，按UTF-8编码
     * @return 转义后的报文
     */

    public static String getAlarmClockSetCommand(String devId, int startStatus,String startTime, String timeLong, int alarmLockId,byte repetition,String name) {
        StringBuffer command = new StringBuffer();
        String s = Command.encodeUtf8(name);
        // encodeUtf8 yields hex text with two characters per byte, so halving gives the byte
        // count. A 3-byte name gives 6 characters, so len is 3.
        int len=s.getBytes().length/2;

        command.append("7e");
        // The constant 19 must track the fixed fields appended below. The same value is passed to
        // getCrcNum.
        int length = len+19;// 报文长度
        // startTime needs three colon-separated parts, or this throws
        // ArrayIndexOutOfBoundsException. Each part is written as one byte.
        String[] ss = startTime.split(":");
        String h=ss[0];
        String m=ss[1];
        String s1=ss[2];
        String s2 = Command.toHexString(devId);// 设备的id

        command.append(MedUtil.encodeBigEndian((Object)length, 1, 2));// 报文长度
        command.append(COMMAND_ALARM_CLOCK_SET);// 命令字
        command.append(s2);//唯一标识
        command.append(MedUtil.encodeBigEndian((Object) startStatus, 1, 1));// 状态
        command.append(MedUtil.encodeBigEndian((Object) Integer.parseInt(h), 1, 1));//时分秒
        command.append(MedUtil.encodeBigEndian((Object) Integer.parseInt(m), 1, 1));
        command.append(MedUtil.encodeBigEndian((Object) Integer.parseInt(s1), 1, 1));
        // timeLong is decoded from text and written as one byte, so values above 255 keep only
        // their low 8 bits.
        command.append(MedUtil.encodeBigEndian((Object) Integer.parseInt(timeLong), 1, 1));// 时长
        command.append(MedUtil.encodeBigEndian((Object) alarmLockId, 1, 4));// 闹钟id
        // String.valueOf of a Byte gives its signed decimal, which decodes back to the same bit
        // pattern.
        command.append(MedUtil.encodeBigEndian((Object) repetition, 1, 1));// 重复方式
        // The name length occupies one byte, so a name longer than 255 bytes is recorded modulo
        // 256.
        command.append(MedUtil.encodeBigEndian((Object) len, 1, 1));// 名称长度
        command.append(s);//用utf8转的16进制
        command.append("0101");

        // 校验位
        String crc = Utils.getCrcNum(length, command.toString());
        command.append(crc);
        command.append("7e");
        String result = Command.commandParserTo(command.toString());
        return result;
    }

    /**
     * 远程定时开关机
     *
     * @param devId       设备id
     * @param workMode    工作模式
     * @param time        时间
     * @return 转义后的报文
     */
    public static String getSetWorkModeCommand(String devId,int workMode,int time ) {
        StringBuffer command = new StringBuffer();
        command.append("7e");
        // A fixed value, since there is no variable field. time takes two bytes, so values above
        // 65535 keep only their low 16 bits.
        int length = 11;// 报文长度
        String s2 = Command.toHexString(devId);// 设备的id

        command.append(MedUtil.encodeBigEndian((Object)length, 1, 2));// 报文长度
        command.append(COMMAND_WORK_MODE);// 命令字
        command.append(s2);//唯一标识
        command.append(MedUtil.encodeBigEndian((Object) workMode, 1, 1));// 工作模式
        command.append(MedUtil.encodeBigEndian((Object) time, 1, 2));// 时间

        command.append("0101");

        // 校验位
        String crc = Utils.getCrcNum(length, command.toString());
        command.append(crc);
        command.append("7e");
        String result = Command.commandParserTo(command.toString());
        return result;
    }

    /**
     * 远程开关设备命令
     *
     * @param devId  设备id
     * @param status 开关设备状态
     * @return 转义后的报文
     */
    public static String getOpenCloseDeviceCommand(String devId, int status) { // 远程开关设备
        StringBuffer command = new StringBuffer();

        command.append("7e");
        // A fixed value. status is a single byte.
        int length = 9;// 报文长度
        String s2 = Command.toHexString(devId);// 设备的id

        command.append(MedUtil.encodeBigEndian((Object) length, 1, 2));// 报文长度
        command.append(COMMAND_OPEN_CLOSE_SET);// 命令字
        command.append(s2);//唯一标识
        command.append(MedUtil.encodeBigEndian((Object) status, 1, 1));// 开关状态
        command.append("0101");

        // 校验位
        String crc = Utils.getCrcNum(length, command.toString());
        command.append(crc);
        command.append("7e");
        String result = Command.commandParserTo(command.toString());
        return result;
    }

    /**
     * 签到应答命令
     *
     * @param msgId  报文id 应答服务器下发指令
     * @param status 签到情况
     * @return 转义后的报文
     */
    public static String getQianziCommand(int msgId, int status) {
        StringBuffer command = new StringBuffer();

        command.append("7e");
        // This frame has no device id. msgId is written as four bytes, big-endian.
        int length = 5;// 报文长度

        command.append(MedUtil.encodeBigEndian((Object) length, 1, 2));// 报文长度
        command.append(COMMAND_SIGN_SET);// 命令字
        command.append(MedUtil.encodeBigEndian((Object) msgId, 1, 4));
        command.append(MedUtil.encodeBigEndian((Object) status, 1, 1));// 签到情况
        command.append("0101");

        // 校验位
        String crc = Utils.getCrcNum(length, command.toString());
        command.append(crc);
        command.append("7e");
        String result = Command.commandParserTo(command.toString());
        return result;
    }

    /**
     * 抄读返回命令
     *
     * @param msgId  报文id 应答服务器下发指令
     * @param status 状态
     * @return 转义后的报文
     */
    public static String getReadReturnCommand(int msgId, int status) {
        StringBuffer command = new StringBuffer();

        command.append("7e");
        int length = 5;// 报文长度

        command.append(MedUtil.encodeBigEndian((Object) length, 1, 2));// 报文长度
        command.append(COMMAND_READ_BACK_SET);// 命令字
        command.append(MedUtil.encodeBigEndian((Object) msgId, 1, 4));
        command.append(MedUtil.encodeBigEndian((Object) status, 1, 1));// 状态
        command.append("0101");

        // 校验位
        String crc = Utils.getCrcNum(length, command.toString());
        command.append(crc);
        command.append("7e");
        String result = Command.commandParserTo(command.toString());
        return result;
    }

    /**
     * 激励模式下发命令
     *
     * @param deviceId     设备id
     * @param jiangLiCount 模式（激励的次数）
     * @param jinagliStr   模式信息
     * @return 转义后的报文
     */

    public static String getStartJiangliCommand(String deviceId, int jiangLiCount, String jinagliStr) {
        StringBuffer command = new StringBuffer();

        command.append("7e");

        String msg = Command.encodeUtf8(jinagliStr);

         // The message byte count plus 9 fixed bytes. jiangLiCount takes one byte.
         int length=msg.getBytes().length/2+9;//是数据的长度
        String id = Command.toHexString(deviceId);
        //获取数据的长度
        command.append(MedUtil.encodeBigEndian((Object) length, 1, 2));
        // 模式命令 为激励模式
        command.append(COMMAND_JIANGLI);
        // 设备标识
        command.append(id);
        // 激励次数
        command.append(MedUtil.encodeBigEndian((Object) jiangLiCount, 1, 1));
        // 模式文本描述 转UTF-8
        command.append(msg);
        command.append("0101");
        // 校验位
        String crc = Utils.getCrcNum(length, command.toString());
        command.append(crc);
        command.append("7e");
        String result = Command.commandParserTo(command.toString());
        return result;
    }

    /**
     * 激励目标下发
     *
     * @param deviceId    设备id
     * @param targetCount 目标数量
     * @param targStr     目标文本描述
     * @return 转义后的报文
     */


    public static String getJiangLiTarget(String deviceId, int targetCount, String targStr) {
        StringBuffer command = new StringBuffer();
        command.append("7e");

        String msg = Command.encodeUtf8(targStr);

        // The message byte count plus 12 fixed bytes, because targetCount takes four bytes.
        int length=msg.getBytes().length/2+12;//是数据的长度
        String id = Command.toHexString(deviceId);
        //获取数据的长度
        command.append(MedUtil.encodeBigEndian((Object) length, 1, 2));
        // 目标命令 激励目标
        command.append(COMMAND_JIANGLI_TARGET);
        // 设备标识
        command.append(id);
        // target
        command.append(MedUtil.encodeBigEndian((Object) targetCount, 1, 4));
        // 目标文本描述  转UTF-8
        command.append(msg);
        command.append("0101");
        // 校验位
        String crc = Utils.getCrcNum(length, command.toString());
        command.append(crc);
        command.append("7e");
        String result = Command.commandParserTo(command.toString());
        return result;
    }


}
