// Stand-in for the court backend's case calls: parties, filing, review, hearings, panel and jurors, fees, service of documents, closing, remote hearing and mediation.
package courtserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static courtserver.CourtServer.*;

final class Cases {
    private Cases() { }

    private static final String[] PARTY_IN = {"userType=uType", "ID_type=type", "sex", "nation", "name", "job", "position", "ID_code=code", "phone",
            "landline", "domicile", "locale_address=localeAddress", "company", "lu_client_name=clientName", "lu_client_phone=clientPhone",
            "express_address=expressAddress", "reference", "email", "zipCode"};
    private static final String[] PARTY_OUT = {"id", "role", "type=userType", "userType", "name", "phone", "ID_type", "sex", "nation", "job", "position",
            "domicile", "locale_address", "ID_code", "company", "landline", "lu_client_name", "lu_client_phone", "reference", "email", "express_address", "zipCode"};
    private static final String[] ROLE_NAMES = {"", "原告", "被告", "第三人", "其他", "补充受送达人", "委托诉讼代理人", "证人", "鉴定人", "勘验人", "翻译人员"};

    // ------------------------------------------------------------ case views

    static List<JsonObject> parties(CourtServer s, JsonObject c, String side) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : strs(c, side)) { JsonObject p = s.get("party", id); if (p != null) l.add(p); }
        return l;
    }

    static String names(List<JsonObject> l) {
        return l.stream().map(p -> s(p, "userType").equals("1") || s(p, "company").isEmpty() ? s(p, "name") : s(p, "company")).collect(Collectors.joining(","));
    }

    static JsonObject hearing(CourtServer s, JsonObject c) {
        return s.t("hearing").stream().filter(h -> s(h, "case").equals(s(c, "id"))).max(Comparator.comparingLong(h -> l(s(h, "time")))).orElse(null);
    }

    static List<JsonObject> fees(CourtServer s, JsonObject c) {
        List<JsonObject> l = s.where("fee", f -> s(f, "case").equals(s(c, "id")));
        for (JsonObject f : l) if (i(f, "status") == 2 && l(s(f, "deadline")) < l(now())) f.addProperty("status", 3);
        l.sort(Comparator.comparingInt(f -> -i(f, "id")));
        return l;
    }

    static JsonObject panel(JsonObject c) {
        if (!c.has("panel")) c.add("panel", o("judge", s(c, "judge"), "aId", new JsonArray(), "cId", new JsonArray(), "labels", new JsonArray()));
        return c.getAsJsonObject("panel");
    }

    static JsonObject jurors(JsonObject c) {
        if (!c.has("jurors")) c.add("jurors", new JsonObject());
        return c.getAsJsonObject("jurors");
    }

    static List<String> acceptedJurors(JsonObject c) {
        return jurors(c).entrySet().stream().filter(e -> e.getValue().getAsInt() == 1).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    static String juryNames(CourtServer s, JsonObject c) { return acceptedJurors(c).stream().map(s::userName).collect(Collectors.joining(",")); }

    /** Assistants (label 1 or 3 and the assistant judge) and clerks (label 2 or 3) as user ids. */
    static List<String> helpers(JsonObject c, boolean clerks) {
        JsonObject p = panel(c);
        List<String> ids = strs(p, "cId"), labels = strs(p, "labels"), out = new ArrayList<>();
        if (!clerks && !s(c, "assistant").isEmpty() && !s(c, "assistant").equals("0")) out.add(s(c, "assistant"));
        for (int k = 0; k < ids.size(); k++) {
            int lb = k < labels.size() ? (int) l(labels.get(k)) : 2;
            if ((clerks ? (lb & 2) : (lb & 1)) != 0 && !out.contains(ids.get(k))) out.add(ids.get(k));
        }
        return out;
    }

    static List<String> staffIds(JsonObject c) {
        Set<String> ids = new LinkedHashSet<>();
        for (String x : List.of(s(c, "judge"), s(panel(c), "judge"))) if (!x.isEmpty() && !x.equals("0")) ids.add(x);
        ids.addAll(strs(panel(c), "aId"));
        ids.addAll(helpers(c, false));
        ids.addAll(helpers(c, true));
        return new ArrayList<>(ids);
    }

    /** Users linked to a party of the case by phone. */
    static List<String> partyUsers(CourtServer s, JsonObject c, String... sides) {
        List<String> out = new ArrayList<>();
        for (String side : sides) for (JsonObject p : parties(s, c, side)) {
            JsonObject u = s.userByPhone(s(p, "phone"));
            if (u != null && !out.contains(s(u, "id"))) out.add(s(u, "id"));
        }
        return out;
    }

    static Set<String> members(CourtServer s, JsonObject c) {
        Set<String> m = new LinkedHashSet<>(staffIds(c));
        for (String k : List.of("creator", "lawyer", "lawyerAccused")) if (!s(c, k).isEmpty()) m.add(s(c, k));
        m.addAll(partyUsers(s, c, "accuser", "accused", "third"));
        m.addAll(acceptedJurors(c));
        return m;
    }

    static boolean onSide(CourtServer s, JsonObject c, JsonObject u, String side) {
        String id = s(u, "id");
        if (side.equals("accuser") && (id.equals(s(c, "lawyer")) || (id.equals(s(c, "creator")) && !s(u, "role").equals("2")))) return true;
        if (side.equals("accused") && id.equals(s(c, "lawyerAccused"))) return true;
        return partyUsers(s, c, side).contains(id);
    }

    static void tell(CourtServer s, JsonObject c, String box, String title, String text) {
        for (String uid : members(s, c)) s.notify(uid, box, title, text);
    }

    static JsonObject item(CourtServer s, JsonObject c) {
        JsonObject h = hearing(s, c);
        List<JsonObject> fees = fees(s, c);
        String deadline = fees.stream().filter(f -> i(f, "status") != 1).map(f -> s(f, "deadline")).findFirst().orElse("0");
        String ct = s(c, "court");
        return o("id", i(c, "id"), "name", s(c, "name"), "case_name", s(c, "name"), "code", s(c, "code"), "type", s.disputeTitle(s(c, "type")),
                "status", i(c, "status"), "deadline", deadline, "court_time", h == null ? "0" : s(h, "time"), "forum", h == null ? "" : s(h, "forum"),
                "evaluate", s(c, "evaluate"), "reason", s(c, "reason"), "jury", juryNames(s, c), "accusedId", String.join(",", strs(c, "accused")),
                "ids", String.join(",", staffIds(c)), "appeal", i(c, "appeal"), "downType", s(c, "downType"),
                "ispayed", !fees.isEmpty() && fees.stream().allMatch(f -> i(f, "status") == 1) ? "1" : "0",
                "accuserName", names(parties(s, c, "accuser")), "accusedName", names(parties(s, c, "accused")), "third", names(parties(s, c, "third")),
                "court", s.courtTitle(ct), "ct_id", ct, "judge", s.userName(s(c, "judge")), "create_time", s(c, "create_time"),
                "registerTime", s(c, "registerTime"), "subject", s(c, "subject"), "fact", s(c, "fact"));
    }

    static JsonObject detail(CourtServer s, JsonObject c) {
        JsonObject d = pick(c, "id", "name", "code", "typId=type", "courtId=court", "registerTime", "auth_code", "subject", "claim", "fact", "indictment",
                "evidence", "service", "reason", "create_time", "downType");
        d.addProperty("status", i(c, "status"));
        d.addProperty("type", s.disputeTitle(s(c, "type")));
        d.addProperty("court", s.courtTitle(s(c, "court")));
        d.addProperty("jury", juryNames(s, c));
        JsonObject h = hearing(s, c);
        d.addProperty("courtTime", h == null ? 0 : l(s(h, "time")));
        d.add("juryList", el(acceptedJurors(c).stream().map(j -> o("id", j, "name", s.userName(j))).collect(Collectors.toList())));
        JsonObject judge = s.get("user", s(c, "judge"));
        d.addProperty("judge", s(judge, "name"));
        d.addProperty("judegeName", s(judge, "name"));
        d.addProperty("judgePhone", s(judge, "phone"));
        for (String side : List.of("accuser", "accused", "third"))
            d.add(side, el(parties(s, c, side).stream().map(p -> pick(p, PARTY_OUT)).collect(Collectors.toList())));
        List<String> as = helpers(c, false), cl = helpers(c, true);
        d.addProperty("Assistant", as.stream().map(s::userName).collect(Collectors.joining(",")));
        d.addProperty("cs_Assistant", String.join(",", as));
        d.addProperty("clerk", cl.stream().map(s::userName).collect(Collectors.joining(",")));
        d.addProperty("cs_clerk", String.join(",", cl));
        d.addProperty("ispayed", s(item(s, c), "ispayed"));
        return data(d);
    }

    static JsonObject caseOf(CourtServer s, String id) {
        JsonObject c = s.get("case", id);
        if (c == null) throw new Err(404, "案件不存在");
        return c;
    }

    static JsonObject staffOnly(Req r) {
        JsonObject u = r.me();
        if (!r.s.staff(u)) throw new Err(403, "无权操作");
        return u;
    }

    private static void fill(CourtServer s, JsonObject c, Req r) {
        put(c, r, "subject", "claim", "fact", "evidence", "indictment", "court", "type", "service");
        for (String side : List.of("accuser", "accused", "third")) if (r.has(side)) c.add(side, el(ids(r.p(side))));
        if (strs(c, "accuser").isEmpty() || strs(c, "accused").isEmpty()) throw new Err(400, "请添加原告和被告信息");
        if (s.courtTitle(s(c, "court")).isEmpty()) throw new Err(400, "请选择法院");
        if (s.disputeTitle(s(c, "type")).isEmpty()) throw new Err(400, "请选择案由");
        for (String side : List.of("accuser", "accused", "third")) for (JsonObject p : parties(s, c, side)) {
            p.addProperty("case", s(c, "id"));
            if (!side.equals("accused") || s(p, "role").isEmpty()) p.addProperty("role", side.equals("accuser") ? "1" : side.equals("accused") ? "2" : "3");
        }
        c.addProperty("name", names(parties(s, c, "accuser")) + "诉" + names(parties(s, c, "accused")) + s.disputeTitle(s(c, "type")));
    }

    private static JsonObject newCase(CourtServer s, Req r, JsonObject u, int status) {
        JsonObject c = o("creator", s(u, "id"), "status", status, "evaluate", "0", "appeal", 0, "downType", "", "reason", "", "code", "", "judge", "",
                "registerTime", "", "auth_code", UUID.randomUUID().toString().substring(0, 6).toUpperCase());
        if (s(u, "role").equals("2")) c.addProperty("lawyer", s(u, "id"));
        s.add("case", c);
        try { fill(s, c, r); } catch (Err e) { s.t("case").remove(c); throw e; }
        return c;
    }

    private static List<JsonObject> page(Req r, List<JsonObject> cases, CourtServer s) {
        cases.sort(Comparator.comparingInt(c -> -i(c, "id")));
        return cases.stream().filter(c -> kw(r, c, "name", "code")).map(c -> item(s, c)).collect(Collectors.toList());
    }

    static boolean statusIs(Req r, JsonObject c) {
        String st = r.p("status");
        return st.isEmpty() || st.equals("9") || s(c, "status").equals(st);
    }

    // ------------------------------------------------------------ documents

    static JsonObject docItem(CourtServer s, JsonObject d) {
        return o("id", i(d, "id"), "title", s(d, "title"), "code", s(caseOf(s, s(d, "case")), "code"), "status", i(d, "status"),
                "update_time", s(d, "update_time"), "create_time", s(d, "create_time"), "name", s(d, "userName"), "role", s(d, "role"));
    }

    static List<JsonObject> docs(CourtServer s, Req r, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> l = s.where("doc", d -> p.test(d) && (r.p("status").isEmpty() || s(d, "status").equals(r.p("status")))
                && (r.p("caseId").isEmpty() || s(d, "case").equals(r.p("caseId"))) && (r.p("csId").isEmpty() || s(d, "case").equals(r.p("csId"))));
        l.sort(Comparator.comparingInt(d -> -i(d, "id")));
        return l;
    }

    static boolean mine(CourtServer s, JsonObject d, JsonObject u) {
        if (s(d, "kind").equals("staff")) return s(d, "recipient").equals(s(u, "id"));
        JsonObject p = s.get("party", s(d, "recipient"));
        return p != null && s(p, "phone").equals(s(u, "phone"));
    }

    static boolean lawyerDoc(CourtServer s, JsonObject d, JsonObject u, String type) {
        JsonObject c = s.get("case", s(d, "case"));
        if (c == null || !s(d, "kind").equals("party")) return false;
        boolean accused = type.equals("accused");
        String role = s(s.get("party", s(d, "recipient")), "role");
        return s(c, accused ? "lawyerAccused" : "lawyer").equals(s(u, "id")) && role.equals(accused ? "2" : "1");
    }

    static JsonObject deliver(CourtServer s, JsonObject task, JsonObject draft, String kind, String recipient) {
        JsonObject c = caseOf(s, s(task, "case"));
        String role, name;
        if (kind.equals("party")) {
            JsonObject p = s.need("party", recipient);
            role = s(p, "role");
            name = s(p, "name");
            JsonObject u = s.userByPhone(s(p, "phone"));
            if (u != null) s.notify(s(u, "id"), "notification", "文书送达：" + s(draft, "title"), "您有一份来自" + s(c, "name") + "的文书待签收。");
        } else {
            role = helpers(c, true).contains(recipient) ? "clerk" : "assistant";
            name = s.userName(recipient);
            s.notify(recipient, "notification", "文书送达：" + s(draft, "title"), s(c, "name") + "有新的送达文书。");
        }
        return s.add("doc", o("task", s(task, "id"), "case", s(c, "id"), "kind", kind, "recipient", recipient, "role", role, "userName", name,
                "title", s(draft, "title"), "text", s(draft, "text"), "status", 2, "update_time", now()));
    }

    static JsonObject docDetail(CourtServer s, JsonObject d) {
        JsonObject c = caseOf(s, s(d, "case"));
        JsonObject out = pick(d, "id", "title", "text", "update_time", "role", "userName", "create_time");
        out.addProperty("status", i(d, "status"));
        out.addProperty("name", s(c, "name"));
        out.addProperty("code", s(c, "code"));
        out.addProperty("time", s(d, "create_time"));
        out.add("users", el(List.of(o("id", s(d, "recipient"), "name", s(d, "userName"), "role", (int) l(s(d, "role"))))));
        return data(out);
    }

    static JsonObject ownDoc(Req r, boolean lawyer) {
        JsonObject u = r.me(), d = r.s.need("doc", r.v(0));
        if (!mine(r.s, d, u) && !(lawyer && (lawyerDoc(r.s, d, u, "accuser") || lawyerDoc(r.s, d, u, "accused")))) throw new Err(404, "文书不存在");
        return docDetail(r.s, d);
    }

    static String fillIn(String tpl, Map<String, String> vals) {
        for (Map.Entry<String, String> e : vals.entrySet()) tpl = tpl.replace("{" + e.getKey() + "}", e.getValue());
        return tpl;
    }

    // ------------------------------------------------------------ routes

    static void routes(CourtServer s) {
        // parties
        s.on("POST", "/v1/accuser", r -> party(r, "1"));
        s.on("POST", "/v1/accused", r -> party(r, r.p("role").isEmpty() ? "2" : r.p("role")));
        s.on("PUT", "/v1/user/{}", r -> {
            r.me();
            JsonObject p = s.need("party", r.v(0));
            put(p, r, PARTY_IN);
            String role = r.p("role");
            if (!role.isEmpty()) p.addProperty("role", role.equals("原告") ? "1" : role.equals("被告") ? "2" : role.equals("第三人") ? "3" : role);
            return done(null);
        });
        s.on("DELETE", "/v1/user/{}", r -> {
            r.me();
            JsonObject p = s.need("party", r.v(0));
            s.t("party").remove(p);
            for (JsonObject c : s.t("case")) for (String side : List.of("accuser", "accused", "third")) {
                List<String> l = strs(c, side);
                if (l.remove(s(p, "id"))) c.add(side, el(l));
            }
            return done(null);
        });
        s.on("GET", "/v1/own/user/{}", r -> {
            r.me();
            return data(pick(s.need("party", r.v(0)), PARTY_OUT));
        });

        // filing and review
        s.on("POST", "/v1/case", r -> {
            JsonObject u = r.me(), c = newCase(s, r, u, 1);
            for (JsonObject j : s.where("user", x -> "true".equals(s(x, "judge"))))
                s.notify(s(j, "id"), "notification", "新的立案申请", s(c, "name") + "等待审核。");
            return done(null);
        });
        s.on("PUT", "/v1/case/{}", r -> {
            JsonObject u = r.me(), c = caseOf(s, r.v(0));
            if (!s(c, "creator").equals(s(u, "id"))) throw new Err(403, "无权操作");
            fill(s, c, r);
            c.addProperty("status", 1);
            c.addProperty("reason", "");
            return done("提交成功，请等待审核");
        });
        s.on("POST", "/v1/offline/case", r -> {
            JsonObject u = staffOnly(r), c = newCase(s, r, u, 2);
            c.addProperty("code", r.p("code"));
            c.addProperty("judge", r.p("judge").isEmpty() ? s(u, "id") : r.p("judge"));
            c.addProperty("registerTime", now());
            for (String j : ids(r.p("jury"))) jurors(c).addProperty(j, 1);
            return done(null);
        });
        s.on("GET", "/v1/case", r -> {
            staffOnly(r);
            String st = r.p("status").isEmpty() ? "1" : r.p("status");
            return list(r, page(r, s.where("case", c -> s(c, "status").equals(st)), s));
        });
        s.on("GET", "/v1/case/{}", r -> { staffOnly(r); return detail(s, caseOf(s, r.v(0))); });
        s.on("GET", "/v1/case/free/{}", r -> { r.me(); return detail(s, caseOf(s, r.v(0))); });
        s.on("GET", "/v1/judge/case/{}", r -> { staffOnly(r); return detail(s, caseOf(s, r.v(0))); });
        s.on("GET", "/v1/own/case/{}", r -> {
            JsonObject u = r.me(), c = caseOf(s, r.v(0));
            if (!s.staff(u) && !members(s, c).contains(s(u, "id"))) throw new Err(404, "案件不存在");
            return detail(s, c);
        });
        s.on("PUT", "/v1/case/{}/status", r -> {
            JsonObject u = staffOnly(r), c = caseOf(s, r.v(0));
            if (r.p("status").equals("2")) {
                if (r.p("code").isEmpty()) throw new Err(400, "请填写案号");
                c.addProperty("status", 2);
                c.addProperty("code", r.p("code"));
                c.addProperty("judge", r.p("judge").isEmpty() ? s(u, "id") : r.p("judge"));
                c.addProperty("assistant", r.p("assistant"));
                if (!r.p("name").isEmpty()) c.addProperty("name", r.p("name"));
                if (!r.p("subject").isEmpty()) c.addProperty("subject", r.p("subject"));
                c.addProperty("registerTime", now());
                c.addProperty("reason", "");
                panel(c).addProperty("judge", s(c, "judge"));
                tell(s, c, "message", "立案成功", s(c, "name") + "已立案，案号" + s(c, "code") + "。");
            } else {
                c.addProperty("status", 0);
                c.addProperty("reason", r.p("reason"));
                tell(s, c, "message", "立案被退回", s(c, "name") + "未通过立案审核：" + r.p("reason"));
            }
            return done(null);
        });
        s.on("GET", "/v1/own/case", r -> {
            JsonObject u = r.me();
            String type = r.p("type");
            List<JsonObject> l = s.where("case", c -> statusIs(r, c) && (type.isEmpty()
                    ? s(c, "creator").equals(s(u, "id")) || s(c, "lawyer").equals(s(u, "id")) : onSide(s, c, u, type)));
            List<JsonObject> items = page(r, l, s);
            JsonObject out = list(r, items);
            List<String> mineAccused = new ArrayList<>();
            for (JsonObject p : s.t("party")) if (s(p, "phone").equals(s(u, "phone")) && s(p, "role").equals("2")) mineAccused.add(s(p, "id"));
            out.add("accusedid", el(mineAccused));
            return out;
        });
        s.on("GET", "/v1/judge/case", r -> {
            JsonObject u = staffOnly(r);
            List<JsonObject> l = s.where("case", c -> statusIs(r, c) && i(c, "status") >= 2 && staffIds(c).contains(s(u, "id")));
            if (r.has("isCount")) {
                l.sort(Comparator.comparingInt(c -> -i(c, "id")));
                List<JsonObject> items = l.stream().map(c -> item(s, c)).collect(Collectors.toList());
                return o("datas", items, "counts", String.valueOf(items.size()));
            }
            return list(r, page(r, l, s));
        });
        s.on("GET", "/v1/lawyer/case", r -> {
            r.me();
            return detail(s, s.t("case").stream().filter(c -> s(c, "auth_code").equalsIgnoreCase(r.p("code"))).findFirst()
                    .orElseThrow(() -> new Err(404, "邀请码无效")));
        });
        s.on("PUT", "/v1/case/lawyer", r -> {
            JsonObject u = r.me();
            if (!s(u, "role").equals("2")) throw new Err(403, "仅律师可代理案件");
            JsonObject c = s.t("case").stream().filter(x -> s(x, "auth_code").equalsIgnoreCase(r.p("code"))).findFirst().orElseThrow(() -> new Err(404, "邀请码无效"));
            if (s(c, "lawyer").equals(s(u, "id")) || s(c, "lawyerAccused").equals(s(u, "id"))) throw new Err(400, "您已代理该案件");
            c.addProperty("lawyerAccused", s(u, "id"));
            return done(null);
        });
        s.on("PUT", "/v1/case/{}/appeal", r -> {
            staffOnly(r);
            caseOf(s, r.v(0)).addProperty("appeal", (int) l(r.p("status")));
            return done("操作成功");
        });
        s.on("PUT", "/v1/case/state/{}", r -> {
            staffOnly(r);
            JsonObject c = caseOf(s, r.v(0));
            c.addProperty("status", 3);
            c.addProperty("downType", r.p("type"));
            c.add("judgment", o("title", r.p("title"), "text", r.p("text")));
            c.addProperty("closeTime", now());
            tell(s, c, "message", "案件已结案", s(c, "name") + "已结案，请查看裁判文书。");
            return done("结案成功");
        });
        s.on("GET", "/v1/case/delivery", r -> delivery(r, true));
        s.on("GET", "/v1/own/case/delivery", r -> delivery(r, false));

        // hearings
        s.on("GET", "/v1/case/notice", r -> {
            List<JsonObject> hs = new ArrayList<>(s.t("hearing"));
            hs.sort(Comparator.comparingLong(h -> -l(s(h, "time"))));
            if (!r.p("caseId").isEmpty()) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject h : hs) {
                    if (!s(h, "case").equals(r.p("caseId"))) continue;
                    JsonObject it = item(s, caseOf(s, s(h, "case")));
                    it.addProperty("id", i(h, "id"));
                    it.addProperty("court_time", s(h, "time"));
                    it.addProperty("forum", s(h, "forum"));
                    it.addProperty("fId", s(h, "fId"));
                    it.addProperty("create_time", s(h, "create_time"));
                    it.addProperty("status", l(s(h, "time")) > l(now()) ? 1 : 0);
                    out.add(it);
                }
                return list(r, out);
            }
            List<JsonObject> out = new ArrayList<>();
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JsonObject h : hs) {
                JsonObject c = caseOf(s, s(h, "case"));
                if (!kw(r, c, "name", "code")) continue;
                String when = f.format(new java.util.Date(l(s(h, "time")) * 1000));
                out.add(o("id", i(h, "id"), "title", s(c, "name"), "time", when, "content", "本院定于" + when + "在" + s(h, "forum") + "公开开庭审理"
                        + s(c, "name") + "一案，案号" + s(c, "code") + "。"));
            }
            return list(r, out);
        });
        s.on("POST", "/v1/case/{}/notice", r -> {
            staffOnly(r);
            JsonObject c = caseOf(s, r.v(0));
            if (l(r.p("time")) <= 0) throw new Err(400, "请选择开庭时间");
            s.add("hearing", o("case", s(c, "id"), "time", r.p("time"), "fId", r.p("fId"), "forum", s.forumTitle(r.p("fId")), "isSms", r.p("isSms")));
            tell(s, c, "notification", "开庭通知", s(c, "name") + "定于" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(l(r.p("time")) * 1000))
                    + "在" + s.forumTitle(r.p("fId")) + "开庭。");
            return done("开庭排期成功");
        });
        s.on("PUT", "/v1/case/notice/{}", r -> {
            staffOnly(r);
            JsonObject h = s.need("hearing", r.v(0));
            if (r.has("time")) h.addProperty("time", r.p("time"));
            if (r.has("fId")) { h.addProperty("fId", r.p("fId")); h.addProperty("forum", s.forumTitle(r.p("fId"))); }
            tell(s, caseOf(s, s(h, "case")), "notification", "开庭时间变更", s(caseOf(s, s(h, "case")), "name") + "的开庭安排已变更。");
            return done("修改成功");
        });

        // jurors and the collegial panel
        s.on("GET", "/v1/jury", r -> list(r, s.where("user", u -> s(u, "role").equals("4")).stream().map(s::staffItem).collect(Collectors.toList())));
        s.on("GET", "/v1/jury/{}", r -> {
            JsonObject u = s.get("user", r.v(0));
            if (u == null || !s(u, "role").equals("4")) throw new Err(404, "陪审员不存在");
            JsonObject d = pick(u, "id", "code", "name", "age", "phone", "mail", "intro", "avatar", "job");
            List<JsonObject> ev = new ArrayList<>();
            for (JsonObject c : s.t("case")) {
                List<JsonObject> rs = s.where("rating", x -> s(x, "juror").equals(s(u, "id")) && s(x, "case").equals(s(c, "id")));
                if (rs.isEmpty()) continue;
                ev.add(o("title", s(c, "name"), "times", s.where("hearing", h -> s(h, "case").equals(s(c, "id"))).size(), "intro", s(c, "fact"),
                        "person_evaluate", avg(rs, "person"), "judge_evaluate", avg(rs, "judge")));
            }
            d.add("evaluate", el(ev));
            return data(d);
        });
        s.on("GET", "/v1/jury/case", r -> {
            JsonObject u = r.user();
            String type = r.p("type");
            List<JsonObject> l;
            if (!type.isEmpty() || !r.p("role").isEmpty()) {
                JsonObject me = r.me();
                int want = type.equals("cs_user_jury_list") ? 0 : 1;
                l = s.where("case", c -> jurors(c).has(s(me, "id")) && jurors(c).get(s(me, "id")).getAsInt() == want && (!type.isEmpty() || statusIs(r, c)));
            } else {
                l = s.where("case", c -> !acceptedJurors(c).isEmpty() && hearing(s, c) != null);
            }
            return list(r, page(r, l, s));
        });
        s.on("PUT", "/v1/case/{}/jury/status", r -> {
            JsonObject u = r.me(), c = caseOf(s, r.v(0));
            if (!jurors(c).has(s(u, "id"))) throw new Err(403, "您未被邀请参加该案审理");
            boolean yes = r.p("status").equals("1");
            jurors(c).addProperty(s(u, "id"), yes ? 1 : 2);
            s.notify(s(c, "judge"), "notification", "陪审员回复", s(u, "name") + (yes ? "已确认参加" : "已拒绝参加") + s(c, "name") + "的审理。");
            return done(yes ? "已确认参加" : "已拒绝参加");
        });
        s.on("POST", "/v1/case/{}/jury", r -> {
            r.me();
            JsonObject c = caseOf(s, r.v(0));
            if (ids(r.p("id")).isEmpty()) throw new Err(400, "请选择陪审员");
            c.add("proposed", el(ids(r.p("id"))));
            return done(null);
        });
        s.on("GET", "/v1/case/{}/jury", r -> {
            r.me();
            JsonObject c = caseOf(s, r.v(0));
            return o("datas", o("jury", strs(c, "proposed").stream().map(x -> o("id", (int) l(x))).collect(Collectors.toList())));
        });
        s.on("PUT", "/v1/case/{}/jury", r -> {
            staffOnly(r);
            JsonObject c = caseOf(s, r.v(0)), p = panel(c);
            if (r.has("judge")) p.addProperty("judge", r.p("judge"));
            if (r.has("aId")) p.add("aId", el(ids(r.p("aId"))));
            if (r.has("cId")) { p.add("cId", el(ids(r.p("cId")))); p.add("labels", el(ids(r.p("labels")))); }
            if (r.has("jId")) {
                List<String> want = ids(r.p("jId"));
                JsonObject js = jurors(c);
                for (String k : new ArrayList<>(js.keySet())) if (!want.contains(k)) js.remove(k);
                for (String j : want) if (!js.has(j)) {
                    js.addProperty(j, 0);
                    s.notify(j, "notification", "陪审邀请", "您被邀请参加" + s(c, "name") + "的审理，请确认。");
                }
            }
            return done(null);
        });
        s.on("GET", "/v1/case/{}/collegial_panel", r -> {
            r.me();
            JsonObject c = caseOf(s, r.v(0)), p = panel(c);
            String jid = s(p, "judge").isEmpty() || s(p, "judge").equals("0") ? s(c, "judge") : s(p, "judge");
            JsonObject judge = jid.isEmpty() ? null : member(s, jid, "审判长", 0);
            List<JsonObject> clerks = new ArrayList<>();
            List<String> cIds = strs(p, "cId"), labels = strs(p, "labels");
            for (int k = 0; k < cIds.size(); k++) clerks.add(member(s, cIds.get(k), "书记员", k < labels.size() ? (int) l(labels.get(k)) : 2));
            if (cIds.isEmpty() && !s(c, "assistant").isEmpty() && !s(c, "assistant").equals("0")) clerks.add(member(s, s(c, "assistant"), "法官助理", 1));
            return o("datas", o("judge", judge,
                    "assistant", strs(p, "aId").stream().map(x -> member(s, x, "审判员", 0)).collect(Collectors.toList()),
                    "clerk", clerks,
                    "jury", jurors(c).entrySet().stream().filter(e -> e.getValue().getAsInt() != 2).map(e -> member(s, e.getKey(), "人民陪审员", 0)).collect(Collectors.toList())));
        });
        s.on("GET", "/v1/own/case/jury", r -> {
            JsonObject u = r.me();
            return list(r, page(r, s.where("case", c -> (s(c, "creator").equals(s(u, "id")) || onSide(s, c, u, "accuser"))
                    && i(c, "status") >= 1 && i(c, "status") <= 2 && strs(c, "proposed").isEmpty() && jurors(c).size() == 0), s));
        });
        s.on("GET", "/v1/jury/user", r -> ratable(r, false));
        s.on("GET", "/v1/jury/judge", r -> ratable(r, true));
        s.on("PUT", "/v1/jury/judge", r -> {
            JsonObject u = r.me(), c = caseOf(s, r.p("id"));
            boolean judge = s.staff(u);
            for (String j : acceptedJurors(c)) s.add("rating", o("juror", j, "case", s(c, "id"), "by", s(u, "id"), "who", judge ? "judge" : "person", "value", r.p("evaluate")));
            if (judge) c.addProperty("judgeEvaluate", r.p("evaluate")); else c.addProperty("evaluate", r.p("evaluate"));
            return done("评价成功");
        });

        // service of documents
        s.on("GET", "/v1/document", r -> list(r, s.refList("deliveryTemplates").stream().map(x -> pick(x, "id", "title")).collect(Collectors.toList())));
        s.on("GET", "/v1/document/{}", r -> {
            JsonObject tpl = s.refItem("deliveryTemplates", r.v(0));
            JsonObject c = r.p("csId").isEmpty() ? null : caseOf(s, r.p("csId"));
            tpl.addProperty("text", fillIn(s(tpl, "text"), Map.of("code", s(c, "code"), "case", s(c, "name"), "names", r.p("names"), "address", r.p("address"))));
            return data(tpl);
        });
        s.on("POST", "/v1/task/document", r -> {
            staffOnly(r);
            caseOf(s, r.p("csId"));
            return data(o("id", i(s.add("draft", o("case", r.p("csId"), "title", r.p("title"), "text", r.p("text"))), "id")));
        });
        s.on("GET", "/v1/task/document", r -> {
            staffOnly(r);
            List<JsonObject> l = s.where("draft", d -> s(d, "case").equals(r.p("caseId"))).stream().map(d -> o("id", i(d, "id"), "title", s(d, "title"))).collect(Collectors.toList());
            return o("code", "success", "counts", l.size(), "data", l);
        });
        s.on("GET", "/v1/task/document/{}", r -> { staffOnly(r); return data(pick(s.need("draft", r.v(0)), "id", "title", "text")); });
        s.on("PUT", "/v1/task/document/{}", r -> {
            staffOnly(r);
            put(s.need("draft", r.v(0)), r, "title", "text");
            return done(null);
        });
        s.on("DELETE", "/v1/task/document/{}", r -> {
            staffOnly(r);
            s.t("draft").remove(s.need("draft", r.v(0)));
            return done(null);
        });
        s.on("POST", "/v1/task", r -> {
            JsonObject u = staffOnly(r), c = caseOf(s, r.p("csId"));
            List<String> atts = ids(r.p("attId")), users = ids(r.p("user")), staff = ids(r.p("csUser"));
            if (atts.isEmpty()) throw new Err(400, "请添加送达文书");
            if (users.isEmpty() && staff.isEmpty()) throw new Err(400, "请选择受送达人");
            JsonObject task = s.add("task", o("case", s(c, "id"), "creator", s(u, "id"), "atts", el(atts), "users", el(users), "csUsers", el(staff), "isSms", r.p("isSms")));
            for (String a : atts) {
                JsonObject d = s.need("draft", a);
                for (String p : users) deliver(s, task, d, "party", p);
                for (String p : staff) deliver(s, task, d, "staff", p);
            }
            return done(null);
        });
        s.on("GET", "/v1/task", r -> {
            JsonObject u = staffOnly(r);
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> tasks = s.where("task", t -> s(t, "creator").equals(s(u, "id")) || staffIds(caseOf(s, s(t, "case"))).contains(s(u, "id")));
            tasks.sort(Comparator.comparingInt(t -> -i(t, "id")));
            for (JsonObject t : tasks) {
                JsonObject c = caseOf(s, s(t, "case"));
                List<JsonObject> ds = s.where("doc", d -> s(d, "task").equals(s(t, "id")));
                out.add(o("id", i(t, "id"), "case_name", s(c, "name"), "code", s(c, "code"), "create_time", s(t, "create_time"),
                        "name", ds.stream().map(d -> s(d, "userName")).distinct().collect(Collectors.joining(",")),
                        "type", ds.stream().map(d -> s(d, "title")).distinct().collect(Collectors.joining(",")), "judge", s.userName(s(c, "judge"))));
            }
            return list(r, out);
        });
        s.on("POST", "/v1/task/user", r -> {
            staffOnly(r);
            JsonObject task = s.need("task", r.p("taskId"));
            s.need("party", r.p("pId"));
            for (String a : strs(task, "atts")) { JsonObject d = s.get("draft", a); if (d != null) deliver(s, task, d, "party", r.p("pId")); }
            List<String> users = strs(task, "users");
            users.add(r.p("pId"));
            task.add("users", el(users));
            return done("补发成功");
        });
        s.on("GET", "/v1/own/delivery/document", r -> {
            JsonObject u = staffOnly(r);
            if (r.has("taskId") || r.has("role")) {
                List<JsonObject> ds = s.where("doc", d -> (r.p("caseId").isEmpty() || s(d, "case").equals(r.p("caseId")))
                        && (r.p("taskId").isEmpty() || s(d, "task").equals(r.p("taskId"))));
                Map<String, List<JsonObject>> g = new LinkedHashMap<>();
                for (String k : List.of("accuser", "accused", "other", "Assiants", "clerks")) g.put(k, new ArrayList<>());
                List<JsonObject> users = new ArrayList<>();
                Set<String> seen = new LinkedHashSet<>();
                for (JsonObject d : ds) {
                    String role = s(d, "role"), k = s(d, "kind").equals("staff") ? (role.equals("clerk") ? "clerks" : "Assiants")
                            : role.equals("1") ? "accuser" : role.equals("2") ? "accused" : "other";
                    g.get(k).add(docItem(s, d));
                    if (s(d, "kind").equals("party") && seen.add(s(d, "recipient")))
                        users.add(o("id", s(d, "recipient"), "name", s(d, "userName"), "role", (int) l(role)));
                }
                JsonObject data = o("users", users);
                g.forEach((k, v) -> data.add(k, el(v)));
                return o("data", data, "datas", new JsonArray(), "counts", String.valueOf(ds.size()));
            }
            List<JsonObject> l = docs(s, r, d -> r.has("caseId") && staffIds(caseOf(s, s(d, "case"))).contains(s(u, "id")) || s(s.get("task", s(d, "task")), "creator").equals(s(u, "id")));
            return list(r, l.stream().map(d -> docItem(s, d)).collect(Collectors.toList()));
        });
        s.on("GET", "/v1/own/delivery/document/{}", r -> { staffOnly(r); return docDetail(s, s.need("doc", r.v(0))); });
        s.on("PUT", "/v1/own/delivery/document/{}", r -> {
            staffOnly(r);
            JsonObject d = s.need("doc", r.v(0));
            put(d, r, "title", "text");
            d.addProperty("update_time", now());
            return done("修改成功");
        });
        s.on("POST", "/v1/delivery/document/notice", r -> {
            staffOnly(r);
            JsonObject d = s.need("doc", r.p("dId"));
            if (s(d, "kind").equals("staff")) s.notify(s(d, "recipient"), "notification", "文书提醒：" + s(d, "title"), "请及时查看送达文书。");
            else { JsonObject u = s.userByPhone(s(s.get("party", s(d, "recipient")), "phone")); if (u != null) s.notify(s(u, "id"), "notification", "文书提醒：" + s(d, "title"), "您有一份文书待签收，请及时查看。"); }
            return done("已重新提醒受送达人");
        });
        s.on("GET", "/v1/own/document", r -> {
            JsonObject u = r.me();
            boolean staff = r.p("role").equals("4") || r.p("role").equals("5");
            List<JsonObject> l = docs(s, r, d -> mine(s, d, u) && s(d, "kind").equals(staff ? "staff" : "party"));
            int unsigned = (int) s.t("doc").stream().filter(d -> mine(s, d, u) && i(d, "status") == 2).count();
            return list(r, l.stream().map(d -> docItem(s, d)).collect(Collectors.toList()), unsigned);
        });
        s.on("GET", "/v1/own/document/{}", r -> ownDoc(r, false));
        s.on("PUT", "/v1/own/document/{}", r -> {
            JsonObject u = r.me(), d = s.need("doc", r.v(0));
            if (!mine(s, d, u)) throw new Err(404, "文书不存在");
            d.addProperty("status", 1);
            d.addProperty("update_time", now());
            JsonObject receipt = o();
            put(receipt, r, "name", "card_type", "code", "address", "phone", "zipCode", "other", "elec", "elecValue", "pic", "sign");
            d.add("receipt", receipt);
            u.addProperty("signature", "1");
            return done("签收成功");
        });
        s.on("GET", "/v1/own/lawyer/document", r -> {
            JsonObject u = r.me();
            String type = r.p("type").isEmpty() ? "accuser" : r.p("type");
            List<JsonObject> l = docs(s, r, d -> lawyerDoc(s, d, u, type));
            return list(r, l.stream().map(d -> docItem(s, d)).collect(Collectors.toList()), (int) l.stream().filter(d -> i(d, "status") == 2).count());
        });
        s.on("GET", "/v1/own/lawyer/document/{}", r -> ownDoc(r, true));
        s.on("POST", "/v1/signature", r -> {
            r.me();
            JsonObject d = s.need("doc", r.p("id")), c = caseOf(s, s(d, "case"));
            String html = "<html><head><meta charset=\"utf-8\"><title>送达回证</title></head><body><h3>送达回证</h3><p>案号：" + s(c, "code") + "</p><p>案由：" + s(c, "name")
                    + "</p><p>送达文书：" + s(d, "title") + "</p><p>受送达人：" + s(d, "userName") + "</p><p>状态：" + (i(d, "status") == 1 ? "已签收" : "未签收") + "</p>"
                    + s(d, "text") + "</body></html>";
            String path = "upload/receipt_" + s(d, "id") + ".html";
            s.files.put(path, html.getBytes(StandardCharsets.UTF_8));
            return data(o("path", "/" + path, "title", s(d, "title")));
        });
        s.on("GET", "/v1/judgement/{}", r -> {
            r.me();
            JsonObject c = caseOf(s, r.v(0));
            if (c.has("judgment")) return data(c.getAsJsonObject("judgment").deepCopy());
            JsonObject tpl = s.ref.getAsJsonObject("judgementTemplate");
            return data(o("title", s(tpl, "title"), "text", fillIn(s(tpl, "text"), Map.of("code", s(c, "code"), "accuser", names(parties(s, c, "accuser")),
                    "accused", names(parties(s, c, "accused")), "type", s.disputeTitle(s(c, "type"))))));
        });
        s.on("PUT", "/v1/own/judgement/{}", r -> {
            JsonObject u = r.me(), c = caseOf(s, r.v(0));
            u.addProperty("signature", "1");
            List<String> got = strs(c, "judgmentReceived");
            if (!got.contains(s(u, "id"))) got.add(s(u, "id"));
            c.add("judgmentReceived", el(got));
            return o("code", "success", "data", o(), "message", "签收成功");
        });
        s.on("GET", "/v1/case/judgement/{}", r -> {
            JsonObject u = r.me(), c = caseOf(s, r.v(0));
            String text = c.has("judgment") ? s(c.getAsJsonObject("judgment"), "text") : "";
            if (!text.isEmpty() && !s.staff(u) && !s(u, "signature").equals("1")) return o("code", "user_forbidden", "data", o("text", ""));
            return o("code", "success", "data", o("title", c.has("judgment") ? s(c.getAsJsonObject("judgment"), "title") : "", "text", text));
        });

        // fees and payment
        s.on("POST", "/v1/fee", r -> {
            staffOnly(r);
            JsonObject c = caseOf(s, r.p("id"));
            if (l(r.p("fee")) <= 0 && !r.p("fee").matches("\\d+(\\.\\d+)?")) throw new Err(400, "请输入正确的金额");
            s.add("fee", o("case", s(c, "id"), "fee", r.p("fee"), "deadline", String.valueOf(l(now()) + Math.max(1, l(r.p("deadline"))) * 86400), "status", 2, "img", "", "reason", ""));
            tell(s, c, "message", "缴费通知", s(c, "name") + "需交纳诉讼费" + r.p("fee") + "元，请在期限内交纳。");
            return done(null);
        });
        s.on("PUT", "/v1/fee/{}", r -> {
            staffOnly(r);
            JsonObject f = s.need("fee", r.v(0));
            if (r.has("fee")) f.addProperty("fee", r.p("fee"));
            if (r.has("deadline")) f.addProperty("deadline", String.valueOf(l(now()) + Math.max(1, l(r.p("deadline"))) * 86400));
            if (i(f, "status") == 3) f.addProperty("status", 2);
            return done("修改成功");
        });
        s.on("GET", "/v1/judge/fee", r -> {
            staffOnly(r);
            return list(r, fees(s, caseOf(s, r.p("csId"))).stream().map(f -> pick(f, "id", "fee", "status", "deadline", "create_time", "img", "reason")).collect(Collectors.toList()));
        });
        s.on("GET", "/v1/own/fee", r -> {
            JsonObject u = r.me();
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> cases = s.where("case", c -> (s(c, "creator").equals(s(u, "id")) || onSide(s, c, u, "accuser")) && kw(r, c, "name", "code"));
            for (JsonObject c : cases) for (JsonObject f : fees(s, c)) {
                JsonObject h = hearing(s, c);
                JsonObject it = pick(f, "id", "fee", "status", "deadline", "img", "reason", "create_time");
                it.addProperty("name", s(c, "name"));
                it.addProperty("code", s(c, "code"));
                it.addProperty("court_time", h == null ? "0" : s(h, "time"));
                out.add(it);
            }
            out.sort(Comparator.comparingInt(x -> -i(x, "id")));
            return list(r, out);
        });
        s.on("POST", "/v1/order/ali/{}", r -> {
            JsonObject f = payable(r);
            String order = "JX" + s(f, "id") + now();
            // Alipay's app payment expects an order string that the merchant's server has signed,
            // with sign and sign_type fields. This one has neither, and the fee's status is left
            // as it was.
            return data(o("sign", "app_id=court&method=alipay.trade.app.pay&out_trade_no=" + order + "&total_amount=" + s(f, "fee") + "&subject=诉讼费"));
        });
        s.on("POST", "/v1/order/wechat/{}", r -> {
            JsonObject f = payable(r);
            String order = "WX" + s(f, "id") + now();
            // A WeChat prepayid comes from WeChat's unified order call. Here it is built locally
            // from the fee id and the time, sign is computed locally from it and the fee, and the
            // fee's status is left as it was.
            return data(o("prepayid", order, "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", now(), "sign", md5(order + s(f, "fee"))));
        });
        s.on("POST", "/v1/order/offline/{}", r -> voucher(r));
        s.on("PUT", "/v1/order/offline/{}", r -> voucher(r));
        // The court's review of a voucher (its admin panel, not the app): status 1 accepts it, 5 rejects it with a reason.
        s.on("PUT", "/v1/order/offline/{}/review", r -> {
            staffOnly(r);
            JsonObject f = s.need("fee", r.v(0));
            if (i(f, "status") != 4) throw new Err(400, "该凭证不在审核中");
            f.addProperty("status", r.p("status").equals("1") ? 1 : 5);
            f.addProperty("reason", r.p("status").equals("1") ? "" : r.p("reason"));
            return done(null);
        });

        // remote hearing and mediation
        s.on("POST", "/v1/case/{}/live", r -> {
            staffOnly(r);
            JsonObject c = caseOf(s, r.v(0));
            c.addProperty("live", true);
            tell(s, c, "notification", "远程开庭", s(c, "name") + "的远程庭审已开始，请进入庭审。");
            return done(null);
        });
        s.on("GET", "/v1/case/{}/live", r -> { r.me(); return data(o("channel_exist", s(caseOf(s, r.v(0)), "live").equals("true"))); });
        s.on("PUT", "/v1/case/{}/live", r -> { staffOnly(r); caseOf(s, r.v(0)).addProperty("live", false); return done(null); });
        s.on("GET", "/v1/adjust/{}/member", r -> {
            r.me();
            JsonObject c = caseOf(s, r.v(0));
            List<JsonObject> out = new ArrayList<>();
            for (String side : List.of("accuser", "accused", "third"))
                for (JsonObject p : parties(s, c, side)) out.add(o("id", s.userByPhone(s(p, "phone")) != null ? i(s.userByPhone(s(p, "phone")), "id") : i(p, "id"), "name", s(p, "name"), "role", ROLE_NAMES[Math.min(10, (int) l(s(p, "role")))], "avatar", s(s.userByPhone(s(p, "phone")), "avatar"), "phone", s(p, "phone")));
            for (String uid : staffIds(c)) { JsonObject u = s.get("user", uid); if (u != null) out.add(o("id", i(u, "id"), "name", s(u, "name"), "role", s(u, "job"), "avatar", s(u, "avatar"), "phone", s(u, "phone"))); }
            return list(r, out);
        });
        s.on("POST", "/v1/adjust/{}/live", r -> {
            staffOnly(r);
            JsonObject c = caseOf(s, r.v(0));
            c.addProperty("adjustLive", true);
            if (!c.has("adjustTime")) c.addProperty("adjustTime", now());
            for (String phone : ids(r.p("member"))) { JsonObject u = s.userByPhone(phone); if (u != null) s.notify(s(u, "id"), "notification", "在线调解", s(c, "name") + "的在线调解已开始，请进入调解室。"); }
            return done(null);
        });
        s.on("GET", "/v1/adjust/{}/live", r -> { r.me(); return data(o("channel_exist", s(caseOf(s, r.v(0)), "adjustLive").equals("true"))); });
        s.on("PUT", "/v1/adjust/{}/live", r -> { staffOnly(r); caseOf(s, r.v(0)).addProperty("adjustLive", false); return done(null); });
        s.on("GET", "/v1/jduge/case/adjust", r -> {
            JsonObject u = staffOnly(r);
            return list(r, mediations(s, u, s.where("case", c -> c.has("adjustTime") && staffIds(c).contains(s(u, "id")))));
        });
        s.on("GET", "/v1/user/case/adjust", r -> {
            JsonObject u = r.me();
            return list(r, mediations(s, u, s.where("case", c -> c.has("adjustTime") && members(s, c).contains(s(u, "id")))));
        });
        s.on("GET", "/v1/case/adjust/{}", r -> {
            JsonObject u = r.me(), c = caseOf(s, r.v(0));
            boolean doc = s(c, "downType").equals("2") && c.has("judgment");
            return data(o("id", i(c, "id"), "isJump", doc ? 1 : 0, "isSign", strs(c, "adjustSigned").contains(s(u, "id")) ? 1 : 0,
                    "title", doc ? s(c.getAsJsonObject("judgment"), "title") : "", "text", doc ? s(c.getAsJsonObject("judgment"), "text") : ""));
        });
        s.on("POST", "/v1/case/adjust/{}", r -> {
            JsonObject u = r.me(), c = caseOf(s, r.v(0));
            List<String> signed = strs(c, "adjustSigned");
            if (!signed.contains(s(u, "id"))) signed.add(s(u, "id"));
            c.add("adjustSigned", el(signed));
            u.addProperty("signature", "1");
            return done("签名成功");
        });
    }

    private static JsonObject party(Req r, String role) {
        JsonObject u = r.me(), p = o("owner", s(u, "id"), "role", role, "case", "");
        put(p, r, PARTY_IN);
        if (s(p, "name").isEmpty()) throw new Err(400, "请填写姓名或名称");
        for (String k : PARTY_OUT) if (!p.has(k.split("=")[0])) p.addProperty(k.split("=")[0], "");
        r.s.add("party", p);
        return data(o("id", s(p, "id")));
    }

    private static JsonObject member(CourtServer s, String id, String role, int label) {
        JsonObject u = s.get("user", id);
        return o("id", (int) l(id), "name", s(u, "name"), "role", role, "label", label);
    }

    private static float avg(List<JsonObject> rs, String who) {
        double v = rs.stream().filter(x -> s(x, "who").equals(who)).mapToDouble(x -> l(s(x, "value"))).average().orElse(0);
        return (float) v;
    }

    private static JsonObject ratable(Req r, boolean judge) {
        JsonObject u = judge ? staffOnly(r) : r.me();
        CourtServer s = r.s;
        List<JsonObject> l = s.where("case", c -> i(c, "status") == 3 && !acceptedJurors(c).isEmpty()
                && (judge ? staffIds(c).contains(s(u, "id")) && s(c, "judgeEvaluate").isEmpty() : onSide(s, c, u, "accuser") && s(c, "evaluate").equals("0")));
        return list(r, l.stream().map(c -> o("id", i(c, "id"), "csName", s(c, "name"), "csCode", s(c, "code"), "name", juryNames(s, c),
                "code", acceptedJurors(c).stream().map(j -> s(s.get("user", j), "code")).collect(Collectors.joining(",")))).collect(Collectors.toList()));
    }

    private static List<JsonObject> mediations(CourtServer s, JsonObject u, List<JsonObject> cases) {
        cases.sort(Comparator.<JsonObject>comparingLong(c -> -l(s(c, "adjustTime"))).thenComparingInt(c -> -i(c, "id")));
        return cases.stream().map(c -> o("id", i(c, "id"), "name", s(c, "name"), "code", s(c, "code"), "create_time", s(c, "adjustTime"),
                "isSign", strs(c, "adjustSigned").contains(s(u, "id")) ? 1 : 0)).collect(Collectors.toList());
    }

    private static JsonObject payable(Req r) {
        r.me();
        JsonObject f = r.s.need("fee", r.v(0));
        fees(r.s, caseOf(r.s, s(f, "case")));
        if (i(f, "status") == 1) throw new Err(400, "该费用已缴纳");
        if (i(f, "status") == 3) throw new Err(400, "已超过缴费期限");
        return f;
    }

    /** An offline payment voucher: stored as submitted (4), for the court's review. */
    private static JsonObject voucher(Req r) {
        JsonObject f = payable(r);
        if (r.p("img").isEmpty()) throw new Err(400, "请上传缴费凭证");
        f.addProperty("img", r.p("img"));
        f.addProperty("status", 4);
        f.addProperty("reason", "");
        return done("凭证已提交");
    }

    private static JsonObject delivery(Req r, boolean supervise) {
        JsonObject u = r.me();
        CourtServer s = r.s;
        List<JsonObject> scope = s.where("case", c -> i(c, "status") >= 2
                && (r.p("year").isEmpty() || year(s(c, "registerTime").isEmpty() ? s(c, "create_time") : s(c, "registerTime")).equals(r.p("year")))
                && (supervise ? r.p("judge").isEmpty() || s(c, "judge").equals(r.p("judge")) : staffIds(c).contains(s(u, "id")) || members(s, c).contains(s(u, "id"))));
        Map<String, int[]> times = new LinkedHashMap<>();
        for (JsonObject c : scope) times.computeIfAbsent(s(c, "status") + "/" + (i(c, "status") == 3 ? s(c, "downType") : "0"), k -> new int[1])[0]++;
        List<JsonObject> tl = new ArrayList<>();
        times.forEach((k, v) -> tl.add(o("times", v[0], "cs_status", (int) l(k.split("/")[0]), "cs_down_type", (int) l(k.split("/")[1]))));
        List<JsonObject> picked = scope.stream().filter(c -> (r.p("status").isEmpty() || s(c, "status").equals(r.p("status")))
                && (!r.p("status").equals("3") || r.p("type").isEmpty() || s(c, "downType").equals(r.p("type"))))
                .sorted(Comparator.comparingInt(c -> -i(c, "id"))).map(c -> o("id", i(c, "id"), "name", s(c, "name"), "code", s(c, "code"), "status", i(c, "status"))).collect(Collectors.toList());
        int page = r.page();
        List<JsonObject> sub = page <= 0 ? picked : picked.subList(Math.min(picked.size(), (page - 1) * 10), Math.min(picked.size(), page * 10));
        return o("code", "success", "data", o("list", new ArrayList<>(sub), "times", tl));
    }

    private static String year(String secs) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(l(secs) * 1000);
        return String.valueOf(cal.get(Calendar.YEAR));
    }
}
