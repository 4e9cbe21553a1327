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
 * One callback per result decoded from the server. DecommandAdapter implements it with empty
 * defaults. onSocketSuccess, onSocketTimeOut and onSocketFailed reuse the ISocketResponse names,
 * but this interface does not extend it.
 */
public interface IdecodeCommand {
	/**
	 * 登录注册
	 * 
	 * @param loginResult
	 */
	public abstract void loginOrRegisterResult(LoginResult loginResult);

	/**
	 * 获取手表颜色
	 * 
	 * @param type
	 * 
	 */
	public abstract void getWatchColor(int type);

	/**
	 * 获取手表亮度
	 * 
	 * @param type
	 */
	public abstract void getWatchLuminance(int type);

	/**
	 * 获取手表音量
	 * 
	 * @param type
	 */
	public abstract void getWatchVolume(int type);

	/**
	 * 获取手表JB开关
	 * 
	 * @param type
	 */
	public abstract void getWatchJBONOFF(int type);

	/**
	 * 获取手表TL开关
	 * 
	 * @param type
	 */
	public abstract void getWatchTLONOFF(int type);

	/**
	 * 获取手表工作类型
	 * 
	 * @param type
	 */
	public abstract void getWrokType(int type);

	/**
	 * 删除好友
	 * 
	 * @param type
	 */
	public abstract void getDeleteFriendResult(int type);

	/**
	 * 家长消息
	 * 
	 * @param type
	 */
	public abstract void getPatriarchMsg(int type);

	/**
	 * 电子围栏ID
	 * 
	 * @param success
	 * @param FenceID
	 */
	public abstract void getSettingFenceConfigResult(boolean success,
			String FenceID);

	/**
	 * 【设备解除绑定】
	 * 
	 * @param isSuccess
	 */
	public abstract void getDevUnwrap(boolean isSuccess);

	/**
	 * 监听服务器连接超时动作接口
	 */
	public abstract void onSocketTimeOut();

	/**
	 * 
	 * 网络连接失败动作接口
	 */
	public abstract void onSocketFailed();

	/**
	 * 
	 * 收到错误命令
	 */
	public abstract void onCrcError();

	/**
	 * 获取设备列表
	 * 
	 * @param deviceList
	 */
	public abstract void deviceList(List<DeviceListInfo> deviceList);

	/**
	 * 获取注册验证回调
	 * 
	 * @param sucess
	 * @param vCode
	 */
	public abstract void getVcodeRegister(boolean sucess, int vCode, int type);

	/**
	 * 更新用户信息
	 * 
	 * @param sucess
	 */
	public abstract void updateUserRresult(boolean sucess);

	/**
	 * 获取设备当前位置信息回调
	 * 
	 * @param deviceLoction
	 */
	public abstract void getDevcieLocation(DeviceLocation deviceLoction);

	/**
	 * Delivers one chat message per call as a MsgBean.
	 */
	public abstract void getChatMsg(MsgBean msgBean);

	/**
	 * 获取电子围栏id回调
	 * 
	 * @param success
	 * @param result
	 */
	public abstract void getFenceConfigResult(boolean success, String result);

	/**
	 * 远程拨打电话设置
	 * 
	 * @param success
	 */
	public abstract void getPhoneSet(boolean success);

	/**
	 * 获取设备历史轨迹回调
	 * 
	 * @param allDevLocation
	 */
	public abstract void getDeviceHistroyLocation(
			List<DeviceLocation> allDevLocation);

	/**
	 * 通话记录信息回调
	 * 
	 * @param callRecord
	 */
	public abstract void getCallRecords(List<CallRecords> callRecord);

	/**
	 * 获取添加设备数量及设备信息回调
	 * 
	 * @param DevFriendLcation
	 */
	public abstract void getDevFriend(List<DevFriend> DevFriendLcation);

	/**
	 * 获取陌生人通知
	 * 
	 * @param rz_friendList
	 */
	public abstract void getRZFriend(List<AddFriend> rz_friendList);

	/**
	 * 获取返回指令
	 * 
	 * @param returnstr
	 */
	public abstract void getReturnFriend(List<ReturnRZ> returnstr);

