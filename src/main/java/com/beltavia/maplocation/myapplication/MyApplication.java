/*
 * Holds process-wide state for the app in one Application subclass: static fields reached through
 * static getters and setters from any class, instance fields reached through the object that
 * getInstance() returns, and a stack of open activities that popAll() finishes together. The
 * static reference app is set in the constructor and again in onCreate(), so getInstance() returns
 * null only before the platform has built the application object. onCreate() also registers the
 * crash handler. Every getter hands back the stored reference itself, so callers share the same
 * list and bean objects and see each other's changes.
 */
package com.beltavia.maplocation.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.beltavia.maplocation.bean.AddFriend;
import com.beltavia.maplocation.bean.BJList;
import com.beltavia.maplocation.bean.CallRecords;
import com.beltavia.maplocation.bean.DevFriend;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.bean.IDBean;
import com.beltavia.maplocation.bean.KaoQin;
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.NJList;
import com.beltavia.maplocation.bean.RZFriendInfo;
import com.beltavia.maplocation.bean.SchoolNameBean;
import com.beltavia.maplocation.bean.TreeList;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.handle.ByteBuf;
import com.beltavia.maplocation.util.CrashHandler;

import java.util.List;
import java.util.Stack;

public class MyApplication extends Application {
	/**
	 * The selected device, kept through getDev/setDev; currentDevListInfo is a separate field, so
	 * setting one leaves the other unchanged.
	 */
	private DeviceListInfo dev;
	private double lat;
	private double lon;
	private int uId;
	private List<UserInfo> userList;
	private MyUserBean myUser;
	private String password;
	/**
	 * Static lists can be read without the application object, unlike the instance fields; each
	 * stays null until its setter is first called, so callers must check for null before using it.
	 */
	private static List<DeviceListInfo> devList;
	private static List<NJList> njList;
	private static List<BJList> bjList;
	private static IDBean idBean;
	private static List<KaoQin> kqList;
	private static List<TreeList> treeList;
	public static String userPassword;
	private static List<SchoolNameBean> schoolList;
	private static List<RZFriendInfo> rz_friendList;
	private static List<DeviceLocation> devLoction;
	/**
	 * Three separate call-record lists, each with its own pair: setCallList/getCallList,
	 * setYJCallList/getYJCallList and setWJCallList/getWJCallList.
	 */
	private static List<CallRecords> callList, yjcallList, wjcallList;
	private static List<DevFriend> devFriendList;
	private static List<AddFriend> addFriendList;
	private static boolean exit = false;
	private static boolean manage = false;
	private static boolean isFirst = false;// 判断是否第一次安装
	/**
	 * Plain int held for callers; it starts at 0 and changes only through setCommandType.
	 */
	private int commandType = 0;
	/**
	 * Instance flags, all false until their setters run; each has one getX/setX pair, such as
	 * getKq/setKq or getFirst_payment/setFirst_payment.
	 */
	private boolean news = false, inform = false, homework = false,
			sh = false, sos = false, wl = false, kq = false,first_new=false,first_payment=false,jbDev=false;
	private boolean dl = false, tl = false;
	/**
	 * sendPwd is exposed twice: setSendPwd/getSendPwd and setPwd/getPwd read and write this same
	 * field, while the separate password field has its own pair.
	 */
	private String sendName, sendPwd;
	private int sendId;
	private static String wxUserUrl;//微信用户链接
	/**
	 * Both start as a single space rather than null, so getReturn_sh and getSh_sms return " "
	 * before any setter runs.
	 */
	private String return_sh = " ";
	private String sh_sms = " ";
	private static boolean loginWatch = false;
	/**
	 * Public stack of activities; pushActivity appends to the top and popAll takes from the top,
	 * so later-pushed activities are finished first.
	 */
	public Stack<Activity> activitys = new Stack<Activity>();
	/**
	 * A single ByteBuf, created when the class loads and shared through this public static field.
	 */
	public static ByteBuf tmpByteBuf = new ByteBuf();
	private static boolean bangding = false;
	/**
	 * Starts as an empty string, so getAppKey returns null only if setAppKey is given null.
	 */
	private static String appKey ="";
	private boolean isMsgChat=false;//是否在消息列表和聊天界面

	private static boolean enterGJ=false;//是否进入工具页面
	/**
	 * Static int read and written through getmArg/setmArg; it is 0 until set.
	 */
	private static int  mArg = 0; 
	
	private static String devLocationId = "";//获取初始化定位
	private static boolean location = false;
	private static String boundUserName ="";//保存自己的账号
	private static String boundUserPw ="";//保存自己的密码
	private DeviceListInfo currentDevListInfo;//手机APP当前选择设备
	
	/**
	 * Created once per application object; getMywmParams returns this same instance, so changes
	 * one caller makes to it are seen by every later caller.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	/**
	 * Singleton reference behind getInstance(); written by the constructor and again by
	 * onCreate().
	 */
	private static MyApplication app = null;
	
