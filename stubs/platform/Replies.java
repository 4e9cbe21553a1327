/*
 * Part of the plain stand-in of the watch platform server (see PlatformServer): the answer to each
 * request the app sends, in the layout net/SocketResponseNio parses, from the stand-in's state.
 * Heartbeat 0x02, power 0x28 and nearby 0xE2 get no answer: no app code waits for one of the first two,
 * and SocketResponseNio only prints a 0xE2 answer.
 */
package platform;

import com.beltavia.maplocation.handle.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import platform.PlatformServer.Account;
import platform.PlatformServer.Conn;
import platform.PlatformServer.Friend;
import platform.PlatformServer.In;
import platform.PlatformServer.Out;
import platform.PlatformServer.Rec;
import platform.PlatformServer.Watch;

final class Replies {

	private Replies() {
	}

	static void answer(PlatformServer s, Conn c, int cmd, In in) {
		switch (cmd) {
		case 0x01: {
			// MD5 16, login type 1, name or phone
			String md5 = Utils.byte2HexStr(in.take(16));
			in.u1();
			Account a = s.account(in.rest());
			int r = a == null ? 1 : a.md5.equalsIgnoreCase(md5) ? 0 : 2;
			reply(c, cmd, new Out().n(r, 1).n(r == 0 ? a.id : 0, 4));
			if (r == 0) {
				c.acc = a;
			}
			break;
		}
		case 0x03: {
			// MD5 16, phone 6, code 2, age, height, weight, sex, use 2, card 2, name
			String md5 = Utils.byte2HexStr(in.take(16));
			String phone = in.id(6);
			int code = in.u2();
			int[] body = { in.u1(), in.u1(), in.u1(), in.u1() };
			in.take(4);
			String name = in.rest();
			Integer sent = s.vcodes.get(phone);
			int r = s.account(name) != null ? 1 : sent == null || sent != code ? 2 : s.account(phone) != null ? 3 : 0;
			Out o = new Out().n(r, 1);
			if (r == 0) {
				Account a = new Account();
				a.id = s.nextUser++;
				a.phone = phone;
				a.name = name;
				a.md5 = md5;
				a.body = body;
				s.accounts.add(a);
				s.vcodes.remove(phone);
				o.n(a.id, 4);
			}
			reply(c, cmd, o);
			break;
		}
		case 0x06: {
			String phone = in.id(6);
			if (s.account(phone) != null) {
				reply(c, cmd, new Out().n(1, 1));
			} else {
				int code = 1000 + s.random.nextInt(9000);
				s.vcodes.put(phone, code);
				reply(c, cmd, new Out().n(0, 1).n(code, 2));
			}
			break;
		}
		case 0x1C: {
			// phone 6, user name; the code goes back and the screen checks it
			String phone = in.id(6);
			String name = in.rest();
			c.reset = null;
			for (Account a : s.accounts) {
				if (a.phone.equals(phone) && (a.name.equals(name) || a.phone.equals(name))) {
					c.reset = a;
				}
			}
			int code = c.reset == null ? 0 : 1000 + s.random.nextInt(9000);
			if (code != 0) {
				s.vcodes.put(phone, code);
			}
			reply(c, cmd, new Out().n(code, 2));
			break;
		}
		case 0x1B: {
			// the new password in plain text, for the account of the reset code or the one logged in
			Account a = c.reset != null ? c.reset : c.acc;
			if (a != null) {
				a.md5 = Utils.MD5(in.rest());
			}
			result(c, cmd, a != null);
			break;
		}
		case 0x10:
			reply(c, cmd, new Out().text(devices(s, c.acc)));
			// what was kept goes once the app holds the watches it is for
			if (c.acc != null) {
				for (byte[] f : c.acc.pending) {
					c.send(f);
				}
				c.acc.pending.clear();
			}
			break;
		case 0x13:
			reply(c, cmd, new Out().text(users(s, c.acc)));
			break;
		case 0x11: {
			String id = in.id(8);
			Watch w = s.watch(id);
			Rec last = null;
			for (Rec r : records(s, w, "position", 0, Long.MAX_VALUE)) {
				last = r;
			}
			Out o = new Out().dev(w == null ? id : w.id);
			if (last != null) {
				location(o, last);
			}
			reply(c, cmd, o);
			break;
		}
		case 0x12: {
			String id = in.id(8);
			Watch w = s.watch(id);
			Out o = new Out().dev(w == null ? id : w.id);
			for (Rec r : records(s, w, "position", in.time(6), in.time(6))) {
				location(o, r);
			}
			reply(c, cmd, o);
			break;
		}
		case 0x16: {
			// dev 8, class id 4, type 1: the class with its grade and school
			Watch w = s.watch(in.id(8));
			int id = in.i4();
			String[] n = node(s, id);
			if (w != null && n != null) {
				w.a.put("GROUPID", String.valueOf(id));
				String[] keys = { "CLASS", "GRADE", "SCHOOL" };
				for (int i = 0; i < keys.length && n != null; i++) {
					w.a.put(keys[i], n[3]);
					n = node(s, Integer.parseInt(n[2]));
				}
			}
			result(c, cmd, w != null && node(s, id) != null);
			break;
		}
		case 0x1D: {
			int id = in.i4();
			Out o = new Out();
			for (String[] n : s.nodes) {
				if (Integer.parseInt(n[2]) == id) {
					o.n(Integer.parseInt(n[1]), 4).lenText(n[3]);
				}
			}
			reply(c, cmd, o);
			break;
		}
		case 0x1E: {
			String id = in.id(8);
			Watch w = s.watch(id);
			Out o = new Out().dev(w == null ? id : w.id);
			for (Rec r : records(s, w, "step", in.time(6), in.time(6))) {
				o.time(r.time).n(Long.parseLong(r.f[4]), 4).n(Long.parseLong(r.f[5]), 4);
			}
			reply(c, cmd, o);
			break;
		}
		case 0x20:
		case 0x21:
		case 0x22:
		case 0x23: {
			Watch w = s.watch(in.id(8));
			int slot = cmd == 0x21 || cmd == 0x22 ? in.u1() : 0;
			String phone = in.id(6);
			// refused for a watch the account does not hold
			if (w != null && w.owner != c.acc) {
				w = null;
			}
			if (w != null) {
				if (cmd == 0x20 || cmd == 0x23) {
					put(w.a, cmd == 0x20 ? "CONTROLPHONE" : "MONITORPHONE", phone);
				} else if (cmd == 0x21) {
					put(w.sos, "SOS" + (slot + 1), phone);
				} else if (phone.length() == 0) {
					w.family.remove(slot);
				} else {
					// the 15-byte form carries no name and keeps the one held
					String[] old = w.family.get(slot);
					String name = in.p < in.b.length ? in.text(in.u1()) : old == null ? "" : old[0];
					w.family.put(slot, new String[] { name, phone });
				}
			}
			result(c, cmd, w != null);
			break;
		}
		case 0x24: {
			// serial 8, auth code 2, id card 9, name
			Watch w = s.watch(in.id(8));
			in.take(11);
			String name = in.rest();
			boolean ok = w != null && c.acc != null && (w.owner == null || w.owner == c.acc);
			if (ok) {
				PlatformServer.own(w, c.acc);
				put(w.a, "OWNERNAME", name);
			}
			// 0 bound, 1 held by another account, 2 a serial the platform does not know (no valid code for it)
			reply(c, cmd, new Out().n(ok ? 0 : w == null ? 2 : 1, 1));
			break;
		}
		case 0x05: {
			// user 4, dev 8, 88 bytes of fields the watch keeps itself, SIM 6, name
			Account a = s.account(in.i4());
			String id = in.id(8);
			in.take(88);
			String sim = in.id(6);
			String name = in.rest();
			Watch w = s.watch(id);
			boolean ok = a != null && (w == null || w.owner == null || w.owner == a);
			if (ok) {
				if (w == null) {
					w = s.addWatch(id);
				}
				PlatformServer.own(w, a);
				put(w.a, "SIMNUM", sim);
				put(w.a, "OWNERNAME", name);
			}
			result(c, cmd, ok);
			break;
		}
		case 0x26: {
			// dev 8, on/off 1, lon 4, lat 4, radius 2, shape 1, fence id 4 (0 new), name
			Watch w = s.watch(in.id(8));
			int status = in.u1();
			int lon = in.i4();
			int lat = in.i4();
			int radius = in.u2();
			int shape = in.u1();
			int id = in.i4();
			Map<String, String> f = w == null ? null : id == 0 ? new LinkedHashMap<String, String>() : w.fences.get(id);
			if (f == null) {
				result(c, cmd, false);
				break;
			}
			if (id == 0) {
				id = s.nextItem++;
				w.fences.put(id, f);
			}
			f.putAll(map("ID", String.valueOf(id), "NAME", in.rest(), "FENCESHAPE", String.valueOf(shape), "LON",
					String.valueOf(lon / 30000.0), "LAT", String.valueOf(lat / 30000.0), "RADIUS", String.valueOf(radius),
					"STATUS", String.valueOf(status)));
			reply(c, cmd, new Out().n(0, 1).n(id, 4));
			break;
		}
		case 0x2A: {
			Watch w = s.watch(in.id(8));
			if (w != null) {
				w.a.put("WORKMODE", String.valueOf(in.u1()));
				w.a.put("INTERVAL", String.valueOf(in.u2()));
			}
			result(c, cmd, w != null);
			break;
		}
		case 0x2D: {
			Watch w = s.watch(in.id(8));
			reply(c, cmd, new Out().n(w == null ? 2 : w.owner != null ? 1 : 0, 1));
			break;
		}
		case 0x2F: {
			Watch w = s.watch(in.id(8));
			boolean ok = w != null && c.acc != null && w.owner == c.acc;
			if (ok) {
				w.owner = null;
			}
			result(c, cmd, ok);
			break;
		}
		case 0x34: {
			// dev 8, on/off 1, h m s, duration 1, alarm id 4 (0 new), repeat days 1, name length 1, name
			Watch w = s.watch(in.id(8));
			int flag = in.u1();
			String time = in.u1() + ":" + in.u1() + ":" + in.u1();
			in.u1();
			int id = in.i4();
			int repeat = in.u1();
			String name = in.text(in.u1());
			Map<String, String> al = w == null ? null : id == 0 ? new LinkedHashMap<String, String>() : w.alarms.get(id);
			if (al == null) {
				result(c, cmd, false);
				break;
			}
			if (id == 0) {
				id = s.nextItem++;
				w.alarms.put(id, al);
			}
			al.putAll(map("ARTIME", time, "ID", String.valueOf(id), "FLAG", String.valueOf(flag), "NAME", name, "REPEAT",
					String.valueOf(repeat)));
			reply(c, cmd, new Out().n(0, 1).n(id, 4));
			break;
		}
		case 0x35: {
			// a new like target: the count starts again from 0
			Watch w = s.watch(in.id(8));
			if (w != null) {
				w.target.putAll(map("TOGALSTART", "0", "TARGETSTART", String.valueOf(in.i4()), "NEXTTARGET", in.rest()));
			}
			result(c, cmd, w != null);
			break;
		}
		case 0x36: {
			Watch w = s.watch(in.id(8));
			if (w != null) {
				String total = w.target.get("TOGALSTART");
				w.target.put("TOGALSTART", String.valueOf((total == null ? 0 : Integer.parseInt(total)) + (byte) in.u1()));
			}
			result(c, cmd, w != null);
			break;
		}
		case 0xE6:
		case 0xE7:
		case 0xE8: {
			Watch w = s.watch(in.id(8));
			if (w != null) {
				w.a.put(cmd == 0xE6 ? "VOICELEVEL" : cmd == 0xE7 ? "STEPSWITCH" : "STATICSWITCH", String.valueOf(in.u1()));
			}
			result(c, cmd, w != null);
			break;
		}
		case 0xF8: {
			Watch w = s.watch(in.id(8));
			if (w != null) {
				w.a.put("COLOR", String.valueOf(in.u1()));
			}
			result(c, cmd, w != null);
			break;
		}
		case 0xF9:
			result(c, cmd, s.watch(in.id(8)) != null);
			break;
		case 0xEF: {
			String id = in.id(8);
			Watch w = s.watch(id);
			Out o = new Out().n(w == null ? 1 : 0, 1).dev(w == null ? id : w.id);
			for (Rec r : records(s, w, "call", in.time(6), in.time(6))) {
				o.time(r.time).n(Long.parseLong(r.f[4]), 4).n(Integer.parseInt(r.f[5]), 1).phone(r.f[6]).lenText(r.f[7]);
			}
			reply(c, cmd, o);
			break;
		}
		case 0xFA: {
			// dev 8, days y m d to y m d: sign-ins, days with one, detail rows, then the rows
			String id = in.id(8);
			Watch w = s.watch(id);
			long from = in.time(3);
			List<Rec> rs = records(s, w, "attend", from, in.time(3) + 235959);
			List<Long> days = new ArrayList<Long>();
			Out rows = new Out();
			for (Rec r : rs) {
				if (!days.contains(r.time / 1000000)) {
					days.add(r.time / 1000000);
				}
				byte[] icon = r.f[4].getBytes(StandardCharsets.UTF_8);
				rows.time(r.time).lenText(r.f[5]).n(icon.length, 4).text(r.f[4]);
			}
			reply(c, cmd, new Out().n(w == null ? 1 : 0, 1).dev(w == null ? id : w.id).n(rs.size(), 4).n(days.size(), 4)
					.n(rs.size(), 4).raw(rows));
			break;
		}
		case 0xFB: {
			// a watch by name, serial or SIM
			String text = in.rest();
			Out o = new Out();
			int found = 0;
			for (Watch w : s.watches.values()) {
				String name = w.a.get("OWNERNAME");
				if ((name != null && text.length() > 0 && name.contains(text)) || PlatformServer.norm(w.id).equals(PlatformServer.norm(text))
						|| text.equals(w.a.get("SIMNUM"))) {
					watchCard(o, w);
					found++;
				}
			}
			// none found: result 1 with one empty record, the only "not found" SocketResponseNio passes on
			if (found == 0) {
				o.dev("0").phone("").lenText("").lenText("").lenText("").lenText("");
			}
			reply(c, cmd, new Out().n(found == 0 ? 1 : 0, 1).raw(o));
			break;
		}
		case 0xFC: {
			// target dev 8, own dev 8, then the asking watch's details, which the stand-in holds itself
			Watch to = s.watch(in.id(8));
			Watch from = s.watch(in.id(8));
			int r = to == null || from == null ? 1 : friend(s, to, from) != null ? 2 : 0;
			reply(c, cmd, new Out().n(r, 1));
			if (r == 0) {
				Friend f = new Friend();
				f.from = from;
				f.to = to;
				s.friends.add(f);
				Out o = new Out().dev(to.id);
				watchCard(o, from);
				s.deliver(to.owner, PlatformServer.frame(0xFC, o), true);
			}
			break;
		}
		case 0xFD: {
			// dev 8, friend dev 8, 1 = accept
			Watch a = s.watch(in.id(8));
			Watch b = s.watch(in.id(8));
			int type = in.u1();
			Friend f = a == null || b == null ? null : friend(s, a, b);
			if (f != null && f.status == 0) {
				if (type == 1) {
					f.status = 1;
				} else {
					s.friends.remove(f);
				}
			} else {
				f = null;
			}
			result(c, cmd, f != null);
			if (f != null) {
				s.deliver(f.from.owner, PlatformServer.frame(0xFD, new Out().dev(f.to.id).dev(f.from.id).n(type, 1)), true);
			}
			break;
		}
		default:
			break;
		}
	}