	/**
	 * 获取考勤查询回调
	 * 
	 * @param kqList
	 */
	public abstract void getKaoQinQuery(List<KaoQin> kqList);

	/**
	 * 绑定设备结果
	 * 
	 * @param aisSuccess
	 */
	public abstract void getBindDeviceResult(int aisSuccess);

	/**
	 * 上下课时间段设置结果
	 * 
	 * @param isSuccess
	 */
	public abstract void getClassTimeSetResult(int isSuccess, int DevID);

	/**
	 * 查询同一用户下的团队成员
	 * 
	 * @param myUser
	 */
	public abstract void getUserList(MyUserBean myUser);

	/**
	 * 根据班级同步添加好友结果
	 * 
	 * @param resultCode
	 */
	public abstract void getAddFriendResult(int resultCode);

	/**
	 * @param allAlarmList
	 *            历史报警信息
	 */
	public abstract void getAlarmList(List<DeviceLocation> allAlarmList);

	/**
	 * 网络连接成功
	 */
	public abstract void onSocketSuccess();

	/**
	 * 添加设备回调
	 * 
	 * @param success
	 * 
	 * @param msg
	 */
	public abstract void getAddDeviceResult(int success,String msg);

	/**
	 * 注册服务器
	 * 
	 * @param loginRet
	 */
	public abstract void registerResult(LoginResult loginRet);

	/**
	 * 获取设备班级ID 回调
	 * 
	 * @param aIDDev
	 */
	public abstract void getBindClass(int aIDDev);

	/**
	 * 刷新设备列表
	 * 
	 * @param DeviceID
	 * @param type
	 */
	public abstract void refreshDeviceList(String DeviceID, int type);

	/**
	 * 同步添加校园好友
	 * 
	 * @param resultCode
	 */
	public abstract void getCheckAddFriendResult(int resultCode);

	/**
	 * 设备端同步好友班级班级结果
	 * 
	 * @param DevID
	 */
	public abstract void getAsFriendResult(int DevID);

	/**
	 * 设备端同步好友班级班级结果
	 * 
	 * @param resultCode
	 * @param isFriend
	 */
	public abstract void getAsCheckfriendResult(int resultCode, int isFriend);

	/**
	 * 设备端同步临时关爱
	 * 
	 * @param alltempbean
	 */
	public abstract void getTempList(List<TempBean> alltempbean);

	/**
	 * 设备端同步群组信息
	 * 
	 * @param allgroupbean
	 */
	public abstract void getGroupList(List<GroupList> allgroupbean);

	/**
	 * 设置临时关爱结果
	 * 
	 * @param devID
	 * @param state
	 */
	public abstract void getSetTempResult(int devID, String state);

	/**
	 * 闹钟结果回调
	 * 
	 * @param result
	 * @param devID
	 */
	public abstract void getNaozhong(int result, int devID);

	/**
	 * 设备端禁令回调
	 * 
	 * @param jianLiResult
	 */
	public abstract void getJianLiResult(int jianLiResult);

	/**
	 * 设备端指定
	 * 
	 * @param targetResult
	 */
	public abstract void getJianLiTargetResult(int targetResult);

	/**
	 * 设置设备工作模式
	 * 
	 * @param isSuccess
	 */
	public abstract void getWorkModeSetResult(int isSuccess);

	/**
	 * 获取设置密码结果
	 * 
	 * @param isSuccess
	 * @param aid
	 * @param newPwd
	 */
	public abstract void getSettingPwd(boolean isSuccess, int aid, String newPwd);

	/**
	 * 设置密码
	 * 
	 * @param isOld
	 */
	public abstract void SettingPwd(boolean isOld);

	/**
	 * @param Iddev
	 */
	public abstract void inquireDvi(int Iddev);

	/**
	 * 主动推送设备是否移动回调
	 * 
	 * @param Issuccess
	 */
	public abstract void getDevMove(boolean Issuccess);

	/**
	 * 请求短信回调
	 * 
	 * @param listJBNew
	 */
	public abstract void getRequsetJBNews(List<RequestJB> listJBNew);

	/**
	 * 获取部门
	 * 
	 * @param treeList
	 */
	public abstract void getTreeList(List<TreeList> treeList);
}
