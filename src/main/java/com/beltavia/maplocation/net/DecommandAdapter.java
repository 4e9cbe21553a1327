/*
 * Implements IdecodeCommand with a body for every callback, so a listener can extend it, override
 * only the results it handles, and still be accepted wherever an IdecodeCommand is expected. All
 * bodies are empty except registerResult, which calls isSuccess() on its argument. Each method has
 * the same name and parameters as its AloneAdapter counterpart; the difference is the implements
 * clause.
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

/**
 * Concrete rather than abstract, so it can also be instantiated directly as a listener that
 * ignores every callback.
 */
public class DecommandAdapter implements IdecodeCommand {

	/**
	 * Because the class is not abstract, adding a method to IdecodeCommand requires adding an
	 * override here as well, or this class stops compiling.
	 */
	@Override
	public void loginOrRegisterResult(LoginResult loginRet) {
		
	}

	@Override
	public void getWatchColor(int type) {
		
	}

	@Override
	public void getWatchLuminance(int type) {
		
	}

	@Override
	public void getWatchVolume(int type) {
		
	}

	@Override
	public void getWatchJBONOFF(int type) {
		
	}

	@Override
	public void getWatchTLONOFF(int type) {
		
	}

	@Override
	public void getWrokType(int type) {
		
	}

	@Override
	public void getDeleteFriendResult(int type) {
		
	}

	@Override
	public void getPatriarchMsg(int type) {
		
	}

	@Override
	public void getSettingFenceConfigResult(boolean success, String msg) {
		
	}

	@Override
	public void getDevUnwrap(boolean isSuccess) {
		
	}

	/**
	 * Timeout, failure and success of the connection arrive through onSocketTimeOut,
	 * onSocketFailed and onSocketSuccess; the defaults do nothing, so a subclass that must react
	 * to a lost connection has to override them.
	 */
	@Override
	public void onSocketTimeOut() {
		
	}

	@Override
	public void onSocketFailed() {
		
	}

	/**
	 * Also a no-op by default, so unless a subclass overrides it, the error report has no effect.
	 */
	@Override
	public void onCrcError() {
		
	}

	@Override
	public void deviceList(List<DeviceListInfo> devList) {
		
	}

	@Override
	public void getVcodeRegister(boolean success, int vCode, int type) {
		
	}

	@Override
	public void updateUserRresult(boolean success) {
		
	}

	@Override
	public void getDevcieLocation(DeviceLocation deviceLoction) {
		
	}

	@Override
	public void getChatMsg(MsgBean msgBean) {
		
	}

	@Override
	public void getFenceConfigResult(boolean success, String result) {
		
	}

	@Override
	public void getPhoneSet(boolean success) {
		
	}

	@Override
	public void getDeviceHistroyLocation(List<DeviceLocation> allDevLocation) {
		
	}

	@Override
	public void getCallRecords(List<CallRecords> callRecord) {
		
	}

	@Override
	public void getDevFriend(List<DevFriend> DevFriendLcation) {
		
	}

	@Override
	public void getRZFriend(List<AddFriend> rz_friendList) {
		
	}

	@Override
	public void getReturnFriend(List<ReturnRZ> returnstr) {
		
	}

	@Override
	public void getKaoQinQuery(List<KaoQin> kqList) {
		
	}

	@Override
	public void getBindDeviceResult(int aisSuccess) {
		
	}

	@Override
	public void getClassTimeSetResult(int isSuccess, int DevID) {
		
	}

	@Override
	public void getUserList(MyUserBean myUser) {
		
	}

	@Override
	public void getAddFriendResult(int resultCode) {
		
	}

	@Override
	public void getAlarmList(List<DeviceLocation> allAlarmList) {
		
	}

	@Override
	public void onSocketSuccess() {
		
	}

	@Override
	public void getAddDeviceResult(int success,String msg) {
		
	}

	/**
	 * The default dereferences loginRet through isSuccess(), so a null loginRet throws
	 * NullPointerException here unless the method is overridden.
	 */
	@Override
	public void registerResult(LoginResult loginRet) {
		loginRet.isSuccess();
	}

	@Override
	public void getBindClass(int DevID) {
		
	}

	@Override
	public void refreshDeviceList(String DeviceID, int type) {
		
	}

	@Override
	public void getCheckAddFriendResult(int resultCode) {
		
	}

	@Override
	public void getAsFriendResult(int DevID) {
		
	}

	@Override
	public void getAsCheckfriendResult(int resultCode, int isFriend) {
		
	}

	@Override
	public void getTempList(List<TempBean> alltempbean) {
		
	}

	@Override
	public void getGroupList(List<GroupList> allgroupbean) {
		
	}

	@Override
	public void getSetTempResult(int devID, String state) {
		
	}

	@Override
	public void getNaozhong(int result, int devID) {
		
	}

	@Override
	public void getJianLiResult(int jianLiResult) {
		
	}

	@Override
	public void getJianLiTargetResult(int targetResult) {
		
	}

	@Override
	public void getWorkModeSetResult(int isSuccess) {
		
	}

	@Override
	public void getSettingPwd(boolean isSuccess, int aid, String newPwd) {
		
	}

	@Override
	public void SettingPwd(boolean isOld) {
		
	}

	@Override
	public void inquireDvi(int Iddev) {
		
	}

	@Override
	public void getDevMove(boolean Issuccess) {
		
	}

	@Override
	public void getRequsetJBNews(List<RequestJB> listJBNew) {
		
		
	}

	/**
	 * Empty like the rest; treeList is not kept, so a subclass that needs it must store it, for
	 * instance through MyApplication.setTreeList.
	 */
	@Override
	public void getTreeList(List<TreeList> treeList) {
		
	}
	

}
