// Stand-in for the court backend's inbox, office and recording calls: messages, notifications, meetings, internal requests, official documents, forum, study notes, attendance and the RECORDING service.
package courtserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static courtserver.CourtServer.*;

final class Office {
    private Office() { }

    static void routes(CourtServer s) {
        inbox(s);
        meetings(s);
        requests(s);
        forum(s);
        attendance(s);
        s.on("POST", "/recorder/v1/start", r -> {
            if (r.p("channel").isEmpty()) throw new Err(400, "缺少频道");
            s.add("recording", o("channel", r.p("channel"), "status", 1, "update_time", now()));
            return done(null);
        });
        s.on("POST", "/recorder/v1/stop", r -> {
            for (JsonObject x : s.t("recording")) if (s(x, "channel").equals(r.p("channel")) && i(x, "status") == 1) { x.addProperty("status", 2); x.addProperty("update_time", now()); }
            return done(null);
        });
        s.on("POST", "/recorder/v1/catalog/{}", r -> list(r, s.where("recording", x -> r.v(0).equals("0") || s(x, "status").equals(r.v(0))).stream().map(x -> {
            JsonObject c = s.get("case", s(x, "channel").replace("ad", ""));
            JsonObject it = pick(x, "id", "channel", "status", "create_time", "update_time");
            it.addProperty("title", s(c, "name"));
            return it;
        }).collect(Collectors.toList())));
    }

    private static List<JsonObject> mine(CourtServer s, String box, JsonObject u) {
        List<JsonObject> l = s.where(box, m -> s(m, "user").equals(s(u, "id")));
        l.sort(Comparator.comparingInt(m -> -i(m, "id")));
        return l;
    }

