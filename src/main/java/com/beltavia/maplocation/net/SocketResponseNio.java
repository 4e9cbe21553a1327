/*
 * Reassembles framed server responses from the socket and turns each complete payload into model
 * objects and listener callbacks. onSocketResponse checks each frame's CRC and appends its payload
 * to the static bufferTmp. When the frame counters show the last fragment has arrived, it
 * dispatches on the command byte to one private decoder. Decoders take fields off the front of a
 * ByteBuf and report to a DecommandAdapter or an AloneAdapter; some also write XML to external
 * storage, store chat messages through DB, post a notification or send broadcasts. The instance
 * comes from the getInstance singleton, while fragment state lives in static fields shared across
 * calls.
 */
package com.beltavia.maplocation.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.beltavia.maplocation.bean.AddFriend;
import com.beltavia.maplocation.bean.CallRecords;
import com.beltavia.maplocation.bean.DevFriend;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.bean.GroupBean;
import com.beltavia.maplocation.bean.KaoQin;
import com.beltavia.maplocation.bean.LoginResult;
import com.beltavia.maplocation.bean.MsgBean;
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.RZFriendInfo;
import com.beltavia.maplocation.bean.RequestJB;
import com.beltavia.maplocation.bean.ReturnRZ;
import com.beltavia.maplocation.bean.TempBean;
import com.beltavia.maplocation.bean.TreeList;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.db.DB;
import com.beltavia.maplocation.handle.ByteBuf;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.handle.HexUtil;
import com.beltavia.maplocation.handle.MedUtil;
import com.beltavia.maplocation.handle.Utils;
import com.beltavia.maplocation.handle.XmlParser;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.util.Log;
import com.brireto.khzs.maplocation.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：接收服务器端返回的数据，统一处理
 */