	public static int getmArg() {
		return mArg;
	}
	public static void setmArg(int mArg) {
		MyApplication.mArg = mArg;
	}
	public static String getWxUserUrl() {
		return wxUserUrl;
	}
	public static void setWxUserUrl(String wxUserUrl) {
		MyApplication.wxUserUrl = wxUserUrl;
	}
	public static boolean getBangding(){
		return bangding;
	}
	public static void setBangding(boolean aBangding){
		bangding = aBangding;
	}
	public static String getAppKey(){
		return appKey;
	}
	public static void setAppKey(String aAppKey){
		appKey = aAppKey;
	}
	public static String getBoundUserName() {
		return boundUserName;
	}
	public static void setBoundUserName(String boundUserName) {
		MyApplication.boundUserName = boundUserName;
	}
	public static String getBoundUserPw() {
		return boundUserPw;
	}
	public static void setBoundUserPw(String boundUserPw) {
		MyApplication.boundUserPw = boundUserPw;
	}
	
	public static boolean getEnterGJ(){
		return enterGJ;
	}
	
	public static void setEnterGJ(boolean aEnterGJ){
		enterGJ=aEnterGJ;
	}

	public static String getDevLocationId(){
		return devLocationId;
	}
	public static void setDevLocationId(String aLocationId){
		devLocationId=aLocationId;
	}
	public static boolean getLocation(){
		return location;
	}
	public static void setLocation(boolean alocation){
		location=alocation;
	}
	
	public static boolean getLoginWatch(){
		return loginWatch;
	}
	public static void setLoginWatch(boolean aLoginWatch){
		loginWatch = aLoginWatch;
	}
	
	/**
	 * Static getFirst/setFirst work on isFirst and are distinct from the instance pair
	 * getFirst_new/setFirst_new, which work on first_new.
	 */
	public static boolean getFirst(){
		return isFirst;
	}
	public static void setFirst(boolean aBoolean){
		isFirst = aBoolean;
	}
	public static List<RZFriendInfo> getRz_friendList() {
		return rz_friendList;
	}

	public static void setRz_friendList(List<RZFriendInfo> rz_friendList) {
		MyApplication.rz_friendList = rz_friendList;
	}

	public static List<NJList> getNjList() {
		return njList;
	}

	public static void setNjList(List<NJList> njList) {
		MyApplication.njList = njList;
	}

	public static List<BJList> getBjList() {
		return bjList;
	}

	public static void setBjList(List<BJList> bjList) {
		MyApplication.bjList = bjList;
	}

	public static IDBean getIDBean() {
		return idBean;
	}

	public static void setIDBean(IDBean idBean2) {
		idBean = idBean2;
	}

	public static List<SchoolNameBean> getSchoolList() {
		return schoolList;
	}

	public static void setSchoolList(List<SchoolNameBean> schoolList) {
		MyApplication.schoolList = schoolList;
	}

	public static List<KaoQin> getKqList() {
		return kqList;
	}

	public static void setKqList(List<KaoQin> kqList) {
		MyApplication.kqList = kqList;
	}

	public static List<TreeList> getTreeList() {
		return treeList;
	}

	public static void setTreeList(List<TreeList> treeList) {
		MyApplication.treeList = treeList;
	}
	
	/**
	 * Instance accessors from here on need the application object, obtained through getInstance()
	 * or an Activity's getApplication() cast to MyApplication.
	 */
	public boolean getFirst_payment() {
		return first_payment;
	}

	public void setFirst_payment(boolean first_payment) {
		this.first_payment = first_payment;
	}

	public boolean getJbDev() {
		return jbDev;
	}

	public void setJbDev(boolean jbDev) {
		this.jbDev = jbDev;
	}

	public boolean getFirst_new() {
		return first_new;
	}

	public void setFirst_new(boolean first_new) {
		this.first_new = first_new;
	}

	public boolean getKq() {
		return kq;
	}

	public void setKq(boolean kq) {
		this.kq = kq;
	}
	public String getSh_sms() {
		return sh_sms;
	}
	public void setSh_sms(String sh_sms) {
		this.sh_sms = sh_sms;
	}
	public String getReturn_sh() {
		return return_sh;
	}

	public void setReturn_sh(String return_sh) {
		this.return_sh = return_sh;
	}
	public String getSendPwd() {
		return sendPwd;
	}

	public void setSendPwd(String sendPwd) {
		this.sendPwd = sendPwd;
	}
	public boolean getNews(){
		return news;
	}
	public void setNews(boolean aNews){
		this.news = aNews;
	}
	public boolean getInform() {
		return inform;
	}

	public void setInform(boolean inform) {
		this.inform = inform;
	}

	public boolean getHomework() {
		return homework;
	}

	public void setHomework(boolean homework) {
		this.homework = homework;
	}