    private static void inbox(CourtServer s) {
        s.on("GET", "/v1/own/message", r -> list(r, mine(s, "message", r.me()).stream().map(m -> pick(m, "id", "title", "status", "create_time")).collect(Collectors.toList())));
        s.on("GET", "/v1/own/message/count", r -> {
            long n = mine(s, "message", r.me()).stream().filter(m -> i(m, "status") == 0).count();
            return o("data", o("unread", n), "counts", String.valueOf(n));
        });
        s.on("GET", "/v1/own/message/{}", r -> {
            JsonObject m = own(s, "message", r);
            m.addProperty("status", 1);
            return data(pick(m, "id", "title", "text", "create_time"));
        });
        s.on("PUT", "/v1/own/message", r -> { mine(s, "message", r.me()).forEach(m -> m.addProperty("status", 1)); return done(null); });
        s.on("GET", "/v1/own/notification", r -> {
            List<JsonObject> all = mine(s, "notification", r.me());
            int page = r.page();
            List<JsonObject> sub = page <= 0 ? all : all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10));
            return o("code", "success", "counts", sub.size(), "datas", sub.stream().map(m -> o("id", i(m, "id"), "title", s(m, "title"),
                    "status", i(m, "status"), "role", i(m, "role"))).collect(Collectors.toList()));
        });
        s.on("PUT", "/v1/own/notification", r -> { mine(s, "notification", r.me()).forEach(m -> m.addProperty("status", 1)); return done(null); });
        s.on("GET", "/v1/own/notification/{}", r -> {
            JsonObject m = own(s, "notification", r);
            m.addProperty("status", 1);
            return o("code", "success", "data", o("id", i(m, "id"), "title", s(m, "title"), "text", s(m, "text")));
        });
    }

    private static JsonObject own(CourtServer s, String box, Req r) {
        JsonObject u = r.me(), m = s.need(box, r.v(0));
        if (!s(m, "user").equals(s(u, "id"))) throw new Err(404, "消息不存在");
        return m;
    }

    // ------------------------------------------------------------ meetings

    private static int answer(JsonObject m, String uid) {
        JsonObject p = m.getAsJsonObject("participants");
        return p.has(uid) ? p.get(uid).getAsInt() : -1;
    }

    private static boolean over(JsonObject m) { return l(s(m, "time")) < l(now()); }

    private static int status(JsonObject m, String uid) {
        if (s(m, "cancelled").equals("true")) return 3;
        if (over(m)) return 4;
        int a = answer(m, uid);
        return a < 0 ? 1 : a;
    }

    private static void meetings(CourtServer s) {
        s.on("POST", "/v1/meeting", r -> {
            JsonObject u = r.me();
            if (r.p("title").isEmpty()) throw new Err(400, "请填写会议主题");
            if (l(r.p("time")) <= 0) throw new Err(400, "请选择会议时间");
            List<String> people = ids(r.p("participant"));
            if (people.isEmpty()) throw new Err(400, "请选择参会人员");
            JsonObject parts = new JsonObject();
            for (String p : people) parts.addProperty(p, 0);
            JsonObject m = s.add("meeting", o("organiser", s(u, "id"), "title", r.p("title"), "text", r.p("text"), "place", r.p("place"), "time", r.p("time"),
                    "participants", parts, "cancelled", false));
            for (String p : people) s.notify(p, "notification", "会议通知：" + s(m, "title"), s(u, "name") + "邀请您参加会议，地点：" + s(m, "place") + "。");
            return done("会议发布成功");
        });
        s.on("GET", "/v1/meeting", r -> {
            String me = s(r.me(), "id"), type = r.p("type");
            List<JsonObject> l = s.where("meeting", m -> {
                boolean org = s(m, "organiser").equals(me), part = answer(m, me) >= 0, active = !over(m) && !s(m, "cancelled").equals("true");
                switch (type) {
                    case "1": return (org || part) && !active;
                    case "2": return org;
                    case "3": return part && active && answer(m, me) == 0;
                    default: return part && active && answer(m, me) != 2;
                }
            });
            l.sort(Comparator.comparingLong(m -> -l(s(m, "time"))));
            return list(r, l.stream().map(m -> o("id", i(m, "id"), "title", s(m, "title"), "name", s.userName(s(m, "organiser")),
                    "meetingTime", s(m, "time"), "status", status(m, me))).collect(Collectors.toList()));
        });
        s.on("GET", "/v1/meeting/{}", r -> {
            String me = s(r.me(), "id");
            JsonObject m = s.need("meeting", r.v(0)), p = m.getAsJsonObject("participants");
            boolean active = !over(m) && !s(m, "cancelled").equals("true");
            return data(o("id", i(m, "id"), "title", s(m, "title"), "text", s(m, "text"), "meetingTime", s(m, "time"), "place", s(m, "place"),
                    "partner", p.keySet().stream().limit(3).map(s::userName).collect(Collectors.joining("、")), "number", String.valueOf(p.size()),
                    "join", String.valueOf(p.entrySet().stream().filter(e -> e.getValue().getAsInt() == 1).count()), "user", s.userName(s(m, "organiser")),
                    "isOut", over(m) ? "1" : "0", "isCancel", s(m, "cancelled").equals("true") ? "1" : "0",
                    "canJoin", active && answer(m, me) == 0 ? "1" : "0", "status", status(m, me)));
        });
        s.on("PUT", "/v1/meeting/{}", r -> {
            String me = s(r.me(), "id");
            JsonObject m = s.need("meeting", r.v(0));
            if (answer(m, me) < 0) throw new Err(403, "您不是参会人员");
            if (over(m) || s(m, "cancelled").equals("true")) throw new Err(400, "会议已结束或已取消");
            boolean yes = r.p("status").equals("1");
            m.getAsJsonObject("participants").addProperty(me, yes ? 1 : 2);
            return done(yes ? "已确认参加" : "已拒绝参加");
        });
        s.on("GET", "/v1/meeting/{}/partner", r -> {
            r.me();
            JsonObject m = s.need("meeting", r.v(0));
            List<JsonObject> out = new ArrayList<>();
            m.getAsJsonObject("participants").entrySet().forEach(e -> {
                if (!r.p("status").isEmpty() && !String.valueOf(e.getValue().getAsInt()).equals(r.p("status"))) return;
                JsonObject u = s.get("user", e.getKey());
                if (u != null) out.add(o("id", i(u, "id"), "name", s(u, "name"), "admin", s(u, "admin"), "court", s.courtTitle(s(u, "ct_id")), "avatar", s(u, "avatar")));
            });
            return list(r, out);
        });
        s.on("PUT", "/v1/meeting/{}/status", r -> {
            JsonObject u = r.me(), m = s.need("meeting", r.v(0));
            if (!s(m, "organiser").equals(s(u, "id"))) throw new Err(403, "只有发起人可以取消会议");
            m.addProperty("cancelled", true);
            for (String p : m.getAsJsonObject("participants").keySet()) s.notify(p, "notification", "会议取消：" + s(m, "title"), "该会议已取消。");
            return done("会议已取消");
        });
    }

    // ------------------------------------------------------------ internal requests and official documents

    private static JsonObject pending(JsonObject q) {
        for (JsonObject st : objs(q.getAsJsonArray("flow"))) if (i(st, "status") == 0) return st;
        return null;
    }

    private static void requests(CourtServer s) {
        s.on("POST", "/v1/request", r -> {
            JsonObject u = r.me(), w = s.workflow(r.p("type"));
            if (w == null) throw new Err(400, "请选择申请类型");
            if (r.p("title").isEmpty()) throw new Err(400, "请填写标题");
            JsonArray flow = new JsonArray();
            for (String a : strs(w, "approvers")) flow.add(o("judge", a, "status", flow.size() == 0 ? 0 : -1, "reason", "", "update_time", ""));
            JsonObject q = s.add("request", o("user", s(u, "id"), "type", r.p("type"), "dep", s(w, "dep"), "title", r.p("title"), "text", r.p("text"), "status", 0, "flow", flow));
            s.notify(s(pending(q), "judge"), "notification", "待审批：" + s(q, "title"), s(u, "name") + "提交了" + s(w, "name") + "。");
            return done("提交成功");
        });
        s.on("GET", "/v1/request", r -> {
            String me = s(r.me(), "id"), type = r.p("type");
            List<JsonObject> l = s.where("request", q -> (r.p("status").isEmpty() || s(q, "status").equals(r.p("status"))) && kw(r, q, "title")
                    && (type.equals("0") ? s(pending(q), "judge").equals(me)
                    : type.equals("1") ? objs(q.getAsJsonArray("flow")).stream().anyMatch(st -> s(st, "judge").equals(me) && i(st, "status") > 0)
                    : s(q, "user").equals(me)));
            l.sort(Comparator.comparingInt(q -> -i(q, "id")));
            return list(r, l.stream().map(q -> o("id", i(q, "id"), "title", s(q, "title"), "dep", s(q, "dep"), "user", s.userName(s(q, "user")),
                    "create_time", s(q, "create_time"), "status", i(q, "status"))).collect(Collectors.toList()));
        });
        s.on("GET", "/v1/request/{}", r -> {
            r.me();
            JsonObject q = s.need("request", r.v(0)), applicant = s.get("user", s(q, "user"));
            return data(o("id", i(q, "id"), "title", s(q, "title"), "dep", s(q, "dep"), "text", s(q, "text"), "user", s(applicant, "name"),
                    "avatar", s(applicant, "avatar"), "create_time", s(q, "create_time"), "status", i(q, "status"),
                    "flow", objs(q.getAsJsonArray("flow")).stream().map(st -> o("judge", s.userName(s(st, "judge")), "avatar", s(s.get("user", s(st, "judge")), "avatar"),
                            "status", i(st, "status"), "update_time", s(st, "update_time"), "reason", s(st, "reason"))).collect(Collectors.toList())));
        });
        s.on("PUT", "/v1/request/{}", r -> {
            JsonObject u = r.me(), q = s.need("request", r.v(0)), st = pending(q);
            if (st == null || !s(st, "judge").equals(s(u, "id"))) throw new Err(403, "当前不是您的审批环节");
            boolean ok = r.p("status").equals("1");
            st.addProperty("status", ok ? 1 : 2);
            st.addProperty("reason", r.p("reason"));
            st.addProperty("update_time", now());
            JsonObject next = objs(q.getAsJsonArray("flow")).stream().filter(x -> i(x, "status") == -1).findFirst().orElse(null);
            if (!ok) q.addProperty("status", 2);
            else if (next != null) { next.addProperty("status", 0); s.notify(s(next, "judge"), "notification", "待审批：" + s(q, "title"), "有一条申请等待您审批。"); }
            else q.addProperty("status", 1);
            s.notify(s(q, "user"), "notification", "审批进度：" + s(q, "title"), s(u, "name") + (ok ? "已同意" : "已驳回") + "您的申请。");
            return done(ok ? "已同意" : "已驳回");
        });
        s.on("GET", "/v1/offical", r -> {
            String me = s(r.me(), "id"), type = r.p("type");
            List<JsonObject> l = s.where("offical", f -> (r.p("status").isEmpty() || s(f, "status").equals(r.p("status"))) && kw(r, f, "title")
                    && (type.equals("0") ? s(f, "judge").equals(me) && i(f, "status") == 0 : type.equals("1") ? s(f, "judge").equals(me) && i(f, "status") != 0 : s(f, "own").equals(me)));
            l.sort(Comparator.comparingInt(f -> -i(f, "id")));
            return list(r, l.stream().map(f -> o("id", i(f, "id"), "title", s(f, "title"), "dep", s(f, "dep"), "user", s.userName(s(f, type.equals("0") || type.equals("1") ? "own" : "judge")),
                    "create_time", s(f, "create_time"), "status", i(f, "status"))).collect(Collectors.toList()));
        });
        s.on("GET", "/v1/offical/{}", r -> {
            r.me();
            JsonObject f = s.need("offical", r.v(0)), own = s.get("user", s(f, "own")), judge = s.get("user", s(f, "judge"));
            return data(o("id", i(f, "id"), "title", s(f, "title"), "dep", s(f, "dep"), "text", s(f, "text"), "own", s(own, "name"), "own_avatar", s(own, "avatar"),
                    "create_time", s(f, "create_time"), "judge", s(judge, "name"), "judge_avatar", s(judge, "avatar"), "status", i(f, "status"),
                    "update_time", s(f, "update_time"), "reason", s(f, "reason")));
        });
        s.on("PUT", "/v1/offical/{}", r -> {
            JsonObject u = r.me(), f = s.need("offical", r.v(0));
            if (!s(f, "judge").equals(s(u, "id"))) throw new Err(403, "无权审批该公文");
            f.addProperty("status", (int) l(r.p("status")));
            f.addProperty("reason", r.p("reason"));
            f.addProperty("update_time", now());
            s.notify(s(f, "own"), "notification", "公文审批：" + s(f, "title"), s(u, "name") + (r.p("status").equals("1") ? "已同意" : "已退回") + "该公文。");
            return done("审批成功");
        });
    }

    // ------------------------------------------------------------ forum and study

    private static JsonObject author(CourtServer s, JsonObject x) {
        JsonObject u = s.get("user", s(x, "user"));
        JsonObject out = x.deepCopy();
        out.remove("user");
        out.addProperty("name", s(u, "name"));
        out.addProperty("avatar", s(u, "avatar"));
        return out;
    }

    private static void forum(CourtServer s) {
        s.on("GET", "/v1/postings", r -> {
            r.me();
            List<JsonObject> l = s.where("post", p -> r.p("type").isEmpty() || s(p, "type").equals(r.p("type")));
            l.sort(Comparator.comparingInt(p -> -i(p, "id")));
            return list(r, l.stream().map(p -> { JsonObject a = author(s, p); a.remove("text"); return a; }).collect(Collectors.toList()));
        });
        s.on("POST", "/v1/postings", r -> {
            JsonObject u = r.me();
            if (r.p("title").isEmpty()) throw new Err(400, "请填写标题");
            if (s.refList("boards").stream().noneMatch(b -> s(b, "it_id").equals(r.p("type")))) throw new Err(400, "请选择板块");
            s.add("post", o("user", s(u, "id"), "type", r.p("type"), "title", r.p("title"), "text", r.p("text"), "att", r.p("att"), "time", now(), "comments", "0"));
            return done("发布成功");
        });
        s.on("GET", "/v1/postings/{}", r -> { r.me(); return data(author(s, s.need("post", r.v(0)))); });
        s.on("GET", "/v1/comment", r -> {
            r.me();
            List<JsonObject> l = s.where("comment", c -> s(c, "post").equals(r.p("id")));
            l.sort(Comparator.comparingInt(c -> -i(c, "id")));
            return list(r, l.stream().map(c -> author(s, c)).collect(Collectors.toList()));
        });
        s.on("POST", "/v1/comment", r -> {
            JsonObject u = r.me(), p = s.need("post", r.p("id"));
            if (r.p("text").isEmpty()) throw new Err(400, "请输入评论内容");
            s.add("comment", o("user", s(u, "id"), "post", s(p, "id"), "text", r.p("text")));
            p.addProperty("comments", String.valueOf(i(p, "comments") + 1));
            return done(null);
        });
        s.on("GET", "/v1/study", r -> {
            r.me();
            List<JsonObject> l = new ArrayList<>(s.t("study"));
            l.sort(Comparator.comparingInt(x -> -i(x, "id")));
            return list(r, l.stream().map(x -> author(s, x)).collect(Collectors.toList()));
        });
        s.on("POST", "/v1/study", r -> {
            JsonObject u = r.me();
            if (r.p("title").isEmpty()) throw new Err(400, "请填写心得内容");
            s.add("study", o("user", s(u, "id"), "title", r.p("title"), "path", r.p("path")));
            return done("发布成功");
        });
    }

    // ------------------------------------------------------------ attendance

    static long at(String day, String hhmm) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + hhmm).getTime() / 1000; } catch (Exception e) { return 0; }
    }

    static String day(long secs) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000)); }

    private static JsonObject punch(CourtServer s, String uid, String day, boolean make) {
        for (JsonObject p : s.t("punch")) if (s(p, "user").equals(uid) && s(p, "day").equals(day)) return p;
        return make ? s.add("punch", o("user", uid, "day", day, "up", 0, "down", 0, "afterUp", 0, "afterDown", 0, "outside", new JsonArray())) : o("up", 0, "down", 0, "afterUp", 0, "afterDown", 0);
    }

    private static boolean onLeave(CourtServer s, String uid, String day, int half) {
        return s.t("leave").stream().anyMatch(x -> s(x, "user").equals(uid) && s(x, "day").equals(day) && i(x, "half") == half);
    }

    private static double metres(String a, String b) {
        String[] p = a.split(","), q = b.split(",");
        if (p.length < 2 || q.length < 2) return Double.MAX_VALUE;
        double lng1 = Math.toRadians(Double.parseDouble(p[0])), lat1 = Math.toRadians(Double.parseDouble(p[1]));
        double lng2 = Math.toRadians(Double.parseDouble(q[0])), lat2 = Math.toRadians(Double.parseDouble(q[1]));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Per half-day (0 morning, 1 afternoon) of one day: "leave", "missing", or a set of "late"/"early" flags; null when fine or not yet due. */
    private static List<String> judge(CourtServer s, String uid, String day, int half, JsonObject cfg) {
        List<String> out = new ArrayList<>();
        if (onLeave(s, uid, day, half)) { out.add("leave"); return out; }
        JsonObject p = punch(s, uid, day, false);
        long in = l(s(p, half == 0 ? "up" : "afterUp")), outT = l(s(p, half == 0 ? "down" : "afterDown"));
        long start = at(day, s(cfg, half == 0 ? "start" : "afterStart")), end = at(day, s(cfg, half == 0 ? "end" : "afterEnd"));
        boolean due = l(now()) > end;
        if (in == 0 && outT == 0) { if (due) out.add("missing"); return out; }
        if (in > start) out.add("late");
        if (outT != 0 && outT < end) out.add("early");
        if ((in == 0 || outT == 0) && due) out.add("missing");
        return out;
    }

    private static List<String> workdays(String year, String month, String only) {
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) l(year), (int) l(month) - 1, 1);
        int m = c.get(Calendar.MONTH);
        String today = day(l(now()));
        while (c.get(Calendar.MONTH) == m) {
            String d = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            int wd = c.get(Calendar.DAY_OF_WEEK);
            if (wd != Calendar.SATURDAY && wd != Calendar.SUNDAY && d.compareTo(today) <= 0 && (only.isEmpty() || c.get(Calendar.DAY_OF_MONTH) == (int) l(only))) days.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static void attendance(CourtServer s) {
        JsonObject cfg = s.ref.getAsJsonObject("attendance");
        s.on("GET", "/v1/daily/status", r -> {
            String uid = s(r.me(), "id"), today = day(l(now()));
            JsonObject p = punch(s, uid, today, false);
            return data(o("start", at(today, s(cfg, "start")), "end", at(today, s(cfg, "end")), "afterStart", at(today, s(cfg, "afterStart")),
                    "afterEnd", at(today, s(cfg, "afterEnd")), "up", l(s(p, "up")), "down", l(s(p, "down")), "afterUp", l(s(p, "afterUp")),
                    "afterDown", l(s(p, "afterDown")), "le", onLeave(s, uid, today, 0) ? 1 : 0, "afterLe", onLeave(s, uid, today, 1) ? 1 : 0,
                    "point", s(cfg, "point"), "range", cfg.get("range").getAsDouble()));
        });
        s.on("POST", "/v1/daily", r -> {
            String uid = s(r.me(), "id");
            long t = l(now());
            String today = day(t);
            if (r.p("point").isEmpty()) throw new Err(400, "未获取到定位");
            JsonObject p = punch(s, uid, today, true);
            boolean morning = t < (at(today, s(cfg, "end")) + at(today, s(cfg, "afterStart"))) / 2;
            String in = morning ? "up" : "afterUp", out = morning ? "down" : "afterDown";
            String slot = l(s(p, in)) == 0 ? in : out;
            p.addProperty(slot, t);
            if (metres(r.p("point"), s(cfg, "point")) > cfg.get("range").getAsDouble()) p.getAsJsonArray("outside").add(slot);
            return done(null);
        });
        s.on("POST", "/v1/daily/leave", r -> {
            String uid = s(r.me(), "id");
            String start = r.p("date").isEmpty() ? day(l(now())) : r.p("date");
            double days = Double.parseDouble(r.p("days").isEmpty() ? "1" : r.p("days"));
            int type = (int) l(r.p("type"));
            Calendar c = Calendar.getInstance();
            try { c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(start)); } catch (Exception e) { throw new Err(400, "日期格式不正确"); }
            int halves = (int) Math.round(days * 2), half = type == 2 ? 1 : 0;
            for (int k = 0; k < halves; k++) {
                String d = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                if (!onLeave(s, uid, d, half)) s.add("leave", o("user", uid, "day", d, "half", half));
                if (half == 1) c.add(Calendar.DAY_OF_MONTH, 1);
                half = 1 - half;
            }
            return done(null);
        });
        s.on("GET", "/v1/daily", r -> {
            String uid = s(r.me(), "id");
            List<String> late = new ArrayList<>(), early = new ArrayList<>(), missing = new ArrayList<>(), leave = new ArrayList<>(), outside = new ArrayList<>();
            int normal = 0;
            for (String d : workdays(r.p("year"), r.p("month"), "")) {
                boolean ok = true;
                for (int half = 0; half < 2; half++) {
                    String label = d + (half == 0 ? " 上午" : " 下午");
                    List<String> j = judge(s, uid, d, half, cfg);
                    if (j.contains("leave")) leave.add(label);
                    if (j.contains("late")) late.add(label);
                    if (j.contains("early")) early.add(label);
                    if (j.contains("missing")) missing.add(label);
                    ok &= j.isEmpty() || j.contains("leave");
                }
                for (String slot : strs(punch(s, uid, d, false), "outside"))
                    outside.add(d + (slot.startsWith("after") ? " 下午" : " 上午") + (slot.toLowerCase().endsWith("up") ? "上班" : "下班"));
                if (ok && !punch(s, uid, d, false).has("id")) ok = leave.stream().anyMatch(x -> x.startsWith(d));
                if (ok) normal++;
            }
            return data(o("normal", String.valueOf(normal), "bad", String.valueOf(late.size()), "missing", String.valueOf(missing.size()),
                    "leave", String.valueOf(leave.size()), "outside", String.valueOf(outside.size()),
                    "dates", o("late", late, "early", early, "missing", missing, "leave", leave, "outside", outside)));
        });
        s.on("GET", "/v1/daily/statistics", r -> {
            r.me();
            int absent = 0;
            int[][] c = new int[2][3];
            for (JsonObject u : s.where("user", s::staff))
                for (String d : workdays(r.p("year"), r.p("month"), r.p("day"))) {
                    boolean none = true;
                    for (int half = 0; half < 2; half++) {
                        List<String> j = judge(s, s(u, "id"), d, half, cfg);
                        if (j.contains("late")) c[half][0]++;
                        if (j.contains("early")) c[half][1]++;
                        if (j.contains("leave")) c[half][2]++;
                        none &= j.contains("missing") && !j.contains("late") && !j.contains("early");
                    }
                    if (none) absent++;
                }
            return o("code", "success", "data", List.of(o("absenteeism", absent), o("late", c[0][0], "early", c[0][1], "le", c[0][2]),
                    o("late", c[1][0], "early", c[1][1], "le", c[1][2])));
        });
    }
}