public class SocketResponseNio implements ISocketResponse {
	/**
	 * Declared volatile so the double-checked locking in getInstance never hands another thread a
	 * reference to a half-built object.
	 */
	private static volatile SocketResponseNio instance = null;
	/**
	 * Total frame count read from the latest header; onSocketResponse compares it with next to
	 * decide whether the response is complete.
	 */
	private static int totale = 0;
	/**
	 * Holds the reassembled payload that the decoders read; onSocketResponse replaces it after
	 * dispatch and sets it to null in its finally block.
	 */
	public static ByteBuf tempByte = new ByteBuf();
	public static byte[] tmpByte = new byte[] {};
	public static int all_packge_length = 0;
	/**
	 * Accumulates payload bytes across fragments until the final one arrives; null means nothing
	 * is pending, and onSocketResponse resets it after dispatch or on any exception.
	 */
	public static byte[] bufferTmp = null;
	/**
	 * Returns a new array holding byte_1 followed by byte_2, e.g. {1,2} and {3} give {1,2,3}. If
	 * either argument is null it returns byte_2 unchanged, so a null first array yields the second
	 * array itself and a null second array yields null.
	 */
	public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
		byte[] byte_3 = null;
		try {
			if(byte_1 == null||byte_2 == null) {
				return byte_3 = byte_2;
			}else {
				byte_3 = new byte[byte_1.length + byte_2.length];
				System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
				System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
			}
			return byte_3;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byte_3;
	}
	/**
	 * Appends byteInput to the static bufferTmp by copying both into a new array, e.g. bufferTmp
	 * {0x01} plus {0x02,0x03} becomes {0x01,0x02,0x03}. A null or empty input returns early and
	 * leaves the accumulated bytes as they are.
	 */
	public static void  byteMerger(byte[] byteInput) {
		byte[] byte_3 = null;
		try {
			// Turning a null buffer into an empty array lets the first fragment after a reset be
			// copied by the same arraycopy path as later fragments.
			if(bufferTmp == null) bufferTmp = new byte[]{};
			if(byteInput == null||byteInput.length<=0) {
				return;
			}else {
				byte_3 = new byte[bufferTmp.length + byteInput.length];
				System.arraycopy(bufferTmp, 0, byte_3, 0, bufferTmp.length);
				System.arraycopy(byteInput, 0, byte_3, bufferTmp.length, byteInput.length);
			}
			bufferTmp = byte_3;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Double-checked locking: the unsynchronized test avoids taking the class lock on every call,
	 * and the second test inside the lock stops two threads that both saw null from creating two
	 * instances.
	 */
	public static SocketResponseNio getInstance() {
		if (instance == null) {
			synchronized (SocketResponseNio.class) {
				if (instance == null) {
					instance = new SocketResponseNio();
				}
			}
		}
		return instance;
	}

	/**
	 * No default is assigned, so setAdapter(DecommandAdapter) must run before any response that
	 * reaches a handler calling adapter, including the CRC-error path and the three connection
	 * callbacks.
	 */
	private DecommandAdapter adapter;
	/**
	 * Starts as a fresh AloneAdapter, so handlers that report through aloneAdapter work even
	 * before setAdapter(AloneAdapter) is called.
	 */
	private AloneAdapter aloneAdapter = new AloneAdapter();
	/**
	 * The two setAdapter overloads are told apart by argument type; each replaces only its own
	 * listener.
	 */
	public void setAdapter(DecommandAdapter mAdapter) {
		adapter = mAdapter;
	}
	
	public void setAdapter(AloneAdapter Adapter) {
		this.aloneAdapter = Adapter;
	}

	@SuppressWarnings("unused")
    @Override
	public void onSocketResponse(ByteBuf byteRes) {
		try {
		    // The command, length, carried CRC, computed CRC and both frame counters are all read
		    // before removeBytes(4), because every step after that reads from the front of
		    // byteRes.
		    byte packCmd = Utils.getPackCmd(byteRes);//取命令
		    int packLength = Utils.getPackFrameLen(byteRes);//消息长度
		    String RC = Utils.getPackCrc(byteRes);//取CRC
		    // The CRC is recomputed over packLength bytes of this frame and compared as text with
		    // the CRC the frame carries.
		    String SN = Utils.getCrcNum(packLength,byteRes);//计算CRC
		    totale = Utils.getTotalFrame(byteRes,packLength);
		    next = Utils.getNextFrame(byteRes, packLength);
		    // Dropping the leading four bytes leaves the payload at the front, which is what
		    // readBytes(packLength) below picks up.
		    byteRes.removeBytes(4);//已用包帧包头，读取帧分包数据
		    if (RC.equals( SN )) {//校验码相同
		    	// Equal counters mark the final fragment. A response split over three frames is
		    	// appended on the first two and dispatched only when the frame whose counter
		    	// equals the total arrives.
		    	if(totale == next) {
		    		byte[] bytep = byteRes.readBytes(packLength);
		            byteMerger(bytep);
		            // The decoders receive the whole accumulated buffer, not just this frame's
		            // payload, so multi-frame responses reach them as one contiguous payload.
		            tempByte = new ByteBuf(bufferTmp);
					// packCmd is a signed Java byte, so wire values above 0x7F show up negative
					// here: 0xF8 compares equal to -8, 0xFF to -1, and so on for every negative
					// case below.
					if (packCmd == 1) {// 登录返回
						methodLoginResult(tempByte);
					} else if (packCmd == 30) {
						methodRequestJB(tempByte);
					} else if (packCmd == 22) {
						methodDevMove(tempByte);
					} else if (packCmd == 47) {
						methodDevUnwrap(tempByte);
					} else if (packCmd == 45) {
						inquireDiv(tempByte);
					} else if (packCmd == 42) {
						// Both handlers receive the same buffer, and neither calls removeBytes, so
						// both see the buffer in the same state.
						methodSetingType(tempByte);
						methodWorkMode(tempByte);
					} else if (packCmd == -8) {
						methodWatchColor(tempByte);
					} else if (packCmd == -9) {
						methodDeleteFriend(tempByte);
					} else if (packCmd == -7) {
						methodGetPatriarchMsg(tempByte);
					} else if (packCmd == 29) {
						methodBegList(tempByte);
					} else if (packCmd == 3) {
	                    methodRegisterResult(tempByte);
	                } else if (packCmd == 28) {
	                    methodSettingPwd(tempByte);
	                } else if (packCmd == 27) {
	                    methodXiuGaiPwd(tempByte);
	                } else if (packCmd == 6) {
	                    medhodGetVocode(tempByte);
	                } else if (packCmd == 16) {
	                    methodDeviceGroupList(tempByte);
	                } else if (packCmd == 4) {
						methodUpdateUserResult(tempByte);
					} else if (packCmd == 19) {
	                    methodUserGroup(tempByte);
	                } else if (packCmd == 18) {
						methodTestLocation(tempByte);
					} else if (packCmd == 5) {
	                    methodDeviceAdd(tempByte);
	                } else if (packCmd == 17) {
	                    methodDeviceLocation(tempByte);
	                } else if (packCmd == -2) {
                       // Commands -2 and -1 share methodRecMsg; the second argument (0 here, 1 for
                       // -1) selects the private or group handling inside it.
                       methodRecMsg(tempByte, 0);
                    } else if (packCmd == 38) {
	                	medtodFenceConfigResult(tempByte);
	                } else if (packCmd == 32||packCmd == 34||packCmd == 33||packCmd == 35) {
                         methodGetPhoneSet(tempByte);
                    } else if (packCmd == -17) {
                       methodGetCallRecords(tempByte);
                    } else if (packCmd == 36) {
	                	medthodGetBindResult(tempByte);
					} else if (packCmd == 37) {
						methodGetClassTimeSetResult(tempByte);
					} else if (packCmd == -6) {
                    	  methodKaoQinQuery(tempByte);
                    } else if (packCmd == -1) {// 接收消息
                       methodRecMsg(tempByte, 1);
					} else if (packCmd == -4) {
                     	  methodAddFriend(tempByte);
                    } else if (packCmd == -5) {
                   	  methodFindFriend(tempByte);
                    } else if (packCmd == -3) {
                     	  methodAsFriend(tempByte);
                    } else if (packCmd == 48) {
	                    // This is the only call of methodGetDeviceHistroyLocation, and it passes
	                    // 1, so that method takes its alarm-message branch.
	                    methodGetDeviceHistroyLocation(tempByte,1);
	                } else if (packCmd == 50) {
                	 methodBindClassTime(tempByte);
                    } else if (packCmd == 20) {
	                	  methodTempXml(tempByte);
	                } else if (packCmd == 52) {
	                  	  methodNaozhong(tempByte);
	                } else if (packCmd == 53) {
	                  	  methodJiangliTarget(tempByte);
	                } else if (packCmd == 54) {
	                  	  methoJianli(tempByte);
	                } else if (packCmd == -27) {
	                  	  methodGetLuminanceRuselt(tempByte);
	                } else if (packCmd == -26) {
	                  	  methodGetVolumeRuselt(tempByte);
	                } else if (packCmd == -25) {
	                  	  methodGetJBONOFFRuselt(tempByte);
	                } else if (packCmd == -24) {
	                  	  methodGetTLONOFFRuselt(tempByte);
	                } else if (packCmd == -28) {
	                  	  methodRepetitionLogin(tempByte);
	                } else if (packCmd == -30) {
						methodGetNearbyStudent(tempByte);
					} else if (packCmd == -29) {
						methodGetOftenLoaction(tempByte);
					}
	                // Resetting after dispatch makes the next response start from an empty
	                // accumulator; NioClient keeps its own bufferTmp, which is cleared here as
	                // well.
	                tempByte = new ByteBuf();
		    		NioClient.bufferTmp = null;
		    		bufferTmp = null;
		    	}else {
		    		// Not the last fragment: its payload is appended and nothing is dispatched
		    		// until the frame with the matching counter arrives.
		    		byte[] byt = byteRes.readBytes(packLength);
		    		byteMerger(byt);
		    	}
			}else {
				// On a CRC mismatch the frame is dropped and the listener is told, but bufferTmp
				// is not reset, so fragments already accumulated stay in place.
				adapter.onCrcError();
			}
		} catch (Exception e) {
			// Any exception from parsing or from a decoder clears both accumulators, so the bytes
			// of a response that failed do not prefix the next one.
			e.printStackTrace();
			NioClient.bufferTmp = null;
			bufferTmp = null;
		}finally {
			// Runs on every path, including non-final fragments; tempByte is reassigned before it
			// is read again on the next final fragment.
			tempByte = null;
			tmpByte =null;
		}
	}

    private void methodGetNearbyStudent(ByteBuf tempByte) {
        // Only the first payload byte is read, and it is just printed; no listener is called.
        byte deviceId = (byte) tempByte.readBytes(1)[0]; 
        System.out.println( "设备id------"+(int)deviceId);
    }

    private void methodGetOftenLoaction(ByteBuf tempByte) {
        
    }

    /**
     * 有其他的手机登录,被迫下线
     * @param tempByte
     */
    private void methodRepetitionLogin(ByteBuf tempByte) {
       // The payload is ignored; the handler only broadcasts an intent with this action through
       // the application context.
       Intent t = new Intent();
       t.setAction("com.beltavia.login");
       MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
    }

    /**
     * Frame counter from the latest header; unlike totale it is an instance field, which works
     * because every call goes through the single instance.
     */
    private int next =0;
    int allLength = 0;
    /**
     * Reset to zero by methodDeviceLocation and increased by parseDeviceLocation by 23 plus the
     * description length of the record it parsed.
     */
    int readLength = 0;

    private void methodSetingType(ByteBuf tempByte) {
       // The raw result byte is forwarded without interpretation; the listener decides what each
       // value means.
       byte result = tempByte.readBytes(1)[0];
       adapter.getWrokType(result);
    }

    /*
     * 删除亲人返回
     */
    private void methodDeleteFriend(ByteBuf tempByte) {
       // The first payload byte is passed on unchanged as the delete result.
       byte result = tempByte.readBytes(1)[0];
       adapter.getDeleteFriendResult(result);
    }

    private void methodGetPatriarchMsg(ByteBuf tempByte) {
      byte result = tempByte.readBytes(1)[0];
      adapter.getPatriarchMsg(result);
      
    }

    private void methodWatchColor(ByteBuf tempByte) {
       byte result = tempByte.readBytes(1)[0];
       adapter.getWatchColor(result);
    }

    /**
     * This one-byte result goes to adapter, while the next three handlers report through
     * aloneAdapter instead.
     */
    private void methodGetLuminanceRuselt(ByteBuf tempByte) {
      byte result = tempByte.readBytes(1)[0];
      adapter.getWatchLuminance(result);
    }

    /**
     * Volume, JB and TL switch results all follow the same one-byte pattern but go to
     * aloneAdapter.
     */
    private void methodGetVolumeRuselt(ByteBuf tempByte) {
       byte result = tempByte.readBytes(1)[0];
       aloneAdapter.getWatchVolume(result);
    }

    private void methodGetJBONOFFRuselt(ByteBuf tempByte) {
       byte result = tempByte.readBytes(1)[0];
       aloneAdapter.getWatchJBONOFF(result);
    }

    private void methodGetTLONOFFRuselt(ByteBuf tempByte) {
         byte result = tempByte.readBytes(1)[0];
         aloneAdapter.getWatchTLONOFF(result);
    }

    /**
     * 拆解回复
     * 
     * @param byteRes
     */
    private void methodDevUnwrap(ByteBuf byteRes) {
       // Only 0x00 counts as success; every other byte value reports false.
       byte flag = byteRes.readBytes(1)[0];
       if (flag == 0x00) {
           aloneAdapter.getDevUnwrap(true);
       }else {
           aloneAdapter.getDevUnwrap(false);
       }
    }

    /**
     * Holds the name of the most recent record parsed by methodBegList; it is reset to "" at the
     * start of each record.
     */
    String tree_name;
    /**
     * 拆卸0回复1不存在
     * 
     * @param byteRes
     */
    private void methodDevMove(ByteBuf byteRes) {
       // Only 0x00 reports true; 0x01 and any other value both report false.
       byte flag = byteRes.readBytes(1)[0];
       if (flag == 0x00) {
           aloneAdapter.getDevMove(true);
       } else {// 1不存在
           if (flag == 0x01) {
               aloneAdapter.getDevMove(false);
           }else {
               aloneAdapter.getDevMove(false);
           }
       }
    }

    /**
     * 获取栏目列表
     * 
     * @param pack
     */
    private void methodBegList(ByteBuf pack) {
       // Each record is a 4-byte big-endian id, a 1-byte name length and that many name bytes; all
       // records are collected and delivered in one getTreeList call.
       List<TreeList> list = new ArrayList<TreeList>();
       int len = pack.length() - 4;
       // A do-while, so the body runs at least once; the length check inside keeps an empty buffer
       // from being read.
       do {
           try {
               if (pack.length() > 0) {
                   TreeList treeList = new TreeList();
                   byte[] bs = pack.readBytes(4);
                   // byteToInt2 combines the four bytes high byte first, e.g. 00 00 01 2C gives
                   // 300.
                   int tree_id = byteToInt2(bs);
                   pack.removeBytes(4);
                   // The length byte is kept signed, unlike the date fields elsewhere, which are
                   // masked with 0xFF.
                   byte tree_len = pack.readBytes(1)[0];
                   pack.removeBytes(1);
                   tree_name = "";
                   // A zero length skips the read, so the record keeps the empty name set just
                   // above.
                   if (tree_len != 0) {
                       byte[] kq_location_name = pack.readBytes(tree_len);
                       // Decoded with the platform default charset, which is UTF-8 on Android.
                       tree_name = new String(kq_location_name);
                       pack.removeBytes(tree_len);
                   }
                   treeList.setTreeId(tree_id);
                   treeList.setTreeLen(tree_len);
                   treeList.setTreeName(tree_name);
                   list.add(treeList);
                   len = len - 5 - tree_name.length();
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
           
       }while(pack.length() > 4);
       // The loop stops once four or fewer bytes remain, so those trailing bytes are never parsed
       // into a record.
       adapter.getTreeList(list);
    }

    /**
     * Device id from the head of the latest methodRequestJB payload, as hex text.
     */
    private String jb_devId;
    /**
     * 运动记录查询
     * 
     * @param pack
     */
    private void methodRequestJB(ByteBuf pack) {
          // The payload starts with an 8-byte device id followed by 14-byte records: six date
          // bytes, a 4-byte step count and a 4-byte mileage.
          List<RequestJB> list = new ArrayList<RequestJB>();
          int len = pack.length() - 4;
          if (pack.length() > 0) {
              byte[] bytes = pack.readBytes(8);
              // The 8 id bytes become hex text here, and convert later strips leading zeros before
              // the id is stored.
              jb_devId = Utils.byte2HexStr(bytes);
              pack.removeBytes(8);
          }
         len = len - 14 ;
         int step_max = 0;
         int step_min = 0;
         do{
          try {
              if (pack.length() > 0) {
                  RequestJB requestJB = new RequestJB();
                  // Masking with 0xFF turns the signed byte into 0–255, e.g. (byte)0xC8 becomes
                  // 200 instead of -56.
                  String year = String.valueOf(pack.readBytes(1)[0] & 0xFF);
                  pack.removeBytes(1);
                  int month = pack.readBytes(1)[0] & 0xFF;
                  pack.removeBytes(1);
                  int day = pack.readBytes(1)[0] & 0xFF;
                  pack.removeBytes(1);
                  int hour = pack.readBytes(1)[0] & 0xFF;
                  pack.removeBytes(1);
                  int minute = pack.readBytes(1)[0] & 0xFF;
                  pack.removeBytes(1);
                  int seconde = pack.readBytes(1)[0] & 0xFF;
                  pack.removeBytes(1);
                  if (year.startsWith("0")) {
                      year = "0" + year;
                  }
                  // No zero padding is applied: bytes 24, 3, 7, 9, 5, 0 give "2024-3-7 9:5:0".
                  String bx_mDate = "20" + year + "-" + month + "-" + day + " " + hour + ":"
                          + minute + ":" + seconde;
                  byte[] bs6 = pack.readBytes(4);
                  int bs_number = byteToInt2(bs6);
                  pack.removeBytes(4);
                  byte[] mileage = pack.readBytes(4);
                  // The 4-byte mileage is read as an int and widened to double, so it carries no
                  // fractional part.
                  double bx_mileage = byteToInt2(mileage);
                  pack.removeBytes(4);
                  if(step_max < bs_number) {
                      step_max = bs_number;
                  }
                  if(step_min > bs_number) {
                      step_min = bs_number;
                  }
                  // Every record gets the same device id, read once before the loop.
                  requestJB.setDevId(convert(jb_devId));
                  requestJB.setTime(bx_mDate);
                  requestJB.setStepNumber(bs_number);
                  requestJB.setRice(bx_mileage);
                  list.add(requestJB);
                  len = len - 14;
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
         }while(pack.length()>4);
      // Delivered once, after all records are parsed.
      adapter.getRequsetJBNews(list);
    }

    private byte kaoqin_result;
    private String kaoqin_devId;
    private String kq_location;
    private String icon_name;
    /**
     * 考勤查询
     * @param pack
     */
    private void methodKaoQinQuery(ByteBuf pack) {
        // Layout: a result byte, an 8-byte device id, three 4-byte counters, then records of six
        // date bytes, a length-prefixed location and a 4-byte-length-prefixed icon name.
        List<KaoQin> list = new ArrayList<KaoQin>();
        int len = pack.length() - 4;
        if (pack.length() > 0) {
            kaoqin_result = pack.readBytes(1)[0];
            pack.removeBytes(1);
            byte[] bytes = pack.readBytes(8);
            kaoqin_devId = Utils.byte2HexStr(bytes);
            pack.removeBytes(8);
        }

        // The three 4-byte values are read once and copied into every KaoQin built below.
        byte[] sign = pack.readBytes(4);
        int wd_sign = byteToInt2(sign);
        pack.removeBytes(4);

        byte[] days = pack.readBytes(4);
        int yd_days = byteToInt2(days);
        pack.removeBytes(4);

        byte[] kq_xijie_len = pack.readBytes(4);
        int xijie_len = byteToInt2(kq_xijie_len);
        pack.removeBytes(4);

        len = len - 21;
        do {
            try {
                if (pack.length() > 0) {
                    KaoQin kaoQin = new KaoQin();
                    String year = String.valueOf(pack.readBytes(1)[0] & 0xff);
                    if (TextUtils.isEmpty(year)) {
                        year = "";
                    }
                    pack.removeBytes(1);
                    int month = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    int day = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    int hour = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    int minute = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    int seconde = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    if (year.startsWith("0")) {
                        year = "0" + year;
                    }
                    // Only the time of day is kept, e.g. hour 8, minute 5, second 3 gives "8:5:3";
                    // the year, month and day bytes are consumed but not stored.
                    String mDate = hour + ":" + minute
                            + ":" + seconde;
                    byte kq_location_len = pack.readBytes(1)[0];// 考勤地点长度
                    pack.removeBytes(1);
                    kq_location = "";
                    // A zero length leaves kq_location at the empty string assigned just above.
                    if (kq_location_len != 0x00) {
                        byte[] kq_location_name = pack.readBytes(kq_location_len);// 考勤地点
                        kq_location = new String(kq_location_name);
                        pack.removeBytes(kq_location_len);
                    }
                    byte[] kq_icon_len = pack.readBytes(4);// 图片长度
                    int iconLen = byteToInt2(kq_icon_len);

                    pack.removeBytes(4);
                    // A negative length or one larger than what remains ends parsing; records
                    // built before this point are still delivered below.
                    if (iconLen < 0 || iconLen > pack.length()) {
                        break;
                    }

                    byte[] kq_icon_name = pack.readBytes(iconLen);// 图片名字
                    icon_name = new String(kq_icon_name);
                    pack.removeBytes(iconLen);

                    kaoQin.setResult(kaoqin_result);
                    kaoQin.setDevId(convert(kaoqin_devId));
                    kaoQin.setWdSign(wd_sign);
                    kaoQin.setYdDays(yd_days);
                    kaoQin.setKqContent(xijie_len);
                    if (!TextUtils.isEmpty(mDate)) {
                        kaoQin.setKqTime(mDate);
                    } else {
                        kaoQin.setKqTime("");
                    }
                    kaoQin.setKqLocationLen(kq_location_len);
                    if (!TextUtils.isEmpty(kq_location)) {
                        kaoQin.setKqLocation(kq_location);
                    } else {
                        kaoQin.setKqLocation("");
                    }
                    kaoQin.setIconNameLen(iconLen);
                    if (!TextUtils.isEmpty(icon_name)) {
                        kaoQin.setIconName(icon_name);
                    } else {
                        kaoQin.setIconName("");
                    }
                    list.add(kaoQin);
                    // The fixed part counted per record is 11 bytes: six date bytes, one location
                    // length byte and four icon length bytes.
                    len = len - 11 - kq_location_len - iconLen;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (pack.length() > 4);
        // The list goes to aloneAdapter once, after the loop.
        aloneAdapter.getKaoQinQuery(list);
    }

    /**
     * These fields carry values between records of methodFindFriend: friend_result comes from the
     * payload head, and the name fields keep the last non-empty string read.
     */
    byte friend_result;
    String friend_id;
    private String find_friend;
    private String find_bj;
    private String find_nj;
    private String find_school;
    /**
     * 查找亲人返回值
     * 
     * @param pack
     */
    private void methodFindFriend(ByteBuf pack) {
        // Layout: one result byte, then records of an 8-byte id, a 6-byte phone and four
        // 1-byte-length-prefixed strings (name, bj, nj, school).
        List<DevFriend> list = new ArrayList<DevFriend>();
        // len starts at the payload length minus 4, and minus 1 more for the result byte; each
        // record subtracts 18 fixed bytes plus its string lengths. A 45-byte payload starts at 40,
        // and one record with a 6-byte name and empty bj, nj and school leaves 16, so the loop
        // runs again.
        int len = pack.length()-4;
        if(pack.length()>0) {
            friend_result = pack.readBytes(1)[0];
            pack.removeBytes(1);
        }
        len = len - 1;
        do {
            try {
                if (pack.length() > 0) {
                    DevFriend devFriend = new DevFriend();
                    byte[] bytes = pack.readBytes(8);
                    friend_id = Utils.byte2HexStr(bytes);
                    pack.removeBytes(8);
                    byte[] phone = pack.readBytes(6);
                    String call_phone = Utils.byte2HexStr(phone);
                    pack.removeBytes(6);
                    byte friend_len = pack.readBytes(1)[0];
                    pack.removeBytes(1);
                    // When a length is zero the field keeps the string from an earlier record; the
                    // setters below test the length bytes rather than these fields.
                    if (friend_len != 0x00) {
                        byte[] friend_name = pack.readBytes(friend_len);
                        find_friend = new String(friend_name);
                        pack.removeBytes(friend_len);
                    }
                    byte bj_len = pack.readBytes(1)[0];
                    pack.removeBytes(1);
                    if (bj_len != 0x00) {
                        byte[] bj_name = pack.readBytes(bj_len);
                        find_bj = new String(bj_name);
                        pack.removeBytes(bj_len);
                    }
                    
                    byte nj_len = pack.readBytes(1)[0];
                    pack.removeBytes(1);
                    if (nj_len != 0x00) {
                        byte[] nj_name = pack.readBytes(nj_len);
                        find_nj = new String(nj_name);
                        pack.removeBytes(nj_len);
                    }
                    byte school_len = pack.readBytes(1)[0];
                    pack.removeBytes(1);
                    if (school_len != 0x00) {
                        byte[] school_name = pack.readBytes(school_len);
                        find_school = new String(school_name);
                        pack.removeBytes(school_len);
                    }
                    devFriend.setResult(friend_result);
                    devFriend.setDevId(convert(friend_id));
                    // Twelve hex zeros are six zero phone bytes, which are stored as an empty
                    // phone instead of being passed to convert.
                    if(call_phone.equals("000000000000")) {
                        devFriend.setPhone("");
                    }else {
                        devFriend.setPhone(convert(call_phone));
                    }
                    //昵称
                    devFriend.setName_len(friend_len);
                    if(TextUtils.isEmpty(find_friend)) {
                        devFriend.setName("");
                    }else {
                        String test_str = Command.toUtf8(find_friend);
                        if(friend_len>0) {
                            devFriend.setName(test_str);
                        }else {
                            devFriend.setName(Command.toUtf8(""));
                        }
                    }
                    //班级
                    devFriend.setBj_len(bj_len);
                    if(bj_len>0) {
                        devFriend.setBj_name(Command.toUtf8(find_bj));
                    }else {
                        devFriend.setBj_name(Command.toUtf8(""));
                    }
                    //年级
                    devFriend.setNj_len(nj_len);
                    if(nj_len>0) {
                        devFriend.setNj_name(Command.toUtf8(find_nj));
                    }else {
                        devFriend.setNj_name(Command.toUtf8(""));
                    }
                    //学校
                    devFriend.setSchool_len(school_len);
                    if(school_len>0) {
                        devFriend.setSchool_name(Command.toUtf8(find_school));
                    }else {
                        devFriend.setSchool_name(Command.toUtf8(""));
                    }
                    list.add(devFriend);
                    // Called after every record with the same growing list, so the listener is
                    // handed the list once per record.
                    aloneAdapter.getDevFriend(list);
                    len = len - 18 - friend_len - bj_len-nj_len-school_len;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }while(len>0);
    }

        /**
         * 去掉16进制转出来的数据开头多余的0
         * @param str
         * @return
         */
        static String convert(String str) {
            // Strips leading zeros from hex text. The scan starts at index 1, so the first
            // character is dropped whatever it is: "000000001A2B" gives "1A2B", and an all-zero or
            // empty string gives "". A null argument throws NullPointerException.
            int len = str.length();
            int i = 1;
            for (; i < len; i++) {
                if (str.charAt(i) != '0')
                    break;
            }
            if (i < len) {
                str = str.substring(i, len);
            } else {
                str = "";
            }
            return str;
        }

    /**
     * id and result are read from the payload head in methodGetCallRecords and copied into every
     * record.
     */
    String id;
    byte result;
    /**
     * Layout: a result byte and an 8-byte device id, then records of six date bytes, a 4-byte call
     * time, a type byte, a 6-byte phone and a length-prefixed name.
     */
    private void methodGetCallRecords(ByteBuf pack) {
        List<CallRecords> list = new ArrayList<CallRecords>();
        int len = pack.length() - 4;
        if(pack.length()>0) {
            result = pack.readBytes(1)[0];
            pack.removeBytes(1);
            byte[] bytes = pack.readBytes(8);
            id = Utils.byte2HexStr(bytes);
            pack.removeBytes(8);
        }
        len = len - 9;
        do {
            try {
                if (pack.length() > 0) {
                    CallRecords records = new CallRecords();
                    String   year = String.valueOf(pack.readBytes(1)[0] & 0xFF);
                    pack.removeBytes(1);
                    int month = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    int day = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    int hour = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    int minute = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    int seconde = pack.readBytes(1)[0] & 0xFF;
                    pack.removeBytes(1);
                    if (year.startsWith("0")) {
                        year = "0" + year;
                    }
                    String mDate = "20" + year + "-" + month + "-" + day + " " + hour + ":"
                            + minute + ":" + seconde;
                    byte[] time = pack.readBytes(4);
                    // The call time is kept as hex text of its four bytes, not converted to a
                    // number.
                    String call_time = Utils.byte2HexStr(time);
                    pack.removeBytes(4);

                    byte type = pack.readBytes(1)[0];
                    pack.removeBytes(1);

                    byte[] phone = pack.readBytes(6);
                    String call_phone = Utils.byte2HexStr(phone);
                    pack.removeBytes(6);

                    byte length_name = pack.readBytes(1)[0];
                    pack.removeBytes(1);

                    // The length is read signed and not checked for zero before this read.
                    byte[] name = pack.readBytes(length_name);
                    String nameq = new String(name);
                    pack.removeBytes(length_name);

                    records.setResult(result);
                    String convert = convert(id);
                    records.setDevId(convert);
                    records.setStartTime(mDate);
                    records.setCallTime(call_time);
                    records.setType(type);
                    records.setPhone(convert(call_phone));
                    records.setName(nameq);
                    list.add(records);
                    // The listener is called after each record with the same growing list.
                    adapter.getCallRecords(list);
                    // The 18 fixed bytes are 6 date, 4 call time, 1 type, 6 phone and 1 name
                    // length.
                    len = len - 18 - length_name;

                } else {
                    // An exhausted buffer forces len to zero, ending the loop even if the counter
                    // has not reached zero.
                    len = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (len > 0);
    }

    private String apply_friend;
    private String find_friend_bj;
    private String find_friend_nj;
    private String find_friend_school;
    /**
     * 添加亲人返回
     * 
     * @param pack
     */
    private void methodAddFriend(ByteBuf pack) {
        
        // A payload of exactly one byte is a plain result code; anything longer is a list of
        // friend records.
        if(pack.length() == 1) {
            byte result = pack.readBytes(1)[0];
            aloneAdapter.getAddFriendResult(result);
        }else {
        ArrayList<AddFriend> arrayList= new ArrayList<AddFriend>();
        // Starts from the existing shared friend list when there is one, so new entries are
        // appended to it rather than replacing it.
        List<RZFriendInfo> friendInfo = DeviceListInfo.getRz_friendList() != null ? DeviceListInfo.getRz_friendList() : new ArrayList<RZFriendInfo>();
        DeviceListInfo deviceListInfo= null;
        AddFriend friend= null;
        RZFriendInfo rz_friend;
        int len = pack.length() - 4;
         do {
            try {
                if (pack.length() > 0) {
                    friend = new AddFriend();
                    rz_friend  = new RZFriendInfo();
                    deviceListInfo = new DeviceListInfo();
                    // Record layout: 8-byte friend id, 8-byte applicant id, 6-byte phone, then
                    // four 1-byte-length-prefixed strings.
                    byte[] friend_bytes = pack.readBytes(8);
                    String friend_id2 = Utils.byte2HexStr(friend_bytes);
                    pack.removeBytes(8);
                    byte[] bytes = pack.readBytes(8);
                    String apply_id = Utils.byte2HexStr(bytes);
                    pack.removeBytes(8);
                    byte[] phone = pack.readBytes(6);
                    String call_phone = Utils.byte2HexStr(phone);
                    pack.removeBytes(6);
                    byte apply_len = pack.readBytes(1)[0];
                    pack.removeBytes(1);
                    if (apply_len != 0x00) {
                        byte[] friend_name = pack.readBytes(apply_len);
                        apply_friend = new String(friend_name);
                        pack.removeBytes(apply_len);
                    }
                    byte bj_len = pack.readBytes(1)[0];
                    pack.removeBytes(1);
                    if (bj_len != 0x00) {
                        byte[] bj_name = pack.readBytes(bj_len);
                        find_friend_bj = new String(bj_name);
                        pack.removeBytes(bj_len);
                    }
                    
                    byte nj_len = pack.readBytes(1)[0];
                    pack.removeBytes(1);
                    if (nj_len != 0x00) {
                        byte[] nj_name = pack.readBytes(nj_len);
                        find_friend_nj = new String(nj_name);
                        pack.removeBytes(nj_len);
                    }
                    
                    byte school_len = pack.readBytes(1)[0];
                    pack.removeBytes(1);
                    if (school_len != 0x00) {
                        byte[] school_name = pack.readBytes(school_len);
                        find_friend_school = new String(school_name);
                        pack.removeBytes(school_len);
                    }
                    
                    friend.setFriendId(convert(friend_id2));
                    friend.setDevId(convert(apply_id));
                    
                    // Six zero phone bytes become an empty phone, here and again for rz_friend
                    // below.
                    if(call_phone.equals("000000000000")) {
                        friend.setDevPhone("");
                    }else {
                        friend.setDevPhone(convert(call_phone));
                    }
                    //昵称
                    friend.setName_len(apply_len);
                    String test_str = Command.toUtf8(apply_friend);
                    if(apply_len>0) {
                        friend.setName(test_str);
                    }else {
                        friend.setName(Command.toUtf8(""));
                    }
                    //班级
                    friend.setBj_len(bj_len);
                    if(bj_len>0) {
                        friend.setBj_name(Command.toUtf8(find_friend_bj));
                    }else {
                        friend.setBj_name(Command.toUtf8(""));
                    }
                    //年级
                    friend.setNj_len(nj_len);
                    if(nj_len>0) {
                        friend.setNj_name(Command.toUtf8(find_friend_nj));
                    }else {
                        friend.setNj_name(Command.toUtf8(""));
                    }
                    //学校
                    friend.setSchool_len(school_len);
                    if(school_len>0) {
                        friend.setSchool_name(Command.toUtf8(find_friend_school));
                    }else {
                        friend.setSchool_name(Command.toUtf8(""));
                    }
                    rz_friend.setName(test_str);
                    if(call_phone.equals("000000000000")) {
                        rz_friend.setPhone("");
                    }else {
                        rz_friend.setPhone(convert(call_phone));
                    }
                    // Each record added here is given status 1.
                    rz_friend.setStatus(1);
                    String id2 = convert(friend_id2);
                    rz_friend.setId(id2);
                    String apply_id2 = convert(apply_id);
                    rz_friend.setDevId(apply_id2);
                    friendInfo.add(rz_friend);
                    if(friendInfo!=null) {
                        // For each record, three broadcasts go out: one carrying the friend id
                        // under "friendId", a plain one, and one carrying the same id under "id".
                        Intent t = new Intent();
                        t.putExtra("friendId", id2);
                        t.setAction("com.beltavia.msg.friend.attestation");
                        MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                        
                        Intent t2 = new Intent();
                        t2.setAction("com.beltavia.msg.rec");
                        MyApplication.getInstance().getApplicationContext().sendBroadcast(t2);
                        
                        Intent t1 = new Intent();
                        t1.putExtra("id", id2);
                        t1.setAction("com.beltavia.msg.sh");
                        MyApplication.getInstance().getApplicationContext().sendBroadcast(t1);
                    }
                    deviceListInfo.setRz_friendList(friendInfo);
                    arrayList.add(friend);
                    // Called once per record with the growing list.
                    aloneAdapter.getRZFriend(arrayList);
                    // The 26 fixed bytes are the two 8-byte ids, the 6-byte phone and four length
                    // bytes.
                    len = len - 26 - apply_len - bj_len-nj_len-school_len;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while(len>0);
      }
    }
    
    
    /**
     * A one-byte payload is a result code for adapter; longer payloads are 17-byte records
     * reported through aloneAdapter.
     */
    private void methodAsFriend(ByteBuf pack) {
        if(pack.length()==1){
            byte result = pack.readBytes(1)[0];
            adapter.getAsFriendResult(result);
        }else {
        ArrayList<ReturnRZ> list= new ArrayList<ReturnRZ>();
        int len = pack.length() - 4;
        do {
            try {
                if (pack.length() > 0) {
                    ReturnRZ returnRZ = new ReturnRZ();
                    byte[] friend_bytes = pack.readBytes(8);
                    String friend_id = Utils.byte2HexStr(friend_bytes);
                    pack.removeBytes(8);
                    byte[] bytes = pack.readBytes(8);
                    String apply_id = Utils.byte2HexStr(bytes);
                    pack.removeBytes(8);
                    byte result = pack.readBytes(1)[0];
                    pack.removeBytes(1);
                    returnRZ.setFriendId(convert(friend_id));
                    returnRZ.setDevId(convert(apply_id));
                    returnRZ.setStatus(result);
                    list.add(returnRZ);
                    aloneAdapter.getReturnFriend(list);
                    // Each record is 8 + 8 bytes of ids plus one status byte, 17 in all.
                    len = len - 17;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }while(len>0);
        }
    }

    private void methodWorkMode(ByteBuf pack) {
        byte result = (byte) pack.readBytes(1)[0];
        adapter.getWorkModeSetResult(result);
    }

    private void methoJianli(ByteBuf pack) {
        byte result = (byte) pack.readBytes(1)[0];
        adapter.getJianLiResult(result);
    }

    private void methodJiangliTarget(ByteBuf pack) {
        byte result = (byte) pack.readBytes(1)[0];
        adapter.getJianLiTargetResult(result);
    }

    /*
     * 闹钟返回
     */
    private void methodNaozhong(ByteBuf pack) {
        // The result byte is read and then removed, so the optional id that follows starts at the
        // front.
        byte result = (byte) pack.readBytes(1)[0];
        pack.removeByte();
        int id=0;
        // The id is decoded only when at least four bytes remain; otherwise 0 is reported with the
        // result.
        if(pack.length()>=4){
            String bind_id = MedUtil.decodeParameteBigEndian(pack, 1, 4);
            id = Integer.parseInt(bind_id);
        }
        aloneAdapter.getNaozhong(result,id);
    }
    
    private void methodBindClassTime(ByteBuf pack) {
        byte result = (byte) pack.readBytes(1)[0];
        adapter.getBindClass(result);
    }

    private void methodDeviceAdd(ByteBuf byteRes) {
        byte  result = byteRes.readBytes(1)[0];
        // Codes other than 0 and 1 are reported with a single-space message.
        String s = " ";
        if(result==0) {
            s = "登记成功";
        }else if (result == 1) {
            s = "其他错误";
        }
        aloneAdapter.getAddDeviceResult(result,s);
    }

    private void inquireDiv(ByteBuf byteRes) {
        byte result = byteRes.readBytes(1)[0];
        aloneAdapter.inquireDvi(result);
    }
    
    private void methodGetClassTimeSetResult(ByteBuf pack){
        // Successive decodeParameteBigEndian calls read successive fields with no removeBytes
        // between them: a 1-byte result, then a 4-byte id.
        String resultStr = MedUtil.decodeParameteBigEndian(pack, 1, 1);
        String id = MedUtil.decodeParameteBigEndian(pack, 1, 4);
        int result = 0;
        int c_id = 0;
        // Both values are parsed only when the result text is non-empty; an empty id with a
        // non-empty result makes Integer.parseInt throw NumberFormatException, which
        // onSocketResponse catches.
        if (!TextUtils.isEmpty(resultStr)) {
            result=Integer.parseInt(resultStr);
            c_id = Integer.parseInt(id);
        }
        adapter.getClassTimeSetResult(result, c_id);
    }
    
    private void medthodGetBindResult(ByteBuf tempByte) {
        // The first byte is read straight from the backing array and widened with its sign, so
        // 0xFF arrives as -1.
        int result = tempByte.getBuffer()[0] ;
        aloneAdapter.getBindDeviceResult(result);
    }
    
    private void methodGetPhoneSet( ByteBuf byteRes){
        byte[] result = byteRes.getBuffer();
        // The same first-byte test is reported to both listeners: true for zero, false for
        // anything else.
        adapter.getPhoneSet(result[0] == 0);
        if(result[0] == 0){
            aloneAdapter.getPhoneSet(true);
        }else {
            aloneAdapter.getPhoneSet(false);
        }
    }

    /**
     * 电子围栏设置返回
     * 
     * @param pack
     */
    private void medtodFenceConfigResult(ByteBuf pack) {
        byte[] result = pack.getBuffer();
        byte re = result[0];
        // The status byte is removed so the 4-byte fence id that follows on success starts at the
        // front.
        pack.removeBytes(1);
        if (re == 0) {// 成功
            String fenceId = MedUtil.decodeParameteBigEndian(pack, 0, 4);
            adapter.getSettingFenceConfigResult(true, fenceId);
        } else if (re == 1) {
            adapter.getSettingFenceConfigResult(false, "");
        }
    }

    /**
     * 显示聊天消息通知
     */
    private void showChatMsg(int type,int uid,String uname,String msg,int comuid,int commandflag) {
        // A name found by getName for uid replaces the uname passed in. Type 200 opens
        // HomeActivity with uid; any other type opens it with comuid and the command flag looked
        // up for uid.
        String name = getName(uid);
        int commFlag = getCommandFlag(uid);
        if(!TextUtils.isEmpty(name)) {
            uname = name;
        }
        Context baseContext = MyApplication.getInstance().getApplicationContext();
        NotificationManager mNotificationManager = (NotificationManager) baseContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.cw_icon1, "您有新的聊天消息", System.currentTimeMillis());
        Intent msgIntent = new Intent(baseContext, HomeActivity.class);
        if(type == 200) {
            msgIntent.putExtra("uid", uid);
        }else {
            msgIntent.putExtra("uid", comuid);
            msgIntent.putExtra("commandflag", commFlag);
        }
        msgIntent.putExtra("name", uname);
        msgIntent.putExtra("type", type);
        msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each plain assignment overwrites the previous one, so flags end as ongoing event plus
        // auto-cancel plus show lights, and defaults end as DEFAULT_ALL plus DEFAULT_LIGHTS.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.defaults |= Notification.DEFAULT_LIGHTS; 
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
        // its extras, so the notification opens the latest message's conversation.
        PendingIntent contentIntent = PendingIntent.getActivity(baseContext, R.string.app_name, msgIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String title = "私人消息";
        if(type!=200) {
            title = "群消息";
        }
        // A name containing the alarm word overrides both the private and the group title.
        if(uname.contains("报警")) {
            title = "报警消息";
        }
        notification = Notification.Builder.recoverBuilder(baseContext, notification).setContentTitle(title).setContentText(uname+":" + msg).setContentIntent(contentIntent).build();
        // Posting under the same id replaces the previous notification, so only the latest message
        // is shown.
        mNotificationManager.notify(R.string.app_name, notification);
    }
    
    /**
     * The payload is a 4-byte sender id, a 1-byte message type, a 4-byte receiver id and a 4-byte
     * message id, followed by UTF-8 text. The message is stored through DB, sent to adapter, and
     * may also trigger a notification and broadcasts.
     */
    private void methodRecMsg(ByteBuf pack,int type) {
        MsgBean bean = new MsgBean();
        try {
            String sendId = MedUtil.decodeParameteBigEndian(pack, 1, 4);
            String msgType = MedUtil.decodeParameteBigEndian(pack, 1, 1);
            String recId = MedUtil.decodeParameteBigEndian(pack, 1, 4);
            String msgId = MedUtil.decodeParameteBigEndian(pack, 1, 4);
            HexUtil.byte2HexStrWrite(pack.getBuffer());
            // After the four header fields are decoded, whatever remains in the buffer is the
            // message text.
            String msg = new String(pack.getBuffer(), "utf-8");
            int rId = 0;
            int sId = 0;
            if (!TextUtils.isEmpty(recId)) {
                rId = Integer.parseInt(recId);
            }
            if (!TextUtils.isEmpty(sendId)) {
                sId = Integer.parseInt(sendId);
            }
            if(!TextUtils.isEmpty(msgType)) {
                bean.setMsgType(Integer.parseInt(msgType));
            }
            // Type 0 is the private path (command -2) and any other value the group path (command
            // -1); the two fill the receiver fields differently, but both store rId as the sender
            // id.
            if (type == 0) {
                bean.setGroupId(-1);
                bean.setRecName(getUserName(sId));
                bean.setSendName(getUserName(rId));
                bean.setRecId(sId);
                // 私聊来自手表：按手表的聊天 id 记下设备 id，家长消息界面按设备 id 读取
                List<DeviceListInfo> devs = MyApplication.getDevList();
                // Scans the whole device list; if more than one device matches sId, the last match
                // sets the device id.
                for (int i = 0; devs != null && i < devs.size(); i++) {
                    if (devs.get(i).getDevId() == sId) {
                        bean.setDevId(devs.get(i).getId());
                    }
                }
            } else {
                bean.setGroupId(rId);
                bean.setRecName(getUserName(sId));
                bean.setSendName(MyApplication.getInstance().getSendName());
                bean.setRecId(MyApplication.getInstance().getSendId());
            }
            bean.setSendId(rId);
            bean.setMsg(msg);
            // An empty or non-numeric msgId throws here, which skips the database insert and the
            // callbacks and ends in the catch at the bottom.
            bean.setMsgId(Integer.parseInt(msgId));
            bean.setMsgRead(1);
            bean.setQianzi("");
            bean.setSendTime(Utils.getDate());
            bean.setRecTime(Utils.getDate());
            bean.setChatType(1);

            // While the chat screen is not showing, a notification is posted and the message is
            // stored unread; otherwise it is stored as read.
            if (!MyApplication.getInstance().isMsgChat()) {
                // 显示通知
                try {
                    String uname = "";
                    int id = 0;
                    if (type == 0) {
                        id = sId;
                        uname = sId +"";
                        showChatMsg(200, id, uname, msg,0,2);
                    } else {
                        uname = rId +"";
                        id = rId;
                        showChatMsg(100, sId, uname, msg,id,0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setIsRead(0);
            }else {
                bean.setIsRead(1);
            }
           // The message is stored before the listener is called.
           DB.newInstance().insert(bean);
            adapter.getChatMsg(bean);
            //用于接收消息推送
            if(!TextUtils.isEmpty(recId)){
                // A few fixed recId values each trigger two broadcasts: a general msg.rec or
                // msg.home action plus one action specific to that value. Any other recId sends
                // none.
                if(recId.equals("10017")){
                    Intent t = new Intent();
                    t.setAction("com.beltavia.msg.rec");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                    
                    Intent sos = new Intent();
                    sos.setAction("com.beltavia.msg.sos");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(sos);
                }else if(recId.equals("10022")){//围栏
                    Intent t = new Intent();
                    t.setAction("com.beltavia.msg.rec");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                    
                    Intent wl = new Intent();
                    wl.setAction("com.beltavia.msg.wl");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(wl);
                }else if(recId.equals("10024")){//到达
                    Intent t = new Intent();
                    t.setAction("com.beltavia.msg.rec");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                    
                    Intent ddl = new Intent();
                    ddl.setAction("com.beltavia.msg.ddl");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(ddl);
                }else if(recId.equals("10025")){//脱离
                    Intent t = new Intent();
                    t.setAction("com.beltavia.msg.rec");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                    
                    Intent tl = new Intent();
                    tl.setAction("com.beltavia.msg.tl");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(tl);
                }else if(recId.equals("10026")){//考勤日志
                    Intent t = new Intent();
                    t.setAction("com.beltavia.msg.rec");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                    
                    Intent kq = new Intent();
                    kq.setAction("com.beltavia.msg.kq");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(kq);
                }else if(recId.equals("10028")){//学校信使
                    Intent t = new Intent();
                    t.setAction("com.beltavia.msg.home");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                    
                    Intent xx = new Intent();
                    xx.setAction("com.beltavia.msg.school");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(xx);
                }else if(recId.equals("10030")){//班级公告
                    Intent t = new Intent();
                    t.setAction("com.beltavia.msg.home");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                    
                    Intent bj = new Intent();
                    bj.setAction("com.beltavia.msg.bj");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(bj);
                }else if(recId.equals("10032")){//家长圈
                    Intent t = new Intent();
                    t.setAction("com.beltavia.msg.home");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                    
                    Intent family = new Intent();
                    family.setAction("com.beltavia.msg.family");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(family);
                }else if(recId.equals("10041")){//支付
                    Intent t = new Intent();
                    t.setAction("com.beltavia.msg.home");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                    
                    Intent family = new Intent();
                    family.setAction("com.beltavia.msg.payment");
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(family);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the application's user list; returns "" when the list is null or no id
     * matches.
     */
    private String getUserName(int uid) {
        List<UserInfo> list = MyApplication.getInstance().getUserList();
        if (list != null) {
            for (UserInfo userInfo : list) {
                if (uid == userInfo.getId()) {
                    return userInfo.getName();
                }
            }
        }
        return "";
    }
    /**
     * Search order: the user themselves, then each group's members followed by the group id
     * itself, then the friend list. Returns null when there is no user data, when the friend list
     * is null, or when nothing matches.
     */
    private String getName(int uId){
        MyUserBean myUser = MyApplication.getInstance().getMyUser();
        if(myUser!=null){
            List<GroupBean> group_user = myUser.getGroupUser();
            List<UserInfo> friend = myUser.getFriendList();
            UserInfo selfBean = myUser.getSelfBean();
            if(selfBean != null&&selfBean.getId() == uId){
                return selfBean.getName();
            }else {
                for(GroupBean bean:group_user){
                    List<UserInfo> user_list = bean.getUserList();
                    if(user_list!=null){
                        for(UserInfo userInfo:user_list){
                            if(userInfo.getId() == uId){
                                return userInfo.getName();
                            }
                        }
                    }
                    if(uId == bean.getGroupId() ) {
                        return bean.getGroupName();
                    }
                }

                if(friend!=null){
                    for(UserInfo userInfo:friend){
                        if(uId == userInfo.getId()){
                            return userInfo.getName();
                        }
                    }
                }else {
                    return null;
                }
            }
        }
        return null;
    }


    /**
     * Same search order as getName, but returns the command flag, and falls back to 1 when nothing
     * matches.
     */
    private int getCommandFlag(int uId) {
        MyUserBean myUser = MyApplication.getInstance().getMyUser();
        if (myUser != null) {
            List<GroupBean> group_user = myUser.getGroupUser();
            List<UserInfo> friend = myUser.getFriendList();
            UserInfo selfBean = myUser.getSelfBean();
            if (selfBean != null && selfBean.getId() == uId) {
                return selfBean.getCommflag();
            } else {
                for (GroupBean bean : group_user) {
                    List<UserInfo> user_list = bean.getUserList();
                    if (user_list != null) {
                        for (UserInfo userInfo : user_list) {
                            if (userInfo.getId() == uId) {
                                return userInfo.getCommflag();
                            }
                        }
                    }
                    if (uId == bean.getGroupId()) {
                        return bean.getCommflag();
                    }
                }

                if (friend != null) {
                    for (UserInfo userInfo : friend) {
                        if (userInfo != null && uId == userInfo.getId()) {
                            return userInfo.getCommflag();
                        }
                    }
                }

            }
        }
        return 1;
    }

    /**
     * 设备对应的班主任等上级发送获取当前设备位置信息命令
     * 
     * @param pack
     */
    private void methodDeviceLocation(ByteBuf pack) {
        try {
            // 31 is the 8-byte device id plus the 23-byte fixed part parseDeviceLocation needs;
            // shorter payloads report null to both listeners.
            if (pack != null && pack.length() > 31) {
                readLength = 0;
                byte[] bytes = pack.readBytes(8);
                String did = Utils.byte2HexStr(bytes);
                pack.removeBytes(8);
                // parseDeviceLocation returns null when a coordinate is out of range; setId then
                // throws, and the catch reports null to both listeners.
                DeviceLocation device = parseDeviceLocation(pack);
                device.setId(did);
                adapter.getDevcieLocation(device);
                aloneAdapter.getDevcieLocation(device);
                System.out.println("位置信息推送给我了--------" );
                // The device list is refreshed with the online flag decoded from the status byte.
                freshDeviceList(did, device.getOnlineType());
            } else {
                adapter.getDevcieLocation(null);
                aloneAdapter.getDevcieLocation(null);
            }

        } catch (Exception e) {
            adapter.getDevcieLocation(null);
            aloneAdapter.getDevcieLocation(null);
        }

    }

    private void freshDeviceList(String did, int onlineStatus) {
        adapter.refreshDeviceList(did, onlineStatus);
    }
    
    
    
    /**
     * 手表历史轨迹
     * @param byteRes
     */
     public void methodTestLocation(ByteBuf byteRes) {
        // The leading 8 bytes are skipped; each record then has a 23-byte fixed part followed by a
        // description whose length is the record's first byte.
        byteRes.removeBytes(8);
        List<DeviceLocation> list = new ArrayList<DeviceLocation>();
        int len = byteRes.length() - 4;
        do {
            try {
                // The 23 fixed bytes are 1 description length, 1 satellite count, 4 latitude, 4
                // longitude, 1 speed, 2 heading/status, 1 location type, 2 alarm, 6 date and 1
                // status.
                if (byteRes.length() >= 23) {
                    DeviceLocation device = new DeviceLocation();
                    int length =byteRes.readBytes(1)[0]&(0xff);// 描述长度
                    byteRes.removeBytes(1);
                    int sliteLen =byteRes.readBytes(1)[0]&(0xff);// 卫星数
                    byteRes.removeBytes(1);
                    byte[] latAry = byteRes.readBytes(4);
                    int lat = byteToInt2(latAry);
                    byteRes.removeBytes(4);
                    // A raw value of 1000000 gives 1000000 / 30000.0 = 33.333.
                    double latitude = lat / 30000.0;
                    if (latitude < 3.85 || latitude > 53.55) {
                        continue;
                    }
                    System.out.println(latitude+" latitude ==== ");
                    byte[] lonAry = byteRes.readBytes(4);
                    int lon = byteToInt2(lonAry);
                    double longitude = lon / 30000.0;
                    byteRes.removeBytes(4);
                    if (longitude < 73.55 || longitude > 135.083) {
                        // 13 is the rest of the fixed part after both coordinates (1 speed, 2
                        // heading, 1 type, 2 alarm, 6 date, 1 status), plus the description, so
                        // the next record starts at the front; continue then jumps to the while
                        // test.
                        byteRes.removeBytes(13 + length);
                        len = len - 23 - length;
                        continue;
                    }
                    System.out.println(longitude+" longitude==== ");
                    int speed = byteRes.readBytes(1)[0]&0xff;      //速度
                    byteRes.removeBytes(1);
                    byte [] headAry = byteRes.readBytes(2);//状态航向
                    byteRes.removeBytes(2);
                    StringBuffer heading = new StringBuffer();
                    // Utils.getByteAryInt yields a character that is compared with '0' (0x30) here
                    // and '1' (0x31) for the alarm flags, one flag per position.
                    char gps2 = Utils.getByteAryInt(headAry, 2);
                    if (gps2 == 0x30) {// 0
                        heading.append("实时GPS，");
                    } else {
                        heading.append("差分GPS，");
                    }
                    char gps3 = Utils.getByteAryInt(headAry, 3);
                    if (gps3 == 0x30) {
                        heading.append("GPS不定位，");
                    } else {
                        heading.append("GPS已定位，");
                    }
                    char gps4 = Utils.getByteAryInt(headAry, 4);
                    if (gps4 == 0x30) {
                        heading.append("东经，");
                    } else {
                        heading.append("西经，");
                    }

                    char gps5 = Utils.getByteAryInt(headAry, 5);
                    if (gps5 == 0x30) {
                        heading.append("南纬，");
                    } else {
                        heading.append("北纬，");
                    }
                    // The heading value comes from Utils.getByteAryLast10 over the same two bytes
                    // and is appended in degrees.
                    int hea = Utils.getByteAryLast10(headAry);
                    heading.append("航向 " + hea + "°");
                    
                    int locationType = byteRes.readBytes(1)[0]&(0xff);//位置类型
                    byteRes.removeBytes(1);
                    
                    byte [] alarmByte = byteRes.readBytes(2);//报警字节
                    byteRes.removeBytes(2);
                    StringBuffer alarmStr=new StringBuffer();
                    // Positions 15 down to 6 of the two alarm bytes each add one alarm name when
                    // set; the names are comma-joined in that order.
                    char a1 = Utils.getByteAryInt(alarmByte, 15);
                    if(a1==0x31){
                        alarmStr.append("SOS报警");
                    }
                    char a2 = Utils.getByteAryInt(alarmByte, 14);
                    if(a2==0x31){
                        alarmStr.append(",考勤入");
                    }
                    char a3 = Utils.getByteAryInt(alarmByte, 13);
                    if(a3==0x31){
                        alarmStr.append(",考勤出");
                    }
                    char a4 = Utils.getByteAryInt(alarmByte, 12);
                    if(a4==0x31){
                        alarmStr.append(",低电报警");
                    }
                    char a5 = Utils.getByteAryInt(alarmByte, 11);
                    if(a5==0x31){
                        alarmStr.append(",进入电子围栏");
                    }
                    char a6 = Utils.getByteAryInt(alarmByte, 10);
                    if(a6==0x31){
                        alarmStr.append(",出电子围栏");
                    }
                    char a7 = Utils.getByteAryInt(alarmByte, 9);
                    if(a7==0x31){
                        alarmStr.append(",静止报警");
                    }
                    char a8 = Utils.getByteAryInt(alarmByte, 8);
                    if(a8==0x31){
                        alarmStr.append(",摔倒报警");
                    }
                    char a9 = Utils.getByteAryInt(alarmByte, 7);
                    if(a9==0x31){
                        alarmStr.append(",心跳过速报警");
                    }
                    char a10 = Utils.getByteAryInt(alarmByte, 6);
                    if(a10==0x31){
                        alarmStr.append(",血氧不正常报警");
                    }
                    
                    String year = String.valueOf(byteRes.readBytes(1)[0] & 0xFF);
                    byteRes.removeBytes(1);
                    int month = byteRes.readBytes(1)[0] & 0xFF;
                    byteRes.removeBytes(1);
                    int day = byteRes.readBytes(1)[0] & 0xFF;
                    byteRes.removeBytes(1);
                    int hour = byteRes.readBytes(1)[0] & 0xFF;
                    byteRes.removeBytes(1);
                    int minute = byteRes.readBytes(1)[0] & 0xFF;
                    byteRes.removeBytes(1);
                    int seconde = byteRes.readBytes(1)[0] & 0xFF;
                    byteRes.removeBytes(1);
                    if (year.startsWith("0")) {
                        year = "0" + year;
                    }
                    String mDate = "20" + year + "-" + month + "-" + day + " " + hour + ":"
                            + minute + ":" + seconde;
                    device.setDate(mDate);
                    
                    int onlineStatusStr =byteRes.readBytes(1)[0]&(0xff);//在线状态与电量
                    byteRes.removeBytes(1);
                    
                    byte[] loDesStr = byteRes.readBytes(length);
                    String desStr = new String(loDesStr);
                    byteRes.removeBytes(length);
                    
                    device.setAlarmType(alarmStr.toString());
                    device.setHeading(heading.toString());
                    device.setLatitude(latitude);
                    device.setLongitude(longitude);
                    device.setLocationDes(desStr);
                    device.setLocationType(locationType);
                    // The low seven bits are the battery level and bit 7 the online flag: 0xE4
                    // (228) gives battery 100 and online 1.
                    int Battery = onlineStatusStr&0x7f;
                    int onlinestatus = onlineStatusStr>>7&1;
                    device.setBattery(Battery);
                    device.setOnlineType(onlinestatus);
                    device.setSateLiteNum(sliteLen);
                    device.setSpeed(speed + "公里/小时");
                    
                    list.add(device);
                    len = len - 23 - length;
                }else {
                    len = 0;
                }
            } catch (Exception e) {
            }
        } while (len > 0);
        // All records are delivered once, after the loop.
        aloneAdapter.getDeviceHistroyLocation(list);
     }
     
     /**
      * Combines four bytes high byte first: {0x00,0x0F,0x42,0x40} gives 1000000. A set top bit
      * gives a negative int, and an array shorter than four bytes throws
      * ArrayIndexOutOfBoundsException.
      */
     public static int byteToInt2(byte[] b) {  
         int mask=0xff; 
         int temp=0;  
         int n=0;  
         for(int i=0;i<4;i++){  
             n<<=8;  
             temp=b[i]&mask;  
             n|=temp;  
         }  
         return n;  
     } 
    /**
     * 历史轨迹
     * 
     * @param byteRes
     */
    @SuppressWarnings("static-access")
    private void methodGetDeviceHistroyLocation(ByteBuf byteRes, int type) {
    	// Same record layout as methodTestLocation, but most fields are read with
    	// decodeParameteBigEndian, which takes fields off the front without a removeBytes after
    	// each one.
    	System.out.println("历史轨迹: "+HexUtil.byte2HexStrWrite2(byteRes.getBuffer())); 
        
        List<DeviceLocation> list = new ArrayList<DeviceLocation>();
        byteRes.removeBytes(8);
        int len = byteRes.length()-4;
        do {
            try{
                if (byteRes.length() > 0) {
                    DeviceLocation device = new DeviceLocation();
                    int length =byteRes.readBytes(1)[0]&(0xff);// 描述长度
                    byteRes.removeBytes(1);
                    String sliteLen = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);// 卫星数
                    int siliteLength=0;
                    if(!TextUtils.isEmpty(sliteLen)){
                          siliteLength = Integer.parseInt(sliteLen);
                    }
                    
                    byte[] latAry = byteRes.readBytes(4);
                    int lat = byteToInt2(latAry);
                    byteRes.removeBytes(4);
                    double latitude = lat / 30000.0;
                    if (latitude < 3.85 || latitude > 53.55) {
                        continue;
                    }
                    byte[] lonAry = byteRes.readBytes(4);
                    int lon = byteToInt2(lonAry);
                    double longitude = lon / 30000.0;
                    byteRes.removeBytes(4);
                    if (longitude < 73.55 || longitude > 135.083) {
                        byteRes.removeBytes(13 + length);
                        continue;
                    }
                    // The speed is kept as decoded text and gets the unit suffix appended further
                    // down.
                    String speed = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);      //速度
                   
                    StringBuffer heading = new StringBuffer();
                    byte [] headAry = byteRes.readBytes(2);
                    char gps2 = Utils.getByteAryInt(headAry, 2);
                    if (gps2 == 0x30) {// 0
                        heading.append("实时GPS，");
                    } else {
                        heading.append("差分GPS，");
                    }
                    char gps3 = Utils.getByteAryInt(headAry, 3);
                    if (gps3 == 0x30) {
                        heading.append("GPS不定位，");
                    } else {
                        heading.append("GPS已定位，");
                    }
                    char gps4 = Utils.getByteAryInt(headAry, 4);
                    if (gps4 == 0x30) {
                        heading.append("东经，");
                    } else {
                        heading.append("西经，");
                    }

                    char gps5 = Utils.getByteAryInt(headAry, 5);
                    if (gps5 == 0x30) {
                        heading.append("南纬，");
                    } else {
                        heading.append("北纬，");
                    }
                    int hea = Utils.getByteAryLast10(headAry);
                    heading.append("航向 " + hea + "°");
                    
                    // The heading bytes are only read above and removed here; the alarm bytes
                    // follow the same pattern further down.
                    byteRes.removeBytes(2);
                    String locationType = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);//位置类型
                    byte [] alarmByte = byteRes.readBytes(2);//报警字节
                   
                    StringBuffer alarmStr=new StringBuffer();
                    char a1 = Utils.getByteAryInt(alarmByte, 15);
                    if(a1==0x31){
                        alarmStr.append("SOS报警");
                    }
                    char a2 = Utils.getByteAryInt(alarmByte, 14);
                    if(a2==0x31){
                        alarmStr.append(",考勤入");
                    }
                    char a3 = Utils.getByteAryInt(alarmByte, 13);
                    if(a3==0x31){
                        alarmStr.append(",考勤出");
                    }
                    char a4 = Utils.getByteAryInt(alarmByte, 12);
                    if(a4==0x31){
                        alarmStr.append(",低电报警");
                    }
                    char a5 = Utils.getByteAryInt(alarmByte, 11);
                    if(a5==0x31){
                        alarmStr.append(",进入电子围栏");
                    }
                    char a6 = Utils.getByteAryInt(alarmByte, 10);
                    if(a6==0x31){
                        alarmStr.append(",出电子围栏");
                    }
                    char a7 = Utils.getByteAryInt(alarmByte, 9);
                    if(a7==0x31){
                        alarmStr.append(",静止报警");
                    }
                    char a8 = Utils.getByteAryInt(alarmByte, 8);
                    if(a8==0x31){
                        alarmStr.append(",摔倒报警");
                    }
                    char a9 = Utils.getByteAryInt(alarmByte, 7);
                    if(a9==0x31){
                        alarmStr.append(",心跳过速报警");
                    }
                    char a10 = Utils.getByteAryInt(alarmByte, 6);
                    if(a10==0x31){
                        alarmStr.append(",血氧不正常报警");
                    }
                    device.setAlarmType(alarmStr.toString());
                    int onlinestatus=0;
                    byteRes.removeBytes(2);
                    String year =MedUtil.decodeParameteBigEndian(byteRes, 1, 1);//年月日时分秒
                    String month = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                    String day = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                    String hour = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                    String minute = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                    String seconde =MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                    
                    String onlineStatusStr = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);//在线状态与电量
                    
                     // Decoded as text, then parsed so the same low-seven-bit battery and bit-7
                     // online split as in methodTestLocation can be applied.
                     onlinestatus= Integer.parseInt(onlineStatusStr);
                     int Battery = onlinestatus&0x7f;
                     onlinestatus = onlinestatus>>7&1;
                     device.setBattery(Battery);
                
                    String desStr = "";
                    if (length > 0) {// 位置描述
                        byte[] loDesStr = byteRes.readBytes(length);
                        desStr = new String(loDesStr,"utf-8");
                        byteRes.removeBytes(length);
                    }
                    if(year.startsWith("0")) {
                        year = "0"+year;
                    }
                    // The same unpadded date format is used, e.g. "2024-3-7 9:5:0".
                    device.setDate("20"+year+"-"+month+"-"+day+" "+hour+":"+minute+":"+seconde);
                    device.setHeading(heading.toString());
                    device.setLatitude(latitude);
                    device.setLongitude(longitude);
                    device.setLocationDes(desStr);
                    if(!TextUtils.isEmpty(locationType)) {
                        device.setLocationType(Integer.parseInt(locationType));
                    }
                    if(!TextUtils.isEmpty(onlineStatusStr)) {
                        device.setOnlineType(onlinestatus);
                    }
                    device.setSateLiteNum(siliteLength);
                    device.setSpeed(speed+"公里/小时");
                    list.add(device);
                    
                    if (length > 0) {// 位置描述
                        len = len - 23 - length;
                    }
                    
                }else {
                    len = 0;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }while(len>0);
        // Type 0 hands the list to adapter; any other type turns each location into a stored alarm
        // chat message.
        if (type == 0) {
            adapter.getDeviceHistroyLocation(list);
        } else {// 报警
             try {
                if (list != null && list.size() != 0) {
                    for (DeviceLocation deviceLoc : list) {
                        MsgBean bean = new MsgBean();
                        String msg = deviceLoc.getAlarmType();
                        // -10000 serves as both group and receiver id, so every alarm entry is
                        // filed under the same id.
                        bean.setGroupId(-10000);
                        bean.setRecName("报警信息");
                        bean.setSendName(MyApplication.getInstance().getSendName());
                        bean.setRecId(-10000);
                        bean.setSendId(MyApplication.getInstance().getSendId());
                        bean.setMsg(msg);
                        bean.setSendTime(Utils.getDate());
                        bean.setRecTime(Utils.getDate());
                        bean.setChatType(1);

                        if (!MyApplication.getInstance().isMsgChat()) {
                            showChatMsg(100, -10000, "报警信息", msg,
                                    MyApplication.getInstance().getSendId(),1);
                            bean.setIsRead(0);
                        } else {
                            bean.setIsRead(1);
                        }
                        DB.newInstance().insert(bean);

                        adapter.getChatMsg(bean);

                        // The broadcast goes out only while the chat screen is not showing, the
                        // same case in which the notification was posted.
                        if (!MyApplication.getInstance().isMsgChat()) {
                            // 发送广播
                            Intent t = new Intent();
                            t.setAction("com.beltavia.msg.rec");
                            MyApplication.getInstance().getApplicationContext().sendBroadcast(t);
                        }
                    }
                }
          } catch (Exception e) {
             e.printStackTrace();
                }
        }
    }

    /**
     * Returns an empty DeviceLocation when fewer than 23 bytes are present, null when a decoded
     * coordinate is out of range, and a partly filled object if an exception stops parsing
     * partway.
     */
    private DeviceLocation parseDeviceLocation(ByteBuf byteRes) {
        DeviceLocation device = new DeviceLocation();
        int length = byteRes.length();
        try {
            if (length >= 23) {
                int length1 =byteRes.readBytes(1)[0]&(0xff);//描述
                byteRes.removeBytes(1);
                String sliteLen = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);// 卫星数
                int siliteLength=0;
                if(!TextUtils.isEmpty(sliteLen)){
                      siliteLength = Integer.parseInt(sliteLen);
                }
                
                double latitude = 0.0;
                String lat = MedUtil.decodeParameteBigEndian(byteRes, 1, 4);
                System.out.println(lat+" latitude==== ");
                // An empty decode leaves the coordinate at 0.0, and no range check is applied to
                // it.
                if(!TextUtils.isEmpty(lat)){
                    int l =Integer.parseInt(lat);
                     latitude = l / 30000.0;
                    if (latitude < 3.85 || latitude > 53.55) {
                        return null;
                    }
                }
                
                double longitude = 0.0;
                String lon = MedUtil.decodeParameteBigEndian(byteRes, 1, 4);
                System.out.println(lon+" longitude==== ");
                if(!TextUtils.isEmpty(lon)){
                    int l = Integer.parseInt(lon);
                    longitude = l / 30000.0;
                    if ( longitude < 73.55 || longitude > 135.083) {
                        return null;
                    }
                }
                String speed = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);      //速度
                StringBuffer heading = new StringBuffer();
                byte [] headAry = byteRes.readBytes(2);//方向状态
                char gps2 = Utils.getByteAryInt(headAry, 2);
                if (gps2 == 0x30) {// 0
                    heading.append("实时GPS，");
                } else {
                    heading.append("差分GPS，");
                }
                char gps3 = Utils.getByteAryInt(headAry, 3);
                if (gps3 == 0x30) {
                    heading.append("GPS不定位，");
                } else {
                    heading.append("GPS已定位，");
                }
                char gps4 = Utils.getByteAryInt(headAry, 4);
                if (gps4 == 0x30) {
                    heading.append("东经，");
                } else {
                    heading.append("西经，");
                }

                char gps5 = Utils.getByteAryInt(headAry, 5);
                if (gps5 == 0x30) {
                    heading.append("南纬，");
                } else {
                    heading.append("北纬，");
                }
                int hea = Utils.getByteAryLast10(headAry);
                heading.append("航向 " + hea + "°");
                byteRes.removeBytes(2);
                String locationType = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);//位置类型
                
                byte [] alarmByte = byteRes.readBytes(2);//报警类型
                StringBuffer alarmStr=new StringBuffer();
                char a1 = Utils.getByteAryInt(alarmByte, 15);
                if(a1==0x31){
                    alarmStr.append("SOS报警");
                }
                char a2 = Utils.getByteAryInt(alarmByte, 14);
                if(a2==0x31){
                    alarmStr.append(",考勤入");
                }
                char a3 = Utils.getByteAryInt(alarmByte, 13);
                if(a3==0x31){
                    alarmStr.append(",考勤出");
                }
                char a4 = Utils.getByteAryInt(alarmByte, 12);
                if(a4==0x31){
                    alarmStr.append(",低电报警");
                }
                char a5 = Utils.getByteAryInt(alarmByte, 11);
                if(a5==0x31){
                    alarmStr.append(",进入电子围栏");
                }
                char a6 = Utils.getByteAryInt(alarmByte, 10);
                if(a6==0x31){
                    alarmStr.append(",出电子围栏");
                }
                char a7 = Utils.getByteAryInt(alarmByte, 9);
                if(a7==0x31){
                    alarmStr.append(",静止报警");
                }
                char a8 = Utils.getByteAryInt(alarmByte, 8);
                if(a8==0x31){
                    alarmStr.append(",摔倒报警");
                }
                char a9 = Utils.getByteAryInt(alarmByte, 7);
                if(a9==0x31){
                    alarmStr.append(",心跳过速报警");
                }
                char a10 = Utils.getByteAryInt(alarmByte, 6);
                if(a10==0x31){
                    alarmStr.append(",血氧不正常报警");
                }
                device.setAlarmType(alarmStr.toString());
                byteRes.removeBytes(2);
                int onlinestatus=0;
                String year =MedUtil.decodeParameteBigEndian(byteRes, 1, 1);//年月日时分秒
                String month = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                String day = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                String hour = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                String minute = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                String seconde =MedUtil.decodeParameteBigEndian(byteRes, 1, 1);
                
                String onlineStatusStr = MedUtil.decodeParameteBigEndian(byteRes, 1, 1);//在线状态与电量
                
                 onlinestatus= Integer.parseInt(onlineStatusStr);
                 int Battery = onlinestatus&0x7f;
                 onlinestatus = onlinestatus>>7&1;
                 device.setBattery(Battery);
                 
                String desStr = "";
                if (length1 > 0) {// 位置描述
                    byte[] loDesStr = byteRes.readBytes(length1);
                    byteRes.removeBytes(length1);
                    desStr = new String(loDesStr,"utf-8");
                }
                
                System.out.println("位置描述"+desStr);
                if(year.startsWith("0")) {
                    year = "0"+year;
                }
                // Every field is padded to two digits, e.g. hour "9" and minute "5" become "09"
                // and "05".
                if(month.length()<2){
                    month ="0"+month;
                }
                if(day.length()<2){
                    day = "0" + day;
                }
                if(hour.length()<2){
                    hour = "0" + hour;
                }
                if(minute.length()<2){
                    minute = "0" + minute;
                }
                if(seconde.length()<2){
                    seconde = "0" + seconde;
                }
                // Only hour and minute are stored, e.g. "09:05"; the other date fields are decoded
                // but not used.
                device.setDate(hour+":"+minute);
                System.out.println("状态航向:"+heading.toString());
                device.setHeading(heading.toString());
                device.setLatitude(latitude);
                device.setLongitude(longitude);
                device.setLocationDes(desStr);
                if(!TextUtils.isEmpty(locationType)){
                    device.setLocationType(Integer.parseInt(locationType));
                }
                if(!TextUtils.isEmpty(onlineStatusStr)){
                    device.setOnlineType(onlinestatus);
                }
               
                device.setSateLiteNum(siliteLength);
                device.setSpeed(speed+"公里/小时");
                // Adds this record's size, the 23 fixed bytes plus the description length, to
                // readLength.
                readLength = readLength + 23 + length1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;
    }

    private void methodUserGroup(ByteBuf byteRes) {
        // The whole payload is XML: it is written to userGroup.xml under MapLocation/xml on
        // external storage and parsed back from that file.
        int packLen =byteRes.length();
        String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
        String xmlPath = sdcardPath + "MapLocation/xml/";
        String fileName = "userGroup.xml";
        String path = xmlPath + fileName;
        File dir = new File(xmlPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        byte[] userId = byteRes.readBytes(packLen);
        try {
            String str = new String(userId, "utf-8");// CHARSET
            Utils.writeXmlFile(path, str);
            MyUserBean list = XmlParser.parserUserListXml(path);
            // The stored user is cleared before the new one is set, and the ID bean from the same
            // parse is stored alongside it.
            MyApplication.getInstance().setMyUser(null);
            MyApplication.getInstance().setMyUser(list);
            MyApplication.getInstance().setIDBean(XmlParser.getIDBean());
            
            XmlParser.getIDBean();

            adapter.getUserList(list);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void methodTempXml(ByteBuf byteRes) {
        int packLen =byteRes.length();
        // A payload of at most one byte is a result code: 0 gives the success text and anything
        // else the error text. Longer payloads are temperature XML.
        if(packLen<=1) {
            byte result = byteRes.readBytes(1)[0];
            String s = "其他错误";
            if (result == 0) {
                s = "设置成功";
            } else if (result == 1) {
                s = "其他错误";
            }
            adapter.getSetTempResult(result, s);
        }else {
            String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
            String xmlPath = sdcardPath + "MapLocation/xml/";
            String fileName = "tempData.xml";
            String path = xmlPath + fileName;
            File dir = new File(xmlPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            byte[] userId = byteRes.readBytes(packLen);
            try {
                String str = new String(userId, "utf-8");// CHARSET
                Utils.writeXmlFile(path, str);
                List<TempBean> list = XmlParser.parserTempInfoXml(path);

                adapter.getTempList(list);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
    }

    /**
     * 执行修改用户信息操作结果回调
     * 
     * @param byteRes
     */
    private void methodUpdateUserResult(ByteBuf byteRes) {
        byte result = byteRes.readBytes(1)[0];
        if (result == 0x00) {
            adapter.updateUserRresult(true);
            System.out.println("----"+result);
        } else {// 1失败
            adapter.updateUserRresult(false);
        }
    }
    /**
     * 处理设备列表
     * @param byteRes
     */
    private void methodDeviceGroupList(ByteBuf byteRes) {
        // The whole payload is device XML; it is written to device.xml, parsed, and the parsed
        // list goes to adapter.
        int packLen = byteRes.length();
        String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
        String xmlPath = sdcardPath + "MapLocation/xml/";
        String fileName = "device.xml";
        String path = xmlPath + fileName;
        File dir = new File(xmlPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The old file is deleted before writing, so a parse reads only this response's data.
        File pathFile = new File(path);
        if (pathFile != null && pathFile.exists()) {
            pathFile.delete();
        }
        byte[] xmlData = byteRes.readBytes(packLen);
        try {
            String str = new String(xmlData, "utf-8");// CHARSET
            Utils.writeXmlFile(path, str);
            List<DeviceListInfo> list = XmlParser.parserDeviceXml(path);

            adapter.deviceList(list);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    private void methodXiuGaiPwd(ByteBuf byteRes){
        // 0x00 reports success through SettingPwd; any other byte reports failure.
        byte result = byteRes.readBytes(1)[0];
        if (result == 0x00) {//修改密码成功
            adapter.SettingPwd(true);
        } else {
            adapter.SettingPwd(false);
        }
    }
    
    private void methodSettingPwd(ByteBuf byteRes){
        // The two bytes become an int; any nonzero value is reported as a received check code,
        // while zero reports failure with a message.
        byte[] v = byteRes.readBytes(2);
        int checkcode = MedUtil.bytes2Int(v, 0, v.length);
        if (checkcode != 0x00) {
            adapter.getSettingPwd(true, checkcode, "");
            System.out.println("服务器返回了验证码------");
        } else {
            adapter.getSettingPwd(false, checkcode, "获取验证码失败。");
        }
    }
    
    private void medhodGetVocode(ByteBuf byteRes){
        // After the result byte is removed, success carries a 2-byte code; result 1 and every
        // other failure are passed as reason 1 and 2.
        byte result = byteRes.readBytes(1)[0];
        byteRes.removeBytes(1);
        int code = 0;
        if(result == 0x00){//成功
            String vcode = MedUtil.decodeParameteBigEndian(byteRes, 1, 2);
            if(!TextUtils.isEmpty(vcode)){
                code = Integer.parseInt(vcode);
            }
            adapter.getVcodeRegister(true, code, 0);
        }else if(result == 0x01){
            adapter.getVcodeRegister(false, code, 1);
        }else {
            adapter.getVcodeRegister(false, code, 2);
        }
    }
    /**
     * 注册结果
     * @param byteRes
     */
    private void methodRegisterResult(ByteBuf byteRes){
        byte result = byteRes.readBytes(1)[0];
        byteRes.removeBytes(1);
        // The 4-byte user id is stored only on success, as hex text; methodLoginResult decodes its
        // id with decodeParameteBigEndian instead.
        byte[] userId = byteRes.readBytes(4);
        LoginResult info = new LoginResult();
        if (result == 0x00) {
            info.setSuccess(true);
            info.setUserId(Utils.byte2HexStr(userId));
        } else if (result == 0x01) {
                info.setSuccess(false);
                info.setResult("用户名重复");
        } else if (result == 0x02) {
                info.setSuccess(false);
                info.setResult("验证码错误,300 秒后重新验证");
        } else if (result == 0x03) {
                info.setSuccess(false);
                info.setResult("手机号不正确,300 秒后重新验证");
        }else{
                info.setSuccess(false);
                info.setResult("其他错误");
        }
        adapter.registerResult(info);
    }
    
    /**
     * 更新设备分组树文件
     * 
     * @param byteRes
     * @param packLen
     */
    private void methodDeviceGroupTree(ByteBuf byteRes, int packLen) {
        // Writes packLen payload bytes as deviceGroupTree.xml, parses them with the same device
        // parser as methodDeviceGroupList, and sends the list to adapter.
        String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
        String xmlPath = sdcardPath + "MapLocation/xml/";
        String fileName = "deviceGroupTree.xml";
        String path = xmlPath + fileName;
        File dir = new File(xmlPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        byte[] userId = byteRes.readBytes(packLen);
        try {
            String str = new String(userId, "utf-8");
            System.out.println(str);
            Log.debug("methodDeviceGroupTree --" + str);
            Utils.writeXmlFile(path, str);
            List<DeviceListInfo> list = XmlParser.parserDeviceXml(path);
            adapter.deviceList(list);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
 // 接收到登录结果
    private void methodLoginResult(ByteBuf byteRes) {
        // The result byte is removed, and the 4-byte user id after it is decoded.
        byte result = byteRes.readBytes(1)[0];
        System.out.println("登录返回了结果码--------------" + result);
        byteRes.removeBytes(1);
        String userId = MedUtil.decodeParameteBigEndian(byteRes, 1, 4);
        LoginResult info = new LoginResult();
        // Codes 1 and 2 only mark failure; any other non-zero code leaves the LoginResult as
        // constructed before it is passed on.
        if (result == 0x00) {
            info.setSuccess(true);
            info.setUserId(userId);
        } else {
            if (result == 0x01) {
                info.setSuccess(false);
            } else if (result == 0x02) {
                info.setSuccess(false);
            }
        }
        adapter.loginOrRegisterResult(info);
    }
   
    /**
     * The three connection callbacks forward straight to adapter, so they too need
     * setAdapter(DecommandAdapter) to have been called.
     */
    @Override
    public void onSocketTimeOut() {
        adapter.onSocketTimeOut();
    }

    @Override
    public void onSocketFailed() {
        adapter.onSocketFailed();
    }

    @Override
    public void onSocketSuccess() {
        adapter.onSocketSuccess();
    }

}