	public boolean getSh() {
		return sh;
	}

	public void setSh(boolean sh) {
		this.sh = sh;
	}

	public boolean getSos() {
		return sos;
	}

	public void setSos(boolean sos) {
		this.sos = sos;
	}

	public boolean getWl() {
		return wl;
	}

	public void setWl(boolean wl) {
		this.wl = wl;
	}
	public boolean getDl() {
		return dl;
	}

	public void setDl(boolean dl) {
		this.dl = dl;
	}

	public boolean getTl() {
		return tl;
	}

	public void setTl(boolean tl) {
		this.tl = tl;
	}
	
	public DeviceListInfo getCurrentDevListInfo() {
		return currentDevListInfo;
	}
	public void setCurrentDevListInfo(DeviceListInfo mDevListInfo) {
		this.currentDevListInfo =mDevListInfo;
	}
	
	public boolean isMsgChat(){
		return isMsgChat;
	}
	
	public void setMsgChat(boolean isMsgChat){
		this.isMsgChat = isMsgChat;
	}
	
	public int getCommandType() {
		return commandType;
	}
	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

	/**
	 * Writes sendPwd, the same field setSendPwd writes; the password field is not touched.
	 */
	public void setPwd(String pwd) {
		this.sendPwd = pwd;
	}

	public String getPwd() {
		return sendPwd;
	}

	public int getSendId() {
		return sendId;
	}

	public void setSendId(int sendId) {
		this.sendId = sendId;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public DeviceListInfo getDev() {
		return dev;
	}

	public void setDev(DeviceListInfo dev) {
		this.dev = dev;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getuId() {
		return uId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public List<UserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}

	public MyUserBean getMyUser() {
		return myUser;
	}

	public void setMyUser(MyUserBean myUser) {
		this.myUser = myUser;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list show
	 * through getDevList.
	 */
	public static void setDevList(List<DeviceListInfo> adevList) {
		devList = adevList;
	}

	public static List<DeviceLocation> getDevLoction() {
		return devLoction;
	}

	public static void setDevLoction(List<DeviceLocation> adevLoction) {
		devLoction = adevLoction;
	}

	public static void setCallList(List<CallRecords> acallList) {
		callList = acallList;
	}

	public static void setDevFriend(List<DevFriend> adevFriendList) {
		devFriendList = adevFriendList;
	}

	public static List<AddFriend> getAddFriendList() {
		return addFriendList;
	}

	public static void setAddFriendList(List<AddFriend> FriendList) {
		addFriendList = FriendList;
	}

	public static void setYJCallList(List<CallRecords> ayjcallList) {
		yjcallList = ayjcallList;
	}

	public static void setWJCallList(List<CallRecords> awjcallList) {
		wjcallList = awjcallList;
	}

	/**
	 * Stack.add appends at the top, the same as push, so popAll finishes this activity before any
	 * that were pushed earlier.
	 */
	public void pushActivity(Activity mActivity) {
		this.activitys.add(mActivity);
	}

	/**
	 * Removes the first matching entry; if the activity is not in the stack nothing changes.
	 * Calling it for an activity that ends on its own keeps popAll from finishing it again.
	 */
	public void removeActivity(Activity mActivity) {
		this.activitys.remove(mActivity);
	}

	/**
	 * Pops and finishes until the stack is empty, newest first; for example with A then B pushed,
	 * B.finish() runs before A.finish(), and the stack is empty afterwards.
	 */
	public void popAll() {
		while (!this.activitys.isEmpty()) {
			Activity act = this.activitys.pop();
			act.finish();
		}
	}
	public static void killAll(Context context) {
	}

	public static List<DeviceListInfo> getDevList() {
		return devList;
	}

	public static List<CallRecords> getCallList() {
		return callList;
	}

	public static List<CallRecords> getWJCallList() {
		return wjcallList;
	}

	public static List<CallRecords> getYJCallList() {
		return yjcallList;
	}

	public static List<DevFriend> getDevFriendList() {
		return devFriendList;
	}

	public static boolean getExit() {
		return exit;
	}

	public static void setExit(boolean aexit) {
		exit = aexit;
	}

	public static boolean getManage() {
		return manage;
	}

	public static void setManage(boolean amanage) {
		manage = amanage;
	}
	/**
	 * Returns null only if no MyApplication has been constructed yet in this process.
	 */
	public static MyApplication getInstance() {
		return app;
	}

	/**
	 * Setting app here lets getInstance() work for code that runs after construction but before
	 * onCreate().
	 */
	public MyApplication() {
		app = this;
	}

	public void onCreate() {
		super.onCreate();
		// Reassigned after super.onCreate(); it holds the same object the constructor stored.
		app = this;
		// The crash handler receives the application context, which lives as long as the process
		// rather than as long as any single activity.
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册崩溃日志收集
		crashHandler.init(getApplicationContext());
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}
	
	

}
