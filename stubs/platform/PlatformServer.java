/*
 * Plain stand-in for the watch platform server (ConstConfig.SOCKET_SERVER:SOCKET_PORT), the server that
 * commands the watches and cannot be had here. It listens on 127.0.0.1 and answers the app's socket
 * protocol (frames 7e LLLL CC payload 01 01 checksum 7e, escaped 7d01/7d02, built with handle.Command,
 * MedUtil and Utils) from its own state: accounts registered through it, watches bound, added and set
 * through it, friend requests between its watches. What only a watch, a school or the platform's other
 * users would produce comes from a data file given at start.
 *
 * Data file (UTF-8): one record a line, fields split by blanks, the field marked "..." takes the rest
 * of the line, lines starting with # are skipped. A date is "yyyy-MM-dd HH:mm:ss" (two fields); the
 * date part may be "today".
 *   account <phone> <password> <name>             an account; user ids are given from 1001 in file order;
 *                                                 login takes the name or the phone
 *   group <id> <commonflag> <name...>             a message group each account is a member of (user list 0x13),
 *                                                 e.g. "group 10017 1 SOS消息"
 *   node <id> <parentId> <name...>                school tree (0x1D): schools under 0, grades under schools,
 *                                                 classes under grades
 *   watch <id> <ownerPhone|-> <sim|-> <name...>   a watch; id = its serial number, hex digits; "-" = unbound;
 *                                                 its chat id (DEVICEID, friend id in 0x13) is given from 2001
 *                                                 its JOINTIME is when the stand-in gave it its owner
 *   position <watchId> <date> <lat> <lon> <battery> <online 0|1> <locType> <description...>
 *                                                 a position the watch reported; the latest is its current one
 *                                                 (0x11), all are its track (0x12)
 *   alarm <watchId> <date> <lat> <lon> <battery> <online 0|1> <locType> <alarmBits> <description...>
 *                                                 an alarm record (0x30); alarmBits: 1 SOS, 2 attendance in,
 *                                                 4 attendance out, 8 low battery, 16 fence in, 32 fence out,
 *                                                 64 motionless, 128 fall, 256 heart rate, 512 blood oxygen
 *   call <watchId> <date> <seconds> <type> <phone> <name...>   a call record (0xEF)
 *   step <watchId> <date> <steps> <distance>      a step record (0x1E)
 *   attend <watchId> <date> <icon> <place...>     an attendance record (0xFA)
 *   msg <phone> <groupId|0> <senderId> <msgType> <text...>   a message to the account: group 0 private
 *                                                 (0xFE), else to that group (0xFF)
 *   friendreq <fromWatchId> <toWatchId>           a friend request between watches (0xFC to toWatch's owner)
 *   kick <phone>                                  the account logged in elsewhere (0xE4); push() only
 *   friendok <fromWatchId> <toWatchId>            toWatch's owner approves fromWatch's request (0xFD to fromWatch's owner)
 *   school <watchId> <school> <grade> <class>     the school, grade and class the watch is bound to
 *   course <watchId> <x|-> <y|-> <name...>        a cell of the watch's timetable (CLASSROUTINE in 0x10): x with
 *                                                 "-" a column head (X_COORD SEQ), "-" with y a row head (Y_COORD
 *                                                 SEQ), x and y a subject (SUBJECT X Y)
 *   family <watchId> <pos 1-10> <phone> <name...>   a family number held for the watch (FAMILYLIST in 0x10)
 *   sos <watchId> <1-3> <phone>                   an SOS number held for the watch (SOS in 0x10)
 *   fence <watchId> <lat> <lon> <radius> <on 1|0>   a circular fence set for the watch (FENCE in 0x10)
 *   ring <watchId> <h:m:s> <on 1|0> <repeat> <name...>   an alarm clock set on the watch (ALARMRING in 0x10);
 *                                                 repeat: weekday bits, 1 Monday ... 64 Sunday
 * alarm, msg, friendreq and friendok are sent to the account's open connections, or kept and sent once
 * the account, logged in, asks for its watches (0x10), so the app holds the watches they are for and its
 * home screen listens. A position given to push() is also sent (0x11) to the owner's open connections.
 */
package platform;

