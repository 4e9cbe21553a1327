/*
 * Serializable record of one device holding int flags and settings, four float temperatures, many
 * string fields, and lists, maps and nested beans of other types, mostly read and written through
 * plain getters and setters. Two getters do work: getType and getColor parse their stored numeric
 * string and map it to a display label, so they do not return what their setters stored. One list,
 * rz_friendList, is static and shared by every instance. Fields differ in their start value (zero,
 * empty, null or an empty collection), so readers must check for null.
 */
package com.beltavia.maplocation.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceListInfo implements Serializable{
	/**
	 * Fixed at 1, so serialized copies stay readable across compatible field changes only while
	 * this stays the same; serializing also writes every non-static, non-transient field, so
	 * whatever objects those fields hold must be serializable, or writeObject throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * devId is an int here, starting at 0, while DeviceInfo stores its devId as a String.
	 */
	private int devId=0;
	private int devBrand=0;
	private int devStatus=0;
	private int isCheckDevice=0;
	private int online=0;
	private int protrocol=0;

	/**
	 * These collection and bean fields have no initializer and stay null until set, unlike
	 * familyphone and family further down.
	 */
	private List<DeviceClassTime> devClassTimeList;
	private List<DeviceFence> devFenceList;
	private DeviceHeart heart;

	/**
	 * The four temperatures default to 0.0f; nothing here orders them or checks them against each
	 * other.
	 */
	private float lastTemp;
	private float lowerTemp;
	private float normalTemp;
	private float higherTemp;

	/**
	 * workMode and workInterVal have no access modifier, so same-package code can change them
	 * directly without going through their setters.
	 */
	int workMode;
	private TargetBean targetBean;
	private List<CourseBean> courseList;
	private List<RZFriendInfo> info;

	private List<SosPhone> sosphone;
	private List<TreeList> treeList;

	/**
	 * The accessors for these counts are spelled getcourseX_Count and setcourseX_Count with a
	 * lowercase c, and likewise for Y.
	 */
	private int courseX_Count;
	private int courseY_Count;

	int workInterVal=0;
	private List<DeviceAlarmBean> alarmList;
	

	public int getcourseX_Count() {
		return courseX_Count;
	}

	public void setcourseX_Count(int courseX) {
		this.courseX_Count=courseX;
	}
	public int getcourseY_Count() {
		return courseY_Count;
	}
	

	public void setcourseY_Count(int courseY) {
		this.courseY_Count=courseY;
	}
	public int getWorkInterVal() {
		return workInterVal;
	}

	public void setWorkInterVal(int workInterVal) {
		this.workInterVal = workInterVal;
	}



	public List<DeviceAlarmBean> getAlarmList() {
		return alarmList;
	}

	public void setAlarmList(List<DeviceAlarmBean> alarmList) {
		this.alarmList = alarmList;
	}


	public int getWorkMode() {
		return workMode;
	}

	public void setWorkMode(int workMode) {
		this.workMode = workMode;
	}
	public TargetBean getTargetBean() {
		return targetBean;
	}

	public void setTargetBean(TargetBean targetBean) {
		this.targetBean = targetBean;
	}

	public List<CourseBean> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<CourseBean> courseList) {
		this.courseList = courseList;
	}

	public float getLastTemp() {
		return lastTemp;
	}

	public void setLastTemp(float lastTemp) {
		this.lastTemp = lastTemp;
	}

	public float getLowerTemp() {
		return lowerTemp;
	}

	public void setLowerTemp(float lowerTemp) {
		this.lowerTemp = lowerTemp;
	}

	public float getNormalTemp() {
		return normalTemp;
	}

	public void setNormalTemp(float normalTemp) {
		this.normalTemp = normalTemp;
	}

	public float getHigherTemp() {
		return higherTemp;
	}

	public void setHigherTemp(float higherTemp) {
		this.higherTemp = higherTemp;
	}

	public int getDevBrand() {
		return devBrand;
	}

	public void setDevBrand(int devBrand) {
		this.devBrand = devBrand;
	}

	public int getDevId() {
		return devId;
	}

	public void setDevId(int devId) {
		this.devId = devId;
	}

	public int getDevStatus() {
		return devStatus;
	}

	public void setDevStatus(int devStatus) {
		this.devStatus = devStatus;
	}

	public int getIsCheckDevice() {
		return isCheckDevice;
	}

	public void setIsCheckDevice(int isCheckDevice) {
		this.isCheckDevice = isCheckDevice;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public int getProtrocol() {
		return protrocol;
	}

	public void setProtrocol(int protrocol) {
		this.protrocol = protrocol;
	}

	public List<DeviceClassTime> getDevClassTimeList() {
		return devClassTimeList;
	}

	public void setDevClassTimeList(List<DeviceClassTime> devClassTimeList) {
		this.devClassTimeList = devClassTimeList;
	}

	public List<DeviceFence> getDevFenceList() {
		return devFenceList;
	}

	public void setDevFenceList(List<DeviceFence> devFenceList) {
		this.devFenceList = devFenceList;
	}

	public DeviceHeart getHeart() {
		return heart;
	}

	public void setHeart(DeviceHeart heart) {
		this.heart = heart;
	}

	/**
	 * Both switches start at 0, while luminance and volume below start at 1.
	 */
	private int jb_on_off =0;
	private int tl_on_off =0;
	private int luminance =1; //背景光度
	private int volume =1; //音量

	public int getLuminance() {
		return luminance;
	}
	public void setLuminance(int luminance) {
		this.luminance = luminance;
	}
	public int getVolume() {
		return volume;
	}
	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getJb_on_off() {
		return jb_on_off;
	}
	public void setJb_on_off(int jb_on_off) {
		this.jb_on_off = jb_on_off;
	}
	public int getTl_on_off() {
		return tl_on_off;
	}
	public void setTl_on_off(int tl_on_off) {
		this.tl_on_off = tl_on_off;
	}

	/**
	 * These string fields start empty, so their getters return an empty string, not null, until
	 * set.
	 */
	private String ownerName="";
	private String monitorName="";
	private String type="";
	private String color="";
	private String joinTime="";
	private String overServiceTime="";
	private String simNum="";
	private String controlPhone="";
	private String monitorPhone="";
	private String deviceFunction="";
	private String controlUserId="";
	private String groupList="";


	private String urgencyPhone="";
	/**
	 * id is a String separate from the int devId above; setting one never changes the other.
	 */
	private String id="";

	private String devFence="";


	public String getDevFence() {
		return devFence;
	}

	public void setDevFence(String devFence) {
		this.devFence = devFence;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}






	private int devButtonStatusCounter=0;
	/**
	 * Starts at 15000 (1000*15); only its own accessors read or write it.
	 */
	private int delayed=1000*15;
	/**
	 * These four strings have no initializer, so their getters return null until set.
	 */
	private String groupid;
	private String school;
	private String grade;
	private String cclass;


	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCclass() {
		return cclass;
	}

	public void setCclass(String cclass) {
		this.cclass = cclass;
	}

	/**
	 * Static, so one list is shared by every instance and replaced for all of them by any
	 * setRz_friendList call; Java serialization skips static fields, so a deserialized instance
	 * sees whatever list the process currently holds.
	 */
	private static List<RZFriendInfo> rz_friendList;

	private List<YetAddFriend> yetInfo;
	/**
	 * A single alarm bean kept apart from alarmList; the two are not linked.
	 */
	private DeviceAlarmBean aList;

	public static List<RZFriendInfo> getRz_friendList() {
		return rz_friendList;
	}

	public static void setRz_friendList(List<RZFriendInfo> rz_friendList) {
		DeviceListInfo.rz_friendList = rz_friendList;
	}
	public int getDelayed() {
		return delayed;
	}

	public void setDelayed(int delayed) {
		this.delayed = delayed;
	}
	public int getDevButtonStatusCounter() {
		return devButtonStatusCounter;
	}

	public void setDevButtonStatusCounter(int devButtonStatusCounter) {
		this.devButtonStatusCounter = devButtonStatusCounter;
	}

	/**
	 * devColse and devSS default to false and use get-prefixed boolean getters rather than
	 * is-prefixed ones.
	 */
	private boolean devColse;
	public boolean getDevColse() {
		return devColse;
	}

	public void setDevColse(boolean devColse) {
		this.devColse = devColse;
	}

	private boolean devSS;
	public boolean getDevSS() {
		return devSS;
	}

	public void setDevSS(boolean devSS) {
		this.devSS = devSS;
	}

	private List<ListNaoZhong> addNaoZhong;

	public List<ListNaoZhong> getAddNaoZhong() {
		return addNaoZhong;
	}

	public void setAddNaoZhong(List<ListNaoZhong> addNaoZhong) {
		this.addNaoZhong = addNaoZhong;
	}

	private FamilyPhone newFamilyPhone;

	public FamilyPhone getNewFamilyPhone() {
		return newFamilyPhone;
	}

	public void setNewFamilyPhone(FamilyPhone newFamilyPhone) {
		this.newFamilyPhone = newFamilyPhone;
	}

	public DeviceAlarmBean getaList() {
		return aList;
	}

	public void setaList(DeviceAlarmBean aList) {
		this.aList = aList;
	}

	public List<YetAddFriend> getYetInfo() {
		return yetInfo;
	}

	public void setYetInfo(List<YetAddFriend> yetInfo) {
		this.yetInfo = yetInfo;
	}

	public List<RZFriendInfo> getInfo() {
		return info;
	}

	public void setInfo(List<RZFriendInfo> info) {
		this.info = info;
	}

	public List<SosPhone> getSosphone() {
		return sosphone;
	}

	public void setSosphone(List<SosPhone> sosphone) {
		this.sosphone = sosphone;
	}


	public List<TreeList> getTreeList() {
		return treeList;
	}

	public void setTreeList(List<TreeList> treeList) {
		this.treeList = treeList;
	}

	/**
	 * Starts as an empty ArrayList, so getFamilyphone returns non-null until setFamilyphone is
	 * given null; the getter hands out this same list, so a caller's add or remove changes this
	 * object.
	 */
	private List<FamilyPhone> familyphone = new ArrayList<FamilyPhone>();


	public List<FamilyPhone> getFamilyphone() {
		return familyphone;
	}

	public void setFamilyphone(List<FamilyPhone> familyphone) {
		this.familyphone = familyphone;
	}

	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	/**
	 * This accessor pair, named Montion, reads and writes the monitorName field, so code looking
	 * for getMonitorName will not find it.
	 */
	public String getMontionName() {
		return monitorName;
	}
	public void setMontionName(String monName) {
		this.monitorName = monName;
	}

	//将类型编号转换为类型名称
	public String getType() {
		// A null or empty type keeps this fallback, as does any parsed code outside 0 to 8; for
		// example "3" parses to 3 and takes case 3's label, while "9" matches no case and returns
		// the fallback, so setType("3") followed by getType() never gives back "3".
		String typeName="无";
		if (!TextUtils.isEmpty(type)){
			// Integer.parseInt throws NumberFormatException for text that is not a plain decimal
			// int, such as "a" or " 3" with a space, so a bad stored type makes getType throw
			// rather than fall back.
			int i=Integer.parseInt(type);
			switch (i) {
				case 0:
					typeName = "其他类型";
					break;
				case 1:
					typeName = "老人手表";
					break;
				case 2:
					typeName = "学生";
					break;
				case 3:
					typeName = "私家车";
					break;
				case 4:
					typeName = "货车";
					break;
				case 5:
					typeName = "摩托车";
					break;
				case 6:
					typeName = "其他车辆";
					break;
				case 7:
					typeName = "宠物跟踪器";
					break;
				case 8:
					typeName = "健康设备";
					break;
			}
		}
		return typeName;
	}
	public void setType(String type) {
		this.type = type;
	}
	//将颜色编号转换为颜色名称
	public String getColor() {
		// Same pattern as getType with codes 0 to 7: "5" gives case 5's label, "8" or an empty
		// color keeps this fallback, and non-numeric text makes parseInt throw
		// NumberFormatException.
		String colorName="无";
		if (!TextUtils.isEmpty(color)){
			int i=Integer.parseInt(color);
			switch (i) {
				case 0:
					colorName = "红色";
					break;
				case 1:
					colorName = "蓝色";
					break;
				case 2:
					colorName = "黑色";
					break;
				case 3:
					colorName = "白色";
					break;
				case 4:
					colorName = "绿色";
					break;
				case 5:
					colorName = "黄色";
					break;
				case 6:
					colorName = "银白色";
					break;
				case 7:
					colorName = "紫色";
					break;
			}
		}
		return colorName;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getJoinTime() {
		return joinTime;
	}
	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}
	public String getOverServiceTime() {
		return overServiceTime;
	}
	public void setOverServiceTime(String overServiceTime) {
		this.overServiceTime = overServiceTime;
	}
	public String getSimNum() {
		return simNum;
	}
	public void setSimNum(String simNum) {
		this.simNum = simNum;
	}
	public String getControlPhone() {
		return controlPhone;
	}
	public void setControlPhone(String controlPhone) {
		this.controlPhone = controlPhone;
	}
	public String getMonitorPhone() {
		return monitorPhone;
	}
	public void setMonitorPhone(String monitorPhone) {
		this.monitorPhone = monitorPhone;
	}
	public String getDeviceFunction() {
		return deviceFunction;
	}
	public void setDeviceFunction(String deviceFunction) {
		this.deviceFunction = deviceFunction;
	}
	public String getControlUserId() {
		return controlUserId;
	}
	public void setControlUserId(String controlUserId) {
		this.controlUserId = controlUserId;
	}
	public String getGroupList() {
		return groupList;
	}
	public void setGroupList(String groupList) {
		this.groupList = groupList;
	}



	private String headPng;

	public String getHeadPng() {
		return headPng;
	}

	public void setHeadPng(String headPng) {
		this.headPng = headPng;
	}

	/**
	 * sos has no initializer and is null until setSos, while family below starts as an empty
	 * HashMap; both getters return the stored map itself, not a copy.
	 */
	private Map<String,String> sos;

	public Map<String, String> getSos() {
		return sos;
	}

	public void setSos(Map<String, String> sos) {
		this.sos = sos;
	}
	private Map<String,String> family = new java.util.HashMap<String,String>();

	public Map<String, String> getFamily() {
		return family;
	}

	public void setFamily(Map<String, String> family) {
		this.family = family;
	}
	/**
	 * devHeart is a second DeviceHeart field, independent of heart above; each has its own
	 * accessors, and setting one leaves the other as it was.
	 */
	private DeviceHeart devHeart;

	public DeviceHeart getDevHeart() {
		return devHeart;
	}

	public void setDevHeart(DeviceHeart devHeart) {
		this.devHeart = devHeart;
	}

	/**
	 * This bean and the health beans after it have no initializer, so each getter returns null
	 * until its setter runs.
	 */
	private DevicePedometer devPed;

	public DevicePedometer getDevPed() {
		return devPed;
	}

	public void setDevPed(DevicePedometer devPed) {
		this.devPed = devPed;
	}

	private DeviceSleepInfo devSleep;

	public DeviceSleepInfo getDevSleep() {
		return devSleep;
	}

	public void setDevSleep(DeviceSleepInfo devSleep) {
		this.devSleep = devSleep;
	}

	private DeviceWindup devWind;

	public DeviceWindup getDevWind() {
		return devWind;
	}

	public void setDevWind(DeviceWindup devWind) {
		this.devWind = devWind;
	}

	private DeviceOxYgen devOx;

	public DeviceOxYgen getDevOx() {
		return devOx;
	}

	public void setDevOx(DeviceOxYgen devOx) {
		this.devOx = devOx;
	}

	private DeviceBloodPressure devBood;

	public DeviceBloodPressure getDevBood() {
		return devBood;
	}

	public void setDevBood(DeviceBloodPressure devBood) {
		this.devBood = devBood;
	}

	private DeviceEuglycemia devEug;

	public DeviceEuglycemia getDevEug() {
		return devEug;
	}

	public void setDevEug(DeviceEuglycemia devEug) {
		this.devEug = devEug;
	}

}
