/*
 * Registers five HomePage routes. Three of them return the FAQ, the feedback types and the contact
 * groups straight from the shared State. The other two store and list the signed-in user's
 * feedback. Feedback is checked in full before a Feedback record is appended, and a record counts
 * as replied only once its reply text is non-blank.
 */
package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Accounts.blank;
import static com.galnonia.sports.stubserver.Call.fail;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.ok;
import static com.galnonia.sports.stubserver.Call.page;
import static com.galnonia.sports.stubserver.Call.str;
import static com.galnonia.sports.stubserver.Call.time;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Help and settings: FAQ, feedback (with up to three pictures) and its replies, contact groups. */
final class Help {
    private final State s;

    Help(State s) { this.s = s; }

    void register(Call.Routes r) {
        r.get("HomePage/GetCommonProblem", this::faq);
        r.get("HomePage/GetProblemType", c -> ok("获取成功", s.feedbackTypes));
        r.post("HomePage/ProblemFeedback", this::feedback);
        r.get("HomePage/GetProblemRecord", this::records);
        r.get("HomePage/ContactUs", this::contacts);
    }

    private Object faq(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Faq f : s.faq) out.add(map("Title", f.q, "Content", f.a));
        return ok("获取成功", out);
    }

    /** Body {problemType[], feedbackContent, feedbackImg[], contact}; stored without a reply. */
    private Object feedback(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        List<String> types = strings(b, "problemType"), images = strings(b, "feedbackImg");
        String content = Accounts.trim(str(b, "feedbackContent")), contact = Accounts.trim(str(b, "contact"));
        if (types.isEmpty()) throw fail("请选择反馈类型");
        for (String t : types) if (!s.feedbackTypes.contains(t)) throw fail("反馈类型不存在：" + t);
        if (blank(content)) throw fail("请输入反馈内容");
        if (content.length() > 200) throw fail("反馈内容不能超过200个字");
        if (blank(contact)) throw fail("请输入联系方式");
        if (images.size() > 3) throw fail("最多上传3张图片");
        for (String img : images) if (!img.matches("https?://\\S+")) throw fail("图片地址无效");
        State.Feedback f = new State.Feedback();
        f.id = State.nextId(s.feedbacks, x -> x.id);
        f.user = u.id;
        f.types = types;
        f.content = content;
        f.contact = contact;
        f.images = images;
        f.time = s.now();
        s.feedbacks.add(f);
        return ok("提交成功，感谢您的反馈", true);
    }

    /** The caller's feedback, newest first; State 0 awaiting a reply, 1 replied. */
    private Object records(Call c) {
        State.User u = c.requireUser();
        List<State.Feedback> list = Shapes.filter(s.feedbacks, f -> f.user == u.id);
        list.sort(Comparator.comparing((State.Feedback f) -> f.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Feedback f : list) {
            boolean replied = !blank(f.reply);
            out.add(map("Title", "【" + String.join("、", f.types) + "】" + f.content, "FeekbackTime", time(f.time),
                    "ReplyContent", replied ? f.reply : null, "State", replied ? 1 : 0, "StateTxt", replied ? "已回复" : "待回复"));
        }
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    private Object contacts(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Contact x : s.contacts) out.add(map("ID", x.id, "Type", x.type, "Name", x.name, "Value", x.value));
        return ok("获取成功", out);
    }

    /** A JSON array of strings (absent or null = empty; anything else is a 400). */
    static List<String> strings(JsonObject b, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return out;
        if (!e.isJsonArray()) throw new Call.Failure(400, "参数格式错误：" + key);
        for (JsonElement x : (JsonArray) e) if (!x.isJsonNull()) out.add(x.getAsString().trim());
        out.removeIf(String::isEmpty);
        return out;
    }
}
