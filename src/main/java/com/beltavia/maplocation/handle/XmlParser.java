/*
 * Reads XML files from a file path with an XmlPullParser and turns them into beans: a list of
 * devices with their nested settings and readings, a temperature history, and a user bean holding
 * groups, friends and pending requests. Each parser walks the event stream once. Start tags create
 * objects and put them into local "current" lists, and matching end tags attach the finished
 * collections to their parent bean. parserUserListXml also rebuilds the static IDBean, which maps
 * fixed group names to group IDs; other code reads it through getIDBean, and each run of that
 * parser replaces it. The parsers that open a file close their reader in a finally block through
 * closeQuietly, and they return whatever they have built so far when reading or parsing stops
 * early.
 */
package com.beltavia.maplocation.handle;

import android.text.TextUtils;

import com.beltavia.maplocation.bean.CourseBean;
import com.beltavia.maplocation.bean.DeviceAlarmBean;
import com.beltavia.maplocation.bean.DeviceBloodPressure;
import com.beltavia.maplocation.bean.DeviceClassTime;
import com.beltavia.maplocation.bean.DeviceEuglycemia;
import com.beltavia.maplocation.bean.DeviceFence;
import com.beltavia.maplocation.bean.DeviceHeart;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceOxYgen;
import com.beltavia.maplocation.bean.DevicePedometer;
import com.beltavia.maplocation.bean.DeviceSleepInfo;
import com.beltavia.maplocation.bean.DeviceWindup;
import com.beltavia.maplocation.bean.FamilyPhone;
import com.beltavia.maplocation.bean.GroupBean;
import com.beltavia.maplocation.bean.IDBean;
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.RZFriendInfo;
import com.beltavia.maplocation.bean.TargetBean;
import com.beltavia.maplocation.bean.TempBean;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.bean.YetAddFriend;
import com.beltavia.maplocation.myapplication.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static members, so the shared IDBean is the only state that outlives a single parse
 * call.
 */
public class XmlParser {
    /**
     * Shared between callers. It is null until setIDBean is called or parserUserListXml reaches
     * its START_DOCUMENT event, which swaps in a fresh IDBean before any GROUP tag is read.
     */
    private static IDBean idBean = null;
    /**
     * Returns the bean from the most recent parserUserListXml run or setIDBean call, whichever
     * came last; this can be null if neither has happened.
     */
    public static IDBean getIDBean(){
        return idBean;
    }
    /**
     * Replaces the shared bean. The next parserUserListXml run overwrites this value with a new,
     * empty IDBean.
     */
    public static void setIDBean(IDBean mBean){
        idBean = mBean;
    }

