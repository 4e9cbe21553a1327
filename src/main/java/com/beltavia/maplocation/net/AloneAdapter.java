/*
 * Provides empty handlers for the same callbacks that IdecodeCommand declares, with matching names
 * and parameters, without declaring that it implements that interface. A subclass overrides just
 * the callbacks it needs and inherits no-ops for the rest. Because the interface is not
 * implemented, an AloneAdapter cannot be passed where an IdecodeCommand is required;
 * DecommandAdapter is the variant that can.
 */
package com.beltavia.maplocation.net;

import com.beltavia.maplocation.bean.AddFriend;
import com.beltavia.maplocation.bean.CallRecords;
import com.beltavia.maplocation.bean.DevFriend;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.bean.GroupList;
import com.beltavia.maplocation.bean.KaoQin;
import com.beltavia.maplocation.bean.LoginResult;
import com.beltavia.maplocation.bean.MsgBean;
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.RequestJB;
import com.beltavia.maplocation.bean.ReturnRZ;
import com.beltavia.maplocation.bean.TempBean;
import com.beltavia.maplocation.bean.TreeList;

import java.util.List;

public class AloneAdapter {

	/**
	 * Left empty, so by default the LoginResult is dropped; a subclass that needs the login or
	 * register outcome overrides this.
	 */
	public void loginOrRegisterResult(LoginResult loginResult) {
		
	}

	public void getWatchColor(int type) {
	}

	public void getWatchLuminance(int type) {
	}

	public void getWatchVolume(int type) {
	}

	public void getWatchJBONOFF(int type) {
	}

	public void getWatchTLONOFF(int type) {
	}

	public void getWrokType(int type) {
	}

	public void getDeleteFriendResult(int type) {
	}

	public void getPatriarchMsg(int type) {
	}

	public void getSettingFenceConfigResult(boolean success, String msg) {
	}

	public void getDevUnwrap(boolean isSuccess) {
	}

	/**
	 * onSocketTimeOut, onSocketFailed and onSocketSuccess share their names with ISocketResponse
	 * methods, but this class implements neither interface, so the matching names alone do not
	 * connect it to a socket.
	 */
	public void onSocketTimeOut() {
	}

	public void onSocketFailed() {
		
	}

	public void onCrcError() {
	}

	/**
	 * The list passed in is not stored, so a subclass that needs the devices must keep them
	 * itself, for example through MyApplication.setDevList.
	 */
	public void deviceList(List<DeviceListInfo> devList) {
	}

	public void getVcodeRegister(boolean success, int vCode, int type) {
		
	}

	public void updateUserRresult(boolean success) {
	}

	public void getDevcieLocation(DeviceLocation deviceLoction) {
	}

	public void getChatMsg(MsgBean msgBean) {
	}

	public void getFenceConfigResult(boolean success, String result) {
	}

	public void getPhoneSet(boolean success) {
	}

	public void getDeviceHistroyLocation(List<DeviceLocation> allDevLocation) {
	}

	public void getCallRecords(List<CallRecords> callRecord) {
	}

	public void getDevFriend(List<DevFriend> DevFriendLcation) {
	}

	public void getRZFriend(List<AddFriend> rz_friendList) {
		
	}

	public void getReturnFriend(List<ReturnRZ> returnstr) {
	}

	public void getKaoQinQuery(List<KaoQin> kqList) {
	}

	public void getBindDeviceResult(int aisSuccess) {
		
	}

	public void getClassTimeSetResult(int isSuccess, int DevID) {
		
	}

	public void getUserList(MyUserBean myUser) {
		
	}

	public void getAddFriendResult(int resultCode) {
		
	}

	public void getAlarmList(List<DeviceLocation> allAlarmList) {
		
	}

	public void onSocketSuccess() {
		
	}

	public void getAddDeviceResult(int success,String msg) {
		
	}

	/**
	 * The only method here with a body: it calls isSuccess() on loginRet and keeps nothing, so a
	 * null argument throws NullPointerException unless a subclass overrides this.
	 */
	public void registerResult(LoginResult loginRet) {
		loginRet.isSuccess();
	}

	public void getBindClass(int DevID) {
		
	}

	public void refreshDeviceList(String DeviceID, int type) {
		
	}

	public void getCheckAddFriendResult(int resultCode) {
		
	}

	public void getAsFriendResult(int DevID) {
		
	}

	public void getAsCheckfriendResult(int resultCode, int isFriend) {
		
	}

	public void getTempList(List<TempBean> alltempbean) {
		
	}

	public void getGroupList(List<GroupList> allgroupbean) {
		
	}

	public void getSetTempResult(int devID, String state) {
		
	}

	public void getNaozhong(int result, int devID) {
		
	}

	public void getJianLiResult(int jianLiResult) {
		
	}

	public void getJianLiTargetResult(int targetResult) {
		
	}

	public void getWorkModeSetResult(int isSuccess) {
		
	}

	public void getSettingPwd(boolean isSuccess, int aid, String newPwd) {
		
	}

	public void SettingPwd(boolean isOld) {
		
	}

	public void inquireDvi(int Iddev) {
		
	}

	public void getDevMove(boolean Issuccess) {
		
	}

	public void getRequsetJBNews(List<RequestJB> listJBNew) {
		
		
	}

	public void getTreeList(List<TreeList> treeList) {
		
	}
	

}