	private static void reply(Conn c, int cmd, Out o) {
		c.send(PlatformServer.frame(cmd, o));
	}

	private static void result(Conn c, int cmd, boolean ok) {
		reply(c, cmd, new Out().n(ok ? 0 : 1, 1));
	}

	/** Sets the value, or drops the key for an empty one. */
	private static void put(Map<String, String> m, String k, String v) {
		if (v.length() == 0) {
			m.remove(k);
		} else {
			m.put(k, v);
		}
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				m.put(kv[i], kv[i + 1]);
			}
		}
		return m;
	}

	private static String[] node(PlatformServer s, int id) {
		for (String[] n : s.nodes) {
			if (Integer.parseInt(n[1]) == id) {
				return n;
			}
		}
		return null;
	}

	private static Friend friend(PlatformServer s, Watch a, Watch b) {
		for (Friend f : s.friends) {
			if ((f.from == a && f.to == b) || (f.from == b && f.to == a)) {
				return f;
			}
		}
		return null;
	}

	/** The watch's records of one kind between two times, oldest first. */
	private static List<Rec> records(PlatformServer s, Watch w, String kind, long from, long to) {
		List<Rec> list = new ArrayList<Rec>();
		for (Rec r : s.records) {
			if (w != null && r.w == w && r.kind.equals(kind) && r.time >= from && r.time <= to) {
				list.add(r);
			}
		}
		Collections.sort(list, new Comparator<Rec>() {
			@Override
			public int compare(Rec a, Rec b) {
				return Long.compare(a.time, b.time);
			}
		});
		return list;
	}

	/**
	 * One location record: description length, satellites, lat and lon x30000, speed, status word
	 * (fixed, north/east bits), location type, alarm word, time, online bit and battery, description.
	 */
	static void location(Out o, Rec r) {
		String[] f = r.f;
		boolean alarm = r.kind.equals("alarm");
		String desc = f[alarm ? 10 : 9];
		double lat = Double.parseDouble(f[4]);
		double lon = Double.parseDouble(f[5]);
		o.n(desc.getBytes(StandardCharsets.UTF_8).length, 1).n(0, 1).n(Math.round(lat * 30000), 4)
				.n(Math.round(lon * 30000), 4).n(0, 1).n(0x1000 | (lat >= 0 ? 0x0400 : 0) | (lon < 0 ? 0x0800 : 0), 2)
				.n(Integer.parseInt(f[8]), 1).n(alarm ? Integer.parseInt(f[9]) : 0, 2).time(r.time)
				.n(Integer.parseInt(f[7]) << 7 | Integer.parseInt(f[6]) & 0x7f, 1).text(desc);
	}

	/** dev 8, SIM 6, then name, class, grade and school, each with its length. */
	static void watchCard(Out o, Watch w) {
		o.dev(w.id).phone(w.a.get("SIMNUM")).lenText(w.a.get("OWNERNAME")).lenText(w.a.get("CLASS"))
				.lenText(w.a.get("GRADE")).lenText(w.a.get("SCHOOL"));
	}

	/** The device list (0x10) of the account's watches. */
	private static String devices(PlatformServer s, Account acc) {
		StringBuilder x = new StringBuilder("<DEVICES>");
		for (Watch w : s.watches.values()) {
			if (acc == null || w.owner != acc) {
				continue;
			}
			List<Rec> pos = records(s, w, "position", 0, Long.MAX_VALUE);
			Map<String, String> a = map("ID", w.id, "DEVICEID", String.valueOf(w.num), "ONLINE",
					pos.isEmpty() ? "0" : pos.get(pos.size() - 1).f[7], "SCHOOL", "", "GRADE", "", "CLASS", "");
			// a watch with no school has them empty
			a.putAll(w.a);
			el(x, "DEVICE", a, false);
			el(x, "SOS", w.sos, true);
			// each DEVICE carries its own lists
			x.append("<FAMILYLISTS>");
			for (Map.Entry<Integer, String[]> e : w.family.entrySet()) {
				el(x, "FAMILYLIST", map("NAME", e.getValue()[0], "PHONE", e.getValue()[1], "POS", String.valueOf(e.getKey() + 1)), true);
			}
			x.append("</FAMILYLISTS><FENCES>");
			for (Map<String, String> f : w.fences.values()) {
				el(x, "FENCE", f, true);
			}
			x.append("</FENCES><FRIENDS>");
			// STATUS as the app reads it: 0 a friend added, 1 a request waiting for this account's approval;
			// requests this account sent that still wait are left out
			for (Friend f : s.friends) {
				if (f.to == w || (f.from == w && f.status == 1)) {
					Watch o = f.from == w ? f.to : f.from;
					el(x, "FRIEND", map("ID", o.id, "NAME", o.a.get("OWNERNAME"), "TEL", o.a.get("SIMNUM"), "STATUS",
							String.valueOf(1 - f.status)), true);
				}
			}
			x.append("</FRIENDS>");
			if (!w.target.isEmpty()) {
				el(x, "TARGET", w.target, true);
			}
			for (Map<String, String> al : w.alarms.values()) {
				el(x, "ALARMRING", al, true);
			}
			if (!w.courses.isEmpty()) {
				x.append("<CLASSROUTINE>");
				for (String[] f : w.courses) {
					boolean head = f[2].equals("-") || f[3].equals("-");
					el(x, f[3].equals("-") ? "X_COORD" : f[2].equals("-") ? "Y_COORD" : "SUBJECT", head
							? map("SEQ", f[3].equals("-") ? f[2] : f[3], "NAME", f[4]) : map("X", f[2], "Y", f[3], "NAME", f[4]), true);
				}
				x.append("</CLASSROUTINE>");
			}
			x.append("</DEVICE>");
		}
		return x.append("</DEVICES>").toString();
	}

	/** The user list (0x13): the account, its groups, and its watches as the friends it talks to. */
	private static String users(PlatformServer s, Account a) {
		StringBuilder x = new StringBuilder("<USERLISTS>");
		if (a != null) {
			el(x, "SELF", map("ID", String.valueOf(a.id), "NAME", a.name, "PHONE", a.phone, "AGE", String.valueOf(a.body[0]),
					"HEIGHT", String.valueOf(a.body[1]), "WEIGHT", String.valueOf(a.body[2]), "SEX", String.valueOf(a.body[3])), true);
			for (String[] g : s.groups) {
				el(x, "GROUP", map("ID", g[1], "NAME", g[3], "COMMONFLAG", g[2]), false);
				el(x, "USER", map("ID", String.valueOf(a.id), "NAME", a.name), true);
				x.append("</GROUP>");
			}
			x.append("<FRIENDS>");
			for (Watch w : s.watches.values()) {
				if (w.owner == a) {
					el(x, "FRIEND", map("ID", String.valueOf(w.num), "NAME", w.a.get("OWNERNAME"), "phone", w.a.get("SIMNUM")), true);
				}
			}
			x.append("</FRIENDS>");
		}
		return x.append("</USERLISTS>").toString();
	}

	private static void el(StringBuilder x, String name, Map<String, String> attrs, boolean empty) {
		x.append('<').append(name);
		for (Map.Entry<String, String> e : attrs.entrySet()) {
			x.append(' ').append(e.getKey()).append("=\"").append(e.getValue().replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;").replace("\"", "&quot;")).append('"');
		}
		x.append(empty ? "/>" : ">");
	}
}