import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.handle.MedUtil;
import com.beltavia.maplocation.handle.Utils;
import com.beltavia.maplocation.net.NioClient;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlatformServer {

	private final ServerSocket server;
	private final List<Conn> conns = new ArrayList<Conn>();
	private final List<Integer> received = new ArrayList<Integer>();
	final List<Account> accounts = new ArrayList<Account>();
	final Map<String, Watch> watches = new LinkedHashMap<String, Watch>();
	final List<String[]> groups = new ArrayList<String[]>();
	final List<String[]> nodes = new ArrayList<String[]>();
	final List<Rec> records = new ArrayList<Rec>();
	final List<Friend> friends = new ArrayList<Friend>();
	final Map<String, Integer> vcodes = new LinkedHashMap<String, Integer>();
	final Random random = new Random();
	int nextUser = 1001;
	int nextWatch = 2001;
	int nextItem = 1;
	int nextMsg = 1;

	private PlatformServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static PlatformServer start(int port, File dataFile) throws IOException {
		return start(port, new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
	}

	public static PlatformServer start(int port, String dataText) throws IOException {
		final PlatformServer s = new PlatformServer(port);
		for (String line : dataText.split("\r?\n")) {
			s.apply(line, false);
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				s.accept();
			}
		}, "PlatformServer");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (Conn c : snapshot()) {
			c.close();
		}
	}

	/** Takes one data-file line now; alarm, msg, friendreq, kick and position lines are sent to the open connections. */
	public synchronized void push(String line) {
		apply(line, true);
	}

	/** Command bytes received so far, in order. */
	public synchronized List<Integer> received() {
		return new ArrayList<Integer>(received);
	}

	/** The code last sent for the phone (0x06, 0x1C), which the platform would text to it; null if none. */
	public synchronized Integer sentCode(String phone) {
		return vcodes.get(norm(phone));
	}

	private void accept() {
		try {
			while (true) {
				Conn c = new Conn(server.accept());
				synchronized (this) {
					conns.add(c);
				}
				Thread t = new Thread(c, "PlatformServer-conn");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	private synchronized List<Conn> snapshot() {
		return new ArrayList<Conn>(conns);
	}

	/** One frame, unescaped and with its flags: 7e, length 2, command 1, payload, 01 01, checksum, 7e. */
	synchronized void handle(Conn c, byte[] f) {
		if (f.length < 4) {
			return;
		}
		int len = ((f[1] & 0xff) << 8) | (f[2] & 0xff);
		int cmd = f[3] & 0xff;
		received.add(cmd);
		byte[] p = new byte[Math.max(0, Math.min(len, f.length - 4))];
		System.arraycopy(f, 4, p, 0, p.length);
		try {
			Replies.answer(this, c, cmd, new In(p));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	// ---- data lines

	void apply(String line, boolean live) {
		String[] t = line.trim().split("\\s+", 2);
		if (t[0].length() == 0 || t[0].startsWith("#")) {
			return;
		}
		String k = t[0];
		if (k.equals("account")) {
			String[] f = fields(line, 4);
			Account a = new Account();
			a.id = nextUser++;
			a.phone = f[1];
			a.md5 = Utils.MD5(f[2]);
			a.name = f[3];
			accounts.add(a);
		} else if (k.equals("group")) {
			groups.add(fields(line, 4));
		} else if (k.equals("node")) {
			nodes.add(fields(line, 4));
		} else if (k.equals("watch")) {
			String[] f = fields(line, 5);
			Watch w = addWatch(f[1]);
			own(w, account(f[2]));
			if (!f[3].equals("-")) {
				w.a.put("SIMNUM", f[3]);
			}
			w.a.put("OWNERNAME", f[4]);
		} else if (k.equals("position") || k.equals("alarm") || k.equals("call") || k.equals("step")
				|| k.equals("attend")) {
			int n = k.equals("position") ? 10 : k.equals("alarm") ? 11 : k.equals("call") ? 8 : 6;
			String[] f = fields(line, n);
			Rec r = new Rec();
			r.kind = k;
			r.w = watch(f[1]);
			r.time = time(f[2], f[3]);
			r.f = f;
			if (k.equals("alarm")) {
				Out o = new Out().dev(r.w.id);
				Replies.location(o, r);
				deliver(r.w.owner, frame(0x30, o), true);
				return;
			}
			records.add(r);
			if (live && k.equals("position") && r.w.owner != null) {
				Out o = new Out().dev(r.w.id);
				Replies.location(o, r);
				deliver(r.w.owner, frame(0x11, o), false);
			}
		} else if (k.equals("msg")) {
			String[] f = fields(line, 6);
			Account a = account(f[1]);
			int group = Integer.parseInt(f[2]);
			Out o = new Out().n(Integer.parseInt(f[3]), 4).n(Integer.parseInt(f[4]), 1)
					.n(group == 0 ? a.id : group, 4).n(nextMsg++, 4).text(f[5]);
			deliver(a, frame(group == 0 ? 0xFE : 0xFF, o), true);
		} else if (k.equals("friendreq")) {
			String[] f = fields(line, 3);
			Friend fr = new Friend();
			fr.from = watch(f[1]);
			fr.to = watch(f[2]);
			friends.add(fr);
			Out o = new Out().dev(fr.to.id);
			Replies.watchCard(o, fr.from);
			deliver(fr.to.owner, frame(0xFC, o), true);
		} else if (k.equals("ring")) {
			String[] f = fields(line, 6);
			Map<String, String> al = new LinkedHashMap<String, String>();
			al.put("ARTIME", f[2]);
			al.put("ID", String.valueOf(nextItem));
			al.put("FLAG", f[3]);
			al.put("NAME", f[5]);
			al.put("REPEAT", f[4]);
			watch(f[1]).alarms.put(nextItem++, al);
		} else if (k.equals("family")) {
			String[] f = fields(line, 5);
			watch(f[1]).family.put(Integer.parseInt(f[2]) - 1, new String[] { f[4], f[3] });
		} else if (k.equals("sos")) {
			String[] f = fields(line, 4);
			watch(f[1]).sos.put("SOS" + f[2], f[3]);
		} else if (k.equals("fence")) {
			String[] f = fields(line, 6);
			Map<String, String> fe = new LinkedHashMap<String, String>();
			fe.put("ID", String.valueOf(nextItem));
			fe.put("NAME", "");
			fe.put("FENCESHAPE", "1");
			fe.put("LON", f[3]);
			fe.put("LAT", f[2]);
			fe.put("RADIUS", f[4]);
			fe.put("STATUS", f[5]);
			watch(f[1]).fences.put(nextItem++, fe);
		} else if (k.equals("friendok")) {
			String[] f = fields(line, 3);
			for (Friend fr : friends) {
				if (fr.from == watch(f[1]) && fr.to == watch(f[2]) && fr.status == 0) {
					fr.status = 1;
					deliver(fr.from.owner, frame(0xFD, new Out().dev(fr.to.id).dev(fr.from.id).n(1, 1)), true);
				}
			}
		} else if (k.equals("school")) {
			String[] f = fields(line, 5);
			Watch w = watch(f[1]);
			w.a.put("SCHOOL", f[2]);
			w.a.put("GRADE", f[3]);
			w.a.put("CLASS", f[4]);
		} else if (k.equals("course")) {
			String[] f = fields(line, 5);
			watch(f[1]).courses.add(f);
		} else if (k.equals("kick")) {
			deliver(account(fields(line, 2)[1]), frame(0xE4, new Out()), false);
		}
	}

	private static String[] fields(String line, int n) {
		return line.trim().split("\\s+", n);
	}

	/** A "yyyy-MM-dd" (or "today") and "HH:mm:ss" pair as the number yyyyMMddHHmmss. */
	static long time(String date, String clock) {
		if (date.equals("today")) {
			date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		}
		String[] d = (date + "-" + clock.replace(':', '-')).split("-");
		return key(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(d[3]),
				Integer.parseInt(d[4]), Integer.parseInt(d[5]));
	}

	static long key(int y, int mo, int d, int h, int mi, int s) {
		return ((((y * 100L + mo) * 100 + d) * 100 + h) * 100 + mi) * 100 + s;
	}

	// ---- state

	Watch addWatch(String id) {
		Watch w = new Watch();
		w.id = id;
		w.num = nextWatch++;
		watches.put(norm(id), w);
		return w;
	}

	/** Gives the watch to the account (null: unbound); a new owner's binding time is the watch's JOINTIME. */
	static void own(Watch w, Account a) {
		if (a != null && w.owner != a) {
			w.a.put("JOINTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		w.owner = a;
	}

	Watch watch(String id) {
		return watches.get(norm(id));
	}

	Account account(String phoneOrName) {
		for (Account a : accounts) {
			if (a.phone.equals(phoneOrName) || a.name.equals(phoneOrName)) {
				return a;
			}
		}
		return null;
	}

	Account account(int id) {
		for (Account a : accounts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** Lowercase, without leading zeros, as ids and phones come back from the 8- and 6-byte fields. */
	static String norm(String s) {
		int i = 0;
		while (i < s.length() && s.charAt(i) == '0') {
			i++;
		}
		return s.substring(i).toLowerCase();
	}

	/** Sends to the account's open connections; keeps the frame until it next asks for its watches if none is open and keep is set. */
	void deliver(Account a, byte[] frame, boolean keep) {
		if (a == null) {
			return;
		}
		boolean sent = false;
		for (Conn c : conns) {
			if (c.acc == a) {
				c.send(frame);
				sent = true;
			}
		}
		if (!sent && keep) {
			a.pending.add(frame);
		}
	}

	/** A reply frame built the way the app builds its requests, escaped by Command.commandParserTo. */
	static byte[] frame(int cmd, Out o) {
		int len = o.h.length() / 2;
		String s = "7e" + MedUtil.encodeBigEndian(len, 1, 2) + MedUtil.encodeBigEndian(cmd, 1, 1) + o.h + "0101";
		return Utils.hexStr2Byte(Command.commandParserTo(s + Utils.getCrcNum(len, s) + "7e"));
	}

	static final class Account {
		int id;
		String phone;
		String name;
		String md5;
		int[] body = new int[4];
		final List<byte[]> pending = new ArrayList<byte[]>();
	}

	static final class Watch {
		String id;
		int num;
		Account owner;
		/** DEVICE attributes set through the server: OWNERNAME, SIMNUM, COLOR, WORKMODE, ... */
		final Map<String, String> a = new LinkedHashMap<String, String>();
		final Map<String, String> sos = new LinkedHashMap<String, String>();
		final Map<Integer, String[]> family = new java.util.TreeMap<Integer, String[]>();
		final Map<Integer, Map<String, String>> fences = new java.util.TreeMap<Integer, Map<String, String>>();
		final Map<Integer, Map<String, String>> alarms = new java.util.TreeMap<Integer, Map<String, String>>();
		final Map<String, String> target = new LinkedHashMap<String, String>();
		/** Timetable cells as given by "course" lines. */
		final List<String[]> courses = new ArrayList<String[]>();
	}

	static final class Rec {
		String kind;
		Watch w;
		long time;
		String[] f;
	}

	static final class Friend {
		Watch from;
		Watch to;
		int status;
	}

	/** Reads a request payload in order. */
	static final class In {
		final byte[] b;
		int p;

		In(byte[] b) {
			this.b = b;
		}

		int u1() {
			return b[p++] & 0xff;
		}

		int u2() {
			return (u1() << 8) | u1();
		}

		int i4() {
			return (u2() << 16) | u2();
		}

		byte[] take(int n) {
			n = Math.max(0, Math.min(n, b.length - p));
			byte[] r = new byte[n];
			System.arraycopy(b, p, r, 0, n);
			p += n;
			return r;
		}

		/** An 8-byte id or a 6-byte phone, as text without leading zeros. */
		String id(int n) {
			return norm(Utils.byte2HexStr(take(n)));
		}

		String text(int n) {
			return new String(take(n), StandardCharsets.UTF_8);
		}

		String rest() {
			return text(b.length - p);
		}

		/** y m d [h mi s], one byte each, as yyyyMMddHHmmss. */
		long time(int parts) {
			int[] v = new int[6];
			for (int i = 0; i < parts; i++) {
				v[i] = u1();
			}
			return key(2000 + v[0], v[1], v[2], v[3], v[4], v[5]);
		}
	}

	/** Builds a reply payload as hex text, with MedUtil, Command and Utils like the app's builders. */
	static final class Out {
		final StringBuilder h = new StringBuilder();

		Out n(long v, int len) {
			h.append(MedUtil.encodeBigEndian(v, 1, len));
			return this;
		}

		Out dev(String id) {
			h.append(Command.toHexString(id));
			return this;
		}

		Out phone(String phone) {
			h.append(Utils.str2Bcd(phone == null ? "" : phone, 12));
			return this;
		}

		Out text(String s) {
			h.append(Utils.byte2HexStr(s.getBytes(StandardCharsets.UTF_8)));
			return this;
		}

		Out raw(Out o) {
			h.append(o.h);
			return this;
		}

		/** Length byte, then the text. */
		Out lenText(String s) {
			s = s == null ? "" : s;
			return n(s.getBytes(StandardCharsets.UTF_8).length, 1).text(s);
		}

		Out time(long k) {
			for (int i = 5; i >= 0; i--) {
				long v = k / (long) Math.pow(100, i) % 100;
				n(v, 1);
			}
			return this;
		}
	}

	final class Conn implements Runnable {
		private final Socket socket;
		Account acc;
		Account reset;

		Conn(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				// frames are read and unescaped as the app reads the server's
				NioClient.readFrames(socket.getInputStream(), new NioClient.FrameListener() {
					@Override
					public void onFrame(byte[] frame) {
						handle(Conn.this, frame);
					}
				});
			} catch (IOException e) {
				// connection closed
			}
			close();
		}

		synchronized void send(byte[] b) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(b);
				out.flush();
			} catch (IOException e) {
				// the app went away
			}
		}

		void close() {
			synchronized (PlatformServer.this) {
				conns.remove(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