    /**
     * Takes a path to an XML file, not XML text. It returns one DeviceListInfo per closed DEVICE
     * element, in document order. If the file cannot be opened, the result is an empty list. If
     * the XML is malformed, the result holds only the devices whose end tag was reached before the
     * error.
     */
    public static List<DeviceListInfo> parserDeviceXml(String xmlPath){
        // Starts out non-null, so a caller gets an empty list rather than null when the file is
        // missing or unreadable.
        List<DeviceListInfo> devList =new ArrayList<DeviceListInfo>();

        DeviceListInfo bean = null;
        // These per-device collections live outside the event loop because their contents build up
        // over many START_TAG events between a DEVICE start and its end, and they are only
        // attached to the bean at the DEVICE end tag.
        List<DeviceClassTime> classTimeList = new ArrayList<DeviceClassTime>();
        // fenceList and familyList stay null until their container tag (FENCES, FAMILYLISTS)
        // appears. The DEVICE end-tag handler treats null the same as an empty list and attaches
        // nothing.
        List<DeviceFence> fenceList = null;
        List<CourseBean> courseList = new ArrayList<CourseBean>();
        List<DeviceAlarmBean> alarmList = null;
        List<RZFriendInfo> friendInfo = new ArrayList<RZFriendInfo>();
        List<YetAddFriend> yetInfo = new ArrayList<YetAddFriend>();
        List<FamilyPhone> familyList = null;
        // These count the X_COORD and Y_COORD header entries of the current timetable. They are
        // written to the bean only when the device's course list is non-empty.
        int X_Count = 0,Y_Count=0;
        CourseBean courseBean;
        // Holds the ID attribute of the most recent DEVICE start tag, so each FENCE parsed
        // afterwards is stamped with the device that owns it.
        String devID = "";
        String devUserInfoString = xmlPath;
        InputStreamReader reader = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // getAttributeValue(null, name) is used below, and a null namespace means the parser
            // matches by attribute name without checking the namespace.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            // Passing a Reader to setInput means the parser does not apply the XML declaration's
            // encoding. Bytes are decoded with the platform default charset of InputStreamReader.
            reader = new InputStreamReader(new FileInputStream(new File(devUserInfoString)));
            xpp.setInput(reader);
            // The first event is START_DOCUMENT. The loop fetches the next event only at its
            // bottom, so each event is handled exactly once.
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for START_DOCUMENT and for text events, which is why the
                // START_TAG branch checks for an empty name before comparing.
                String tempString = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        if ("DEVICES".equalsIgnoreCase(tempString)) {
                            devList = new ArrayList<DeviceListInfo>();
                        }
                        break;
                    case XmlPullParser.START_TAG:
                        // Every start tag runs through all the name checks below in sequence.
                        // Because the names differ, at most one check matches. Most checks ignore
                        // case, but CLASSROUTINE, FAMILYLISTS and FENCES use equals and match only
                        // in upper case.
                        if (!TextUtils.isEmpty(tempString)) {
                            // A new DEVICE start tag starts a fresh bean and fresh per-device
                            // lists, so a device without one of the containers (CLASSTIME,
                            // COURSELIST or CLASSROUTINE, FENCES, FAMILYLISTS, FRIENDS) gets none
                            // of the previous device's entries. Every child element below writes
                            // into this bean, so those elements must sit between the DEVICE start
                            // and end tags.
                            if ("DEVICE".equalsIgnoreCase(tempString)) {
                                bean = new DeviceListInfo();
                                alarmList = new ArrayList<DeviceAlarmBean>();
                                classTimeList = new ArrayList<DeviceClassTime>();
                                fenceList = null;
                                courseList = new ArrayList<CourseBean>();
                                X_Count=0;
                                Y_Count=0;
                                friendInfo = new ArrayList<RZFriendInfo>();
                                yetInfo = new ArrayList<YetAddFriend>();
                                familyList = null;
                                // All DEVICE attributes are read up front. Any attribute missing
                                // from the tag comes back as null.
                                String id = xpp.getAttributeValue(null, "ID");
                                String protrcol = xpp.getAttributeValue(null, "PROTOCOL");
                                String online = xpp.getAttributeValue(null, "ONLINE");
                                String ownerName = xpp.getAttributeValue(null, "OWNERNAME");
                                String type = xpp.getAttributeValue(null, "TYPE");
                                String color = xpp.getAttributeValue(null, "COLOR");
                                String joinTime = xpp.getAttributeValue(null, "JOINTIME");
                                String isCheckDevice = xpp.getAttributeValue(null, "ISCHECKDEVICE");
                                String overServiceTime = xpp.getAttributeValue(null, "OVERSERVICETIME");
                                String simNum = xpp.getAttributeValue(null, "SIMNUM");

                                String wokdMode = xpp.getAttributeValue(null, "WORKMODE");
                                String workInterval = xpp.getAttributeValue(null, "INTERVAL");
                                String controlPhone = xpp.getAttributeValue(null, "CONTROLPHONE");
                                String monitorPhone = xpp.getAttributeValue(null, "MONITORPHONE");
                                String deviceFunction = xpp.getAttributeValue(null, "DEVICEFUNTION");
                                String controlUserId = xpp.getAttributeValue(null, "CONTROLUSERID");
                                String groupList = xpp.getAttributeValue(null, "GROUPLIST");
                                String groupId = xpp.getAttributeValue(null, "GROUPID");
                                String shool = xpp.getAttributeValue(null, "SCHOOL");
                                String grade = xpp.getAttributeValue(null, "GRADE");
                                String cclass = xpp.getAttributeValue(null, "CLASS");
                                String devStatus = xpp.getAttributeValue(null, "DEVICESTATUS");
                                String devId = xpp.getAttributeValue(null, "DEVICEID");
                                String devBrand = xpp.getAttributeValue(null, "DEVICEBRAND");
                                String tl_on_off = xpp.getAttributeValue(null, "STATICSWITCH");
                                String jb_on_off = xpp.getAttributeValue(null, "STEPSWITCH");
                                String luminance = xpp.getAttributeValue(null,"LIGHTLEVEL");
                                String volume = xpp.getAttributeValue(null,"VOICELEVEL");

                                // The two switch attributes default to 0 when absent. Luminance
                                // defaults to 4 and volume to 2. Any value that is present but not
                                // numeric makes Integer.parseInt throw NumberFormatException,
                                // which this method does not catch, so it reaches the caller.
                                if(!TextUtils.isEmpty(tl_on_off)){
                                    bean.setTl_on_off(Integer.parseInt(tl_on_off));
                                }else{
                                    bean.setTl_on_off(0);
                                }

                                if(!TextUtils.isEmpty(jb_on_off)){
                                    bean.setJb_on_off(Integer.parseInt(jb_on_off));
                                }else{
                                    bean.setJb_on_off(0);
                                }

                                if(!TextUtils.isEmpty(luminance)){
                                    bean.setLuminance(Integer.parseInt(luminance));
                                }else{
                                    bean.setLuminance(4);
                                }

                                if(!TextUtils.isEmpty(volume)){
                                    bean.setVolume(Integer.parseInt(volume));
                                }else{
                                    bean.setVolume(2);
                                }


                                // Unlike the switches above, these numeric fields get no explicit
                                // default. When the attribute is missing or empty, the setter is
                                // skipped and the field keeps whatever DeviceListInfo starts with.
                                if(!TextUtils.isEmpty(devBrand)){
                                    bean.setDevBrand(Integer.parseInt(devBrand));
                                }
                                if(!TextUtils.isEmpty(workInterval)) {
                                    bean.setWorkInterVal(Integer.parseInt(workInterval));
                                }
                                if(!TextUtils.isEmpty(wokdMode)){
                                    bean.setWorkMode(Integer.parseInt(wokdMode));
                                }

                                if(!TextUtils.isEmpty(devId)){
                                    bean.setDevId(Integer.parseInt(devId));
                                }
                                if(!TextUtils.isEmpty(devStatus)){
                                    bean.setDevStatus(Integer.parseInt(devStatus));
                                }
                                bean.setId(id);
                                // Updated here so that FENCE children later in this DEVICE element
                                // carry the same ID.
                                devID = id;
                                if(!TextUtils.isEmpty(online)){
                                    bean.setOnline(Integer.parseInt(online));
                                }
                                if(!TextUtils.isEmpty(isCheckDevice)){
                                    bean.setIsCheckDevice(Integer.parseInt(isCheckDevice));
                                }
                                if(!TextUtils.isEmpty(protrcol)){
                                    bean.setProtrocol(Integer.parseInt(protrcol));
                                }

                                // String attributes are copied as they come, including null for
                                // any that are missing.
                                bean.setOwnerName(ownerName);
                                bean.setColor(color);
                                bean.setControlPhone(controlPhone);
                                bean.setControlUserId(controlUserId);
                                bean.setJoinTime(joinTime);
                                bean.setSimNum(simNum);
                                bean.setOverServiceTime(overServiceTime);
                                bean.setMonitorPhone(monitorPhone);
                                bean.setDeviceFunction(deviceFunction);
                                bean.setType(type);
                                bean.setGroupList(groupList);
                                bean.setGroupid(groupId);
                                bean.setSchool(shool);
                                bean.setGrade(grade);
                                bean.setCclass(cclass);

                            }
                            // An exact-case CLASSROUTINE tag starts a new timetable: it clears
                            // both the cell list and the header counters. A later COURSELIST tag
                            // replaces the list but leaves the counters as they are.
                            if("CLASSROUTINE".equals(tempString)){
                                courseList = new ArrayList<CourseBean>();
                                X_Count=0;
                                Y_Count=0;
                            }
                            // An X_COORD entry is a header cell placed in row 1, one column to the
                            // right of its SEQ. For example, SEQ="2" gives seq 2, x 3 and y 1.
                            // Without SEQ, seq, x and y are not set, but the entry is still added
                            // and still counted in X_Count.
                            if (tempString.equalsIgnoreCase("X_COORD")){



                                courseBean = new CourseBean();
                                String seq = xpp.getAttributeValue(null, "SEQ");
                                String time_name = xpp.getAttributeValue(null, "NAME");
                                if (!TextUtils.isEmpty(seq)) {
                                    courseBean.setSeq(Integer.parseInt(seq));
                                    courseBean.setX(Integer.parseInt(seq)+1);
                                    courseBean.setY(1);
                                }
                                if(!TextUtils.isEmpty(time_name)){
                                    courseBean.setName(time_name);
                                }else{
                                    courseBean.setName("");
                                }

                                if(courseBean != null){
                                    courseList.add(courseBean);
                                }
                                X_Count++;

                            }

                            // A Y_COORD entry mirrors X_COORD and is placed in column 1. For
                            // example, SEQ="2" gives seq 2, y 3 and x 1. It adds to Y_Count even
                            // when SEQ is missing.
                            if(tempString.equalsIgnoreCase("Y_COORD")){



                                courseBean = new CourseBean();
                                String seq = xpp.getAttributeValue(null, "SEQ");
                                String time_name = xpp.getAttributeValue(null, "NAME");
                                if (!TextUtils.isEmpty(seq)) {
                                    courseBean.setSeq(Integer.parseInt(seq));
                                    courseBean.setY(Integer.parseInt(seq)+1);
                                    courseBean.setX(1);
                                }
                                if(!TextUtils.isEmpty(time_name)){
                                    courseBean.setName(time_name);
                                }else{
                                    courseBean.setName("");
                                }
                                if(courseBean != null){
                                    courseList.add(courseBean);
                                }
                                Y_Count++;

                            }

                            // A SUBJECT entry is a timetable cell. Both coordinates are shifted by
                            // one, so X="2" and Y="3" become x 3 and y 4. Subjects go into the
                            // same courseList as the headers but do not change X_Count or Y_Count.
                            if(tempString.equalsIgnoreCase("SUBJECT")){

                                courseBean = new CourseBean();
                                String x = xpp.getAttributeValue(null, "X");
                                String y = xpp.getAttributeValue(null, "Y");
                                String name = xpp.getAttributeValue(null, "NAME");
                                if (!TextUtils.isEmpty(x)) {
                                    courseBean.setX(Integer.parseInt(x)+1);
                                }

                                if (!TextUtils.isEmpty(y)) {
                                    courseBean.setY(Integer.parseInt(y)+1);
                                }
                                if(!TextUtils.isEmpty(name)){
                                    courseBean.setName(name);
                                }else{
                                    courseBean.setName("");
                                }
                                if(courseBean != null){
                                    courseList.add(courseBean);
                                }
                            }

                            // Stores PNGURL on the device currently open. A missing attribute
                            // stores null.
                            if ("HEADPNG".equalsIgnoreCase(tempString)) {

                                String headPng = xpp.getAttributeValue(null, "PNGURL");
                                bean.setHeadPng(headPng);
                            }

                            // Each value is parsed as a float only when present. Missing values
                            // leave the matching DeviceListInfo field untouched, so normalTemp's
                            // 0.0 starting value is never written.
                            if ("TEMPERATURE".equalsIgnoreCase(tempString)) {

                                String last = xpp.getAttributeValue(null, "LAST");
                                String normal = xpp.getAttributeValue(null, "NORMAL");
                                String higher = xpp.getAttributeValue(null, "HIGHER");
                                String lower = xpp.getAttributeValue(null, "LOWER");
                                float normalTemp = 0.0f;
                                if (!TextUtils.isEmpty(normal)) {

                                    normalTemp = Float.parseFloat(normal);
                                    bean.setNormalTemp(normalTemp);
                                }
                                if (!TextUtils.isEmpty(last)) {
                                    float lastTemp = Float.parseFloat(last);
                                    bean.setLastTemp(lastTemp);
                                }
                                if (!TextUtils.isEmpty(higher)) {
                                    float higherTemp = Float.parseFloat(higher);
                                    bean.setHigherTemp(higherTemp);
                                }
                                if (!TextUtils.isEmpty(lower)) {
                                    float lowerTemp = Float.parseFloat(lower);
                                    bean.setLowerTemp(lowerTemp);
                                }
                            }
                            // A fresh class-time list starts here. CLASS entries are appended to
                            // whichever list this tag or the DEVICE start last created.
                            if ("CLASSTIME".equalsIgnoreCase(tempString)) {
                                classTimeList = new ArrayList<DeviceClassTime>();
                            }


                            // Replaces the cell list without resetting X_Count and Y_Count. Those
                            // counters are cleared only by CLASSROUTINE and DEVICE.
                            if ("COURSELIST".equalsIgnoreCase(tempString)) {
                                courseList = new ArrayList<CourseBean>();
                            }


                            // A CLASS entry is appended to the current classTimeList. Some of its
                            // attribute names are mixed case (CreateID, MonthDay, WeekDay,
                            // WeekorMonth). getAttributeValue compares names exactly, so the XML
                            // must use that same casing or these fields come back null.
                            if (tempString.equalsIgnoreCase("CLASS")){
                                DeviceClassTime classTime = new DeviceClassTime();
                                String id = xpp.getAttributeValue(null, "ID");
                                String createTime = xpp.getAttributeValue(null,"CREATETIME");
                                String createId = xpp.getAttributeValue(null,"CreateID");
                                String monthDay = xpp.getAttributeValue(null,"MonthDay");
                                String weekDay = xpp.getAttributeValue(null,"WeekDay");
                                String weekOrMonth = xpp.getAttributeValue(null,"WeekorMonth");
                                String aStartTime = xpp.getAttributeValue(null,"A_STARTTIME");
                                String aEndTime = xpp.getAttributeValue(null,"A_ENDTIME");
                                String mStartTime = xpp.getAttributeValue(null,"M_STARTTIME");
                                String mEndTime = xpp.getAttributeValue(null,"M_ENDTIME");
                                String status = xpp.getAttributeValue(null,"STATUS");
                                classTime.setCreateId(createId);
                                classTime.setCreateTime(createTime);
                                classTime.setMonthDay(monthDay);
                                classTime.setWeekDay(weekDay);
                                classTime.setWeekOrMonth(weekOrMonth);
                                // ID and STATUS are parsed only when non-empty. The time strings
                                // are stored without any format check.
                                if(!TextUtils.isEmpty(id)) {
                                    classTime.setId(Integer.parseInt(id));
                                }
                                classTime.setaStartTime(aStartTime);
                                classTime.setaEndTime(aEndTime);
                                classTime.setmStartTime(mStartTime);
                                classTime.setmEndTime(mEndTime);

                                if(!TextUtils.isEmpty(status)){
                                    classTime.setStatus(Integer.parseInt(status));
                                }

                                if(classTime != null){
                                    classTimeList.add(classTime);
                                }
                            }


                            // Reads every attribute of the tag whatever its name. For example,
                            // SOS1="123" becomes map key "1" with value "123". Attributes with
                            // empty values are skipped. Two names ending in the same character
                            // overwrite each other, so the one that comes later in the tag wins.
                            if("SOS".equalsIgnoreCase(tempString)){
                                Map<String, String> sosMap = new HashMap<String,String>();
                                int count = xpp.getAttributeCount();

                                for(int i = 0 ; i < count;i++){
                                    String sosKey =xpp.getAttributeName(i);
                                    String sosValue = xpp.getAttributeValue(i);
                                    if(!TextUtils.isEmpty(sosValue)) {
                                        // keyed by the last character of the attribute name
                                        sosMap.put(sosKey.substring(sosKey.length() - 1, sosKey.length()), sosValue);
                                    }
                                }
                                if(sosMap != null && sosMap.size() != 0){
                                    bean.setSos(sosMap);
                                }


                                // The map is stored even when it is empty, so an SOS tag whose
                                // values are all empty replaces any earlier SOS map on this device
                                // with an empty one.
                                bean.setSos(sosMap);
                            }




                            // Reads up to four fixed slots, F1 to F4. Each non-empty phone is
                            // written into the bean's family map under the slot number as a string
                            // ("1" to "4"), and any entry already under that key is replaced.
                            if ("FAMILY".equalsIgnoreCase(tempString)) {
                                String phone = xpp.getAttributeValue(null, "F1");
                                FamilyPhone familyPhone;
                                String name;
                                // Missing or empty slot phones are skipped, so the map can end up
                                // with gaps. For example, only F1 and F3 set gives keys "1" and
                                // "3".
                                if (!TextUtils.isEmpty(phone)) {
                                    familyPhone = new FamilyPhone();
                                    familyPhone.setPhone(phone);
                                    familyPhone.setFkey("1");
                                    name = xpp.getAttributeValue(null, "F1NAME");
                                    familyPhone.setName(name);
                                    bean.getFamily().put("1", phone);
                                }
                                phone = xpp.getAttributeValue(null, "F2");
                                if (!TextUtils.isEmpty(phone)) {
                                    familyPhone = new FamilyPhone();
                                    familyPhone.setPhone(phone);
                                    familyPhone.setFkey("2");
                                    name = xpp.getAttributeValue(null, "F2NAME");
                                    familyPhone.setName(name);
                                    bean.getFamily().put("2", phone);
                                }
                                phone = xpp.getAttributeValue(null, "F3");
                                if (!TextUtils.isEmpty(phone)) {
                                    familyPhone = new FamilyPhone();
                                    familyPhone.setPhone(phone);
                                    familyPhone.setFkey("3");
                                    name = xpp.getAttributeValue(null, "F3NAME");
                                    familyPhone.setName(name);
                                    bean.getFamily().put("3", phone);
                                }
                                phone = xpp.getAttributeValue(null, "F4");
                                if (!TextUtils.isEmpty(phone)) {
                                    familyPhone = new FamilyPhone();
                                    familyPhone.setPhone(phone);
                                    familyPhone.setFkey("4");
                                    name = xpp.getAttributeValue(null, "F4NAME");
                                    familyPhone.setName(name);
                                    bean.getFamily().put("4", phone);
                                }
                            }
                            // Creates the list that FAMILYLIST entries are added to. The match is
                            // exact case.
                            if("FAMILYLISTS".equals(tempString)){
                                familyList = new ArrayList<FamilyPhone>();
                            }

                            // A FAMILYLIST entry defaults its name and phone to "" and its POS to
                            // 0. It is added to familyList and also written to the family map
                            // keyed by POS. For example, POS="2" PHONE="555" puts "2" → "555",
                            // which replaces an F2 value stored earlier by a FAMILY tag. An entry
                            // with no POS goes under key "0".
                            if(tempString.equalsIgnoreCase("FAMILYLIST")){
                                FamilyPhone newfamilyPhone = new FamilyPhone();

                                String name = xpp.getAttributeValue(null, "NAME");
                                String phone = xpp.getAttributeValue(null, "PHONE");
                                String pos = xpp.getAttributeValue(null, "POS");
                                if(!TextUtils.isEmpty(name)){
                                    newfamilyPhone.setName(name);
                                }else{
                                    newfamilyPhone.setName("");
                                }
                                if(!TextUtils.isEmpty(phone)){
                                    newfamilyPhone.setPhone(phone);
                                }else{
                                    newfamilyPhone.setPhone("");
                                }

                                if(!TextUtils.isEmpty(pos)){
                                    newfamilyPhone.setPos(Integer.parseInt(pos));
                                }else{
                                    newfamilyPhone.setPos(0);
                                }

                                if(newfamilyPhone != null){
                                    familyList.add(newfamilyPhone);
                                    bean.getFamily().put(String.valueOf(newfamilyPhone.getPos()), newfamilyPhone.getPhone());
                                }
                            }
                            // Creates the fence list at an exact-case FENCES tag. Until then
                            // fenceList is null, because the DEVICE start resets it to null.
                            if ("FENCES".equals(tempString)) {
                                fenceList = new ArrayList<DeviceFence>();
                            }
                            // Only the fence ID and STATUS are parsed as integers. LAT, LON,
                            // RADIUS and FENCEDATA are stored as raw strings, and the owning
                            // device ID comes from devID.
                            if (tempString.equalsIgnoreCase("FENCE")) {

                                String id = xpp.getAttributeValue(null, "ID");
                                String name = xpp.getAttributeValue(null, "NAME");
                                String fenceShape = xpp.getAttributeValue(null, "FENCESHAPE");
                                String fenceData = xpp.getAttributeValue(null, "FENCEDATA");
                                String lon = xpp.getAttributeValue(null, "LON");
                                String lat = xpp.getAttributeValue(null, "LAT");
                                String radius = xpp.getAttributeValue(null, "RADIUS");
                                String createTime = xpp.getAttributeValue(null, "CREATETIME");
                                String createId = xpp.getAttributeValue(null, "CREATEID");
                                String status = xpp.getAttributeValue(null, "STATUS");
                                DeviceFence fence = new DeviceFence();
                                if (!TextUtils.isEmpty(id)) {
                                    fence.setId(Integer.parseInt(id));
                                }
                                fence.setDevID(devID);

                                fence.setName(name);
                                fence.setFenceData(fenceData);
                                fence.setLat(lat);
                                fence.setLon(lon);
                                fence.setRadius(radius);
                                fence.setCreateId(createId);
                                fence.setCreatTime(createTime);
                                if(!TextUtils.isEmpty(status)) {
                                    fence.setStatus(Integer.parseInt(status));
                                }
                                fence.setFenceShape(fenceShape);
                                if(fence != null){
                                    fenceList.add(fence);
                                }

                            }

                            // Each FRIENDS block begins fresh confirmed and pending lists.
                            if ("FRIENDS".equalsIgnoreCase(tempString)) {
                                friendInfo = new ArrayList<RZFriendInfo>();
                                yetInfo = new ArrayList<YetAddFriend>();
                            }

                            // STATUS decides where the friend goes. A value of 1 adds a confirmed
                            // RZFriendInfo to friendInfo, 0 adds a pending YetAddFriend to
                            // yetInfo, and any other number adds nothing. Empty ID, TEL and NAME
                            // become "".
                            if (tempString.equalsIgnoreCase("FRIEND")) {
                                String id = xpp.getAttributeValue(null, "ID");
                                String name = xpp.getAttributeValue(null, "NAME");
                                String status = xpp.getAttributeValue(null, "STATUS");
                                String phone = xpp.getAttributeValue(null, "TEL");



                                if (Integer.parseInt(status) == 1) {
                                    RZFriendInfo friend = new RZFriendInfo();

                                    if (!TextUtils.isEmpty(id)) {
                                        friend.setId(id);
                                    }else{
                                        friend.setId("");
                                    }
                                    if(!TextUtils.isEmpty(phone)){
                                        friend.setPhone(phone);
                                    }else{
                                        friend.setPhone("");
                                    }
                                    if(!TextUtils.isEmpty(name)){
                                        friend.setName(name);
                                    }else{
                                        friend.setName("");
                                    }

                                    friend.setStatus(Integer.parseInt(status));
                                    friendInfo.add(friend);
                                }
                                if (Integer.parseInt(status) == 0) {
                                    YetAddFriend friend = new YetAddFriend();

                                    if (!TextUtils.isEmpty(id)) {
                                        friend.setId(id);
                                    }else{
                                        friend.setId("");
                                    }
                                    if(!TextUtils.isEmpty(phone)){
                                        friend.setPhone(phone);
                                    }else{
                                        friend.setPhone("");
                                    }
                                    if(!TextUtils.isEmpty(name)){
                                        friend.setName(name);
                                    }else{
                                        friend.setName("");
                                    }

                                    friend.setStatus(Integer.parseInt(status));
                                    yetInfo.add(friend);
                                }
                            }
                            // HEART, and likewise PEDOMETER, SLEEPQUALITY, WINDUP, OXYGEN,
                            // BLOODPRESSURE and EUGLYCEMIA below, holds a single reading per
                            // device. If a device has several such tags, the last one wins. DATE
                            // is kept as a string, and numeric fields are set only when present.
                            if ("HEART".equalsIgnoreCase(tempString)) {
                                String rate = xpp.getAttributeValue(null, "RATE");
                                String data = xpp.getAttributeValue(null, "DATA");
                                String rRintervals = xpp.getAttributeValue(null, "RRINTERVALS");
                                String date = xpp.getAttributeValue(null, "DATE");
                                DeviceHeart dHeart = new DeviceHeart();

                                if(!TextUtils.isEmpty(rRintervals)) {
                                    dHeart.setrRintervals(Integer.parseInt(rRintervals));
                                }
                                dHeart.setDate(date);
                                if(!TextUtils.isEmpty(rate)){
                                    dHeart.setRate(Integer.parseInt(rate));
                                }

                                dHeart.setData(data);

                                if(dHeart != null){
                                    bean.setHeart(dHeart);
                                }
                            }


                            if ("PEDOMETER"
                                    .equalsIgnoreCase(tempString)) {

                                String value = xpp.getAttributeValue(null, "VALUE");
                                String date = xpp.getAttributeValue(null, "DATE");


                                DevicePedometer ped = new DevicePedometer();


                                if(!TextUtils.isEmpty(value)) {
                                    ped.setValue(Integer.parseInt(value));
                                }
                                ped.setDate(date);
                                if(ped != null){
                                    bean.setDevPed(ped);
                                }

                            }

                            if ("SLEEPQUALITY".equalsIgnoreCase(tempString)) {

                                String value = xpp.getAttributeValue(null, "VALUE");
                                String date = xpp.getAttributeValue(null, "DATE");


                                DeviceSleepInfo sleep = new DeviceSleepInfo();

                                if(!TextUtils.isEmpty(value)) {
                                    sleep.setValue(Integer.parseInt(value));
                                }
                                sleep.setDate(date);
                                if(sleep != null){
                                    bean.setDevSleep(sleep);
                                }



                            }

                            if ("WINDUP".equalsIgnoreCase(tempString)) {

                                String value = xpp.getAttributeValue(null, "VALUE");
                                String date = xpp.getAttributeValue(null, "DATE");


                                DeviceWindup wind = new DeviceWindup();

                                if(!TextUtils.isEmpty(value)) {
                                    wind.setValue(Integer.parseInt(value));
                                }
                                wind.setDate(date);

                                if(wind != null){
                                    bean.setDevWind(wind);
                                }

                            }


                            // The attribute names do not match the setter names one to one.
                            // TOGALSTART goes to targetToal, TARGETSTART to targetNext, and
                            // NEXTTARGET is stored as text.
                            if ("TARGET".equalsIgnoreCase(tempString)) {
                                String jiangliCount = xpp.getAttributeValue(null, "TOGALSTART");
                                String targetText = xpp.getAttributeValue(null, "NEXTTARGET");
                                String targetNextCount = xpp.getAttributeValue(null, "TARGETSTART");
                                TargetBean target = new TargetBean();
                                if(!TextUtils.isEmpty(jiangliCount)) {
                                    target.setTargetToal(Integer.parseInt(jiangliCount));
                                }
                                target.setTargetText(targetText);
                                if(!TextUtils.isEmpty(targetNextCount)) {
                                    target.setTargetNext(Integer.parseInt(targetNextCount));
                                }
                                if(target != null){
                                    bean.setTargetBean(target);
                                }

                            }


                            // Alarms go into alarmList, which the DEVICE start tag creates. With
                            // no NAME, the name is a fixed prefix followed by the ID string, so
                            // ID="3" gives the prefix plus "3". If ID is also missing, Java string
                            // concatenation appends "null".
                            if ("ALARMRING".equalsIgnoreCase(tempString)) {
                                DeviceAlarmBean alarm = new DeviceAlarmBean();
                                String alarmTime = xpp.getAttributeValue(null,"ARTIME");
                                String id = xpp.getAttributeValue(null,"ID");
                                String flag = xpp.getAttributeValue(null, "FLAG");
                                String name = xpp.getAttributeValue(null,"NAME");
                                String repeat = xpp.getAttributeValue(null,"REPEAT");
                                if(!TextUtils.isEmpty(id)) {
                                    alarm.setId(Integer.parseInt(id));
                                }
                                if(!TextUtils.isEmpty(flag)) {
                                    alarm.setFlag(Integer.parseInt(flag));
                                }
                                if(TextUtils.isEmpty(name)){
                                    alarm.setName("闹钟"+id);
                                }else{
                                    alarm.setName(name);
                                }
                                if(!TextUtils.isEmpty(repeat)){
                                    alarm.setNumber(Integer.parseInt(repeat));
                                }
                                alarm.setAlarmTime(alarmTime);
                                alarmList.add(alarm);

                            }
                            if ("OXYGEN".equalsIgnoreCase(tempString)) {

                                String value = xpp.getAttributeValue(null, "VALUE");
                                String date = xpp.getAttributeValue(null, "DATE");


                                DeviceOxYgen oxg = new DeviceOxYgen();

                                if(!TextUtils.isEmpty(value)) {
                                    oxg.setValue(Integer.parseInt(value));
                                }
                                oxg.setDate(date);
                                if(oxg != null){
                                    bean.setDevOx(oxg);
                                }

                            }


                            if ("BLOODPRESSURE".equalsIgnoreCase(tempString)) {

                                String value = xpp.getAttributeValue(null, "VALUE");
                                String date = xpp.getAttributeValue(null, "DATE");


                                DeviceBloodPressure blood = new DeviceBloodPressure();
                                if(!TextUtils.isEmpty(value)) {
                                    blood.setValue(Integer.parseInt(value));
                                }
                                blood.setDate(date);
                                if(blood != null){
                                    bean.setDevBood(blood);
                                }

                            }

                            if ("EUGLYCEMIA".equalsIgnoreCase(tempString)) {

                                String value = xpp.getAttributeValue(null, "VALUE");
                                String date = xpp.getAttributeValue(null, "DATE");

                                DeviceEuglycemia eug = new DeviceEuglycemia();

                                if(!TextUtils.isEmpty(value)) {
                                    eug.setValue(Integer.parseInt(value));
                                }
                                eug.setDate(date);
                                if(eug != null){
                                    bean.setDevEug(eug);
                                }

                            }
                            // This break only leaves the switch early. The break that follows it
                            // still ends START_TAG handling when the tag name is empty.
                            break;
                        }
                        break;

                    // Closing DEVICE attaches only the non-empty collections, so a device with no
                    // fences, alarms, friends and so on keeps the bean's own values for those
                    // fields. The header counts are stored together with the course list and not
                    // without it.
                    case XmlPullParser.END_TAG:
                        if("DEVICE".equalsIgnoreCase(tempString)){

                            if(fenceList != null && fenceList.size() != 0) {
                                bean.setDevFenceList(fenceList);
                            }

                            if(classTimeList != null && classTimeList.size() != 0) {
                                bean.setDevClassTimeList(classTimeList);
                            }
                            if(courseList != null && courseList.size() != 0){
                                bean.setCourseList(courseList);
                                bean.setcourseX_Count(X_Count);
                                bean.setcourseY_Count(Y_Count);
                            }
                            if(alarmList != null && alarmList.size() != 0){
                                bean.setAlarmList(alarmList);
                            }
                            if(friendInfo != null && friendInfo.size() != 0){
                                bean.setInfo(friendInfo);
                            }
                            if(yetInfo != null && yetInfo.size() != 0){
                                bean.setYetInfo(yetInfo);
                            }
                            if(familyList != null && familyList.size() != 0){
                                bean.setFamilyphone(familyList);
                            }
                            // The bean goes into the result only here. A DEVICE element that never
                            // closes, for example because parsing stopped partway, is not
                            // returned.
                            devList.add(bean);
                            // Cleared so that no later tag can modify a device that has already
                            // been added, until the next DEVICE start tag creates a new bean.
                            bean = null;


                        }
                        break;
                }
                // Advances to the next event. Any parse or IO exception thrown here leaves the
                // loop and goes to the catch blocks below.
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            // Malformed XML only prints the stack trace and then falls through to the final
            // return, giving the devices completed so far.
            e.printStackTrace();
        } catch (FileNotFoundException e){
            // The finally block closes the reader before these early returns hand back the list as
            // it stands.
            return devList;
        }catch (IOException e) {
            return devList;
        } finally {
            closeQuietly(reader);
        }
        return devList;
    }

    /**
     * Returns null unless a TEMPERATURES tag is seen, including when the file cannot be opened.
     * Each TEMPERATURES tag starts a new list, so with several such tags only the last list is
     * returned. Each TEMPERATURE entry that has a DATE is appended.
     */
    public static List<TempBean> parserTempInfoXml(String path){

        List<TempBean> tempList = null;
        InputStreamReader reader = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();

            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            reader = new InputStreamReader(new FileInputStream(new File(path)));
            xpp.setInput(reader);
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tempString = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("TEMPERATURES".equalsIgnoreCase(tempString)) {
                            tempList = new ArrayList<TempBean>();
                        }

                        if ("TEMPERATURE".equalsIgnoreCase(tempString)) {

                            // DATE fills both date and showDate. The stored value comes from the
                            // TESTDATE attribute, and an entry without a DATE is skipped entirely.
                            String date = xpp.getAttributeValue(null, "DATE");
                            String value = xpp.getAttributeValue(null, "TESTDATE");
                            TempBean tmp = new TempBean();
                            if (!TextUtils.isEmpty(date)) {
                                tmp.setDate(date);
                                tmp.setShowDate(date);
                                tmp.setValue(value);
                                tempList.add(tmp);

                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            // Any parse or IO error ends the loop and the method returns the list in its current
            // state, which may be partial or null.
            e.printStackTrace();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            closeQuietly(reader);
        }
        return tempList;

    }

    public static GainTreeList parserTreeList(String path){
        return null;

    }

    /**
     * Builds a MyUserBean from a user-list file. The file must open and reach START_DOCUMENT
     * before the bean exists, so a file that cannot be opened gives null. Parsing the document
     * also replaces the shared IDBean, even when the file contains no GROUP tags.
     */
    public static MyUserBean parserUserListXml(String path){

        List<UserInfo> friendList = null;
        List<UserInfo> notCheckFriendList = null;
        List<UserInfo> askForFriendList = null;
        MyUserBean my = null;
        UserInfo selfBean = null;
        // Every closed group goes into groupList. Groups with COMMONFLAG 0 also go into
        // commUserList, and all others go into systemUserList.
        List<GroupBean> groupList = null,systemUserList=null,commUserList=null;
        List<UserInfo> groupUser = null;
        GroupBean group = null;
        String userString = path;
        InputStreamReader reader = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            reader = new InputStreamReader( new FileInputStream(new File(userString)));
            xpp.setInput(reader);
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tempString = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        my = new MyUserBean();
                        groupList = new ArrayList<GroupBean>();
                        systemUserList = new ArrayList<GroupBean>();
                        commUserList = new ArrayList<GroupBean>();
                        // The shared IDBean is replaced here, before any group is read, so group
                        // IDs from an earlier call do not carry over.
                        idBean = new IDBean();

                        break;
                    case XmlPullParser.START_TAG:
                        // A GROUP tag opens a new group and a new user list. USER tags that follow
                        // are added to this list until the next GROUP tag replaces it.
                        if ("GROUP".equalsIgnoreCase(tempString)) {
                            group = new GroupBean();
                            groupUser = new ArrayList<UserInfo>();
                            String owerId= xpp.getAttributeValue(null, "OWNERID");
                            String groupId = xpp.getAttributeValue(null, "ID");
                            String groupName = xpp.getAttributeValue(null,"NAME");
                            String comflag = xpp.getAttributeValue(null,"COMMONFLAG");
                            if(!TextUtils.isEmpty(comflag)){
                                group.setCommflag(Integer.parseInt(comflag));
                            }
                            if(!TextUtils.isEmpty(groupId)) {
                                group.setGroupId(Integer.parseInt(groupId));
                            }
                            if(!TextUtils.isEmpty(owerId)){
                                group.setOwnerId(Integer.parseInt(owerId));
                            }

                            // Each comparison checks the group name exactly, since compareTo
                            // returning 0 means the strings are equal. On a match, the group's ID
                            // string is stored in the corresponding IDBean field. Names outside
                            // this fixed set leave the IDBean unchanged.
                            group.setGroupName(groupName);
                            if(groupName.compareTo("新闻")==0){
                                idBean.setShcoolMsg_id(groupId);
                            }

                            if(groupName.compareTo("通知")==0){
                                idBean.setBjMsg_id(groupId);
                            }
                            if(groupName.compareTo("家庭作业")==0){
                                idBean.setFamilyMsg_id(groupId);
                            }
                            if(groupName.compareTo("SOS消息")==0){
                                idBean.setSosMsg_id(groupId);
                            }
                            if(groupName.compareTo("电子围栏警报")==0){
                                idBean.setWlMsg_id(groupId);
                            }
                            if(groupName.compareTo("电量低警报")==0){
                                idBean.setDlMsg_id(groupId);
                            }
                            if(groupName.compareTo("手表脱落通知")==0){
                                idBean.setWatchMsg_id(groupId);
                            }
                            if(groupName.compareTo("考勤信息")==0){
                                idBean.setKaoqinMsg_id(groupId);
                            }
                            if(groupName.compareTo("家长群")==0){
                                idBean.setPatriarchs_id(groupId);
                            }
                            if(groupName.compareTo("消费记录")==0){
                                idBean.setPayment_id(groupId);
                            }
                            if(groupName.compareTo("禁足区域")==0){
                                idBean.setRestriction_id(groupId);
                            }
                            if(groupName.compareTo("危险区域")==0){
                                idBean.setRisk_id(groupId);
                            }
                            if(groupName.compareTo("充值通知")==0){
                                idBean.setChongzhi_id(groupId);
                            }
                            if(groupName.compareTo("常去地点")==0){
                                idBean.setResort_id(groupId);
                            }
                            if(groupName.compareTo("学校责任线")==0){
                                System.out.println("学校责任线收到了------------" + groupId);
                            }
                            if(groupName.compareTo("附近的同学")==0){
                                idBean.setNearby_id(groupId);
                            }
                        }
                        // SELF describes the signed-in user and is marked with type 0. Numeric
                        // fields are set only when present. The bean is stored right away and
                        // stored again when USERLISTS closes.
                        if("SELF".equalsIgnoreCase(tempString)){

                            String balance = xpp.getAttributeValue(null,"BALANCE");
                            String ageStr = xpp.getAttributeValue(null,"AGE");
                            String burnCalStr = xpp.getAttributeValue(null,"BURNCALORIES");
                            String heigthStr = xpp.getAttributeValue(null,"HEIGHT");
                            String inCalStr = xpp.getAttributeValue(null,"IN-CALORIES");
                            String sexStr = xpp.getAttributeValue(null,"SEX");
                            String weightStr = xpp.getAttributeValue(null,"WEIGHT");
                            String headUrl = xpp.getAttributeValue(null, "HEADURL");
                            String id = xpp.getAttributeValue(null, "ID");
                            String name = xpp.getAttributeValue(null, "NAME");
                            String phone = xpp.getAttributeValue(null,"PHONE");
                            selfBean = new UserInfo();
                            if(!TextUtils.isEmpty(ageStr)){
                                selfBean.setAge(Integer.parseInt(ageStr));
                            }
                            if(!TextUtils.isEmpty(burnCalStr)){
                                selfBean.setBurnCal(Integer.parseInt(burnCalStr));
                            }
                            if(!TextUtils.isEmpty(heigthStr)){
                                selfBean.setHeigth(Integer.parseInt(heigthStr));
                            }
                            if(!TextUtils.isEmpty(inCalStr)){
                                selfBean.setInCal(Integer.parseInt(inCalStr));
                            }
                            if(!TextUtils.isEmpty(sexStr)){
                                selfBean.setSex(Integer.parseInt(sexStr));
                            }
                            if(!TextUtils.isEmpty(weightStr)){
                                selfBean.setWeight(Integer.parseInt(weightStr));
                            }
                            if(!TextUtils.isEmpty(id)){
                                selfBean.setId(Integer.parseInt(id));
                            }
                            if(!TextUtils.isEmpty(balance)){
                            selfBean.setBalance(Integer.parseInt(balance));
                            }

                            selfBean.setType(0);
                            selfBean.setHeadUrl(headUrl);
                            selfBean.setName(name);
                            selfBean.setPhone(phone);
                            my.setSelfBean(selfBean);
                        }
                        // A group member, marked with type 1, is added to the list of the group
                        // opened most recently.
                        if ("USER".equalsIgnoreCase(tempString)) {
                            String headUrl = xpp.getAttributeValue(null, "HEADURL");
                            String id = xpp.getAttributeValue(null, "ID");
                            String name = xpp.getAttributeValue(null, "NAME");
                            UserInfo user = new UserInfo();

                            if(!TextUtils.isEmpty(id)) {
                                user.setId(Integer.parseInt(id));
                            }

                            user.setType(1);
                            user.setHeadUrl(headUrl);
                            user.setName(name);
                            groupUser.add(user);
                        }
                        // Each FRIENDS tag starts a new friend list, which is handed to the user
                        // bean only when the matching end tag arrives.
                        if ("FRIENDS".equalsIgnoreCase(tempString)) {

                            friendList = new ArrayList<UserInfo>();
                        }

                        // A friend is marked with type 2 and its ID defaults to 0. The phone is
                        // read from the lower-case attribute "phone"; because name matching is
                        // exact, an upper-case PHONE attribute would not be found.
                        if ("FRIEND".equalsIgnoreCase(tempString)) {

                            String headUrl = xpp.getAttributeValue(null, "HEADURL");
                            String name = xpp.getAttributeValue(null, "NAME");
                            String phone = xpp.getAttributeValue(null, "phone");
                            UserInfo user = new UserInfo();
                            String id = xpp.getAttributeValue(null,"ID");
                            if(!TextUtils.isEmpty(id)){
                                user.setId(Integer.parseInt(id));
                            }else{
                                user.setId(0);
                            }

                            user.setPhone(phone);
                            user.setType(2);
                            user.setHeadUrl(headUrl);
                            user.setName(name);
                            friendList.add(user);

                        }
                        // Each container tag (NOTCERTIFIEDS, ASKFORFRIENDS) starts a new list. Its
                        // entries set only ID and name, with no type.
                        if ("NOTCERTIFIEDS".equalsIgnoreCase(tempString)) {

                            notCheckFriendList = new ArrayList<UserInfo>();
                        }
                        if ("NOTCERTIFIED".equalsIgnoreCase(tempString)) {

                            String name = xpp.getAttributeValue(null, "NAME");
                            UserInfo user = new UserInfo();

                            String id = xpp.getAttributeValue(null, "ID");
                            if(!TextUtils.isEmpty(id)){
                                user.setId(Integer.parseInt(id));
                            }

                            user.setName(name);
                            notCheckFriendList.add(user);

                        }

                        if ("ASKFORFRIENDS".equalsIgnoreCase(tempString)) {

                            askForFriendList = new ArrayList<UserInfo>();
                        }
                        if ("ASKFORFRIEND".equalsIgnoreCase(tempString)) {
                            String name = xpp.getAttributeValue(null, "NAME");
                            UserInfo user = new UserInfo();

                            String id = xpp.getAttributeValue(null, "ID");
                            if(!TextUtils.isEmpty(id)){
                                user.setId(Integer.parseInt(id));
                            }

                            user.setName(name);
                            askForFriendList.add(user);

                        }
                        break;
                    // End tags attach what the matching start tags collected. Group and friend
                    // lists are attached once their own element closes, and the group summaries
                    // once USERLISTS closes.
                    case XmlPullParser.END_TAG:
                        if (tempString.equalsIgnoreCase("GROUP")) {
                            if(groupUser != null){

                                group.setUserList(groupUser);
                                int flag = group.getCommflag();

                                // Decides the bucket from COMMONFLAG. A value of 0 puts the group
                                // in the common list and any other value in the system list; in
                                // both cases the group is also added to the overall groupList.
                                if(flag == 0){

                                    commUserList.add(group);
                                }else {

                                    systemUserList.add(group);
                                }

                                groupList.add(group);
                            }
                        }
                        if (tempString.equalsIgnoreCase("FRIENDS")) {

                            // An empty FRIENDS block is not stored, so the user bean keeps its own
                            // value for the friend list.
                            if(friendList != null && friendList.size() != 0){
                                my.setFriendList(friendList);
                            }
                        }

                        if (tempString.equalsIgnoreCase("USERLISTS")) {
                            // group is non-null only if at least one GROUP tag was seen. Without
                            // one, the three group lists are not attached and MyUserBean keeps its
                            // defaults for them.
                            if(group != null){
                                my.setGroupUser(groupList);
                                my.setSystemGroup(systemUserList);
                                my.setCommonGroup(commUserList);
                                my.setSelfBean(selfBean);

                            }

                        }

                        if (tempString.equalsIgnoreCase("NOTCERTIFIEDS")) {
                            // Unlike FRIENDS, these lists are stored even when empty, as long as
                            // their container tag appeared.
                            if(notCheckFriendList != null){
                                my.setNotCheckFriendList(notCheckFriendList);
                            }

                        }

                        if (tempString.equalsIgnoreCase("ASKFORFRIENDS")) {

                            if(askForFriendList != null){
                                my.setAskForFriendList(askForFriendList);
                            }

                        }

                        break;
                }

                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            // A parse error prints the trace and returns the bean as built so far. IO errors do
            // the same, and the reader is closed before the return.
            e.printStackTrace();
        } catch (FileNotFoundException e){
            return my;
        }catch (IOException e) {
            return my;
        } finally {
            closeQuietly(reader);
        }
        return my;
    }

    /**
     * Does nothing for null, which covers the case where opening the file failed. Closing the
     * InputStreamReader also closes the FileInputStream it wraps. Close errors are ignored so they
     * cannot replace the caller's return value or an exception already being thrown.
     */
    private static void closeQuietly(InputStreamReader reader) {
        if (reader == null) {
            return;
        }
        try {
            reader.close();
        } catch (IOException ignored) {
        }
    }



}
