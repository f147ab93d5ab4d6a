// Part of the stand-in for the app's back end (stubs/server): the core area (login, companies, app version
// and its apk, messages, personal centre).
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Core area: login and companies, app version, home banner, unread mark and click statistics,
 * messages, and the personal centre (about us, personal info, phone, passwords, validate codes,
 * shipping addresses, feedback).
 */
public class CoreHandler implements StubServer.Area {

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer s) {
        server = s;
        store = s.getStore();
        s.openRoute("appUser/AppAdminLogin.action", this::login);
        s.route("appUser/AppGetCompanyListByAdminId.action", this::companyList);
        s.route("appUser/AppGetValidateCode.action", this::validateCode);
        s.route("basefileapp/updatePasswordByPhone.action", this::forgetPassword);
        s.route("checkAppVersion.action", this::appVersion);
        s.route("basefileapp/findFirstPagePoster.action", this::banners);
        s.route("appSysReport/saveUseEfficiency.action", this::saveUseEfficiency);
        s.route("basefileapp/weiduxinxi.action", this::unreadMark);
        s.route("basefileapp/messageList.action", this::messageList);
        s.route("basefileapp/markRead.action", this::markRead);
        s.route("basefileapp/deleteCheckedMessages.action", this::deleteMessages);
        s.route("basefileapp/messageDetail.action", this::messageDetail);
        s.route("basefileapp/getAboutUsForGroup.action", this::aboutGroup);
        s.route("basefileapp/getAboutUsForCompanyId.action", this::aboutCompany);
        s.route("basefileapp/iQuestion.action", this::question);
        s.route("basefileapp/questionFeedBack.action", this::feedBack);
        s.route("basefileapp/getPersonalInformationByUserId.action", this::personalInfo);
        s.route("basefileapp/updatePasswordByUserId.action", this::updatePassword);
        s.route("basefileapp/updatePhoneByUserId.action", this::updatePhone);
        s.route("basefileapp/getReceivingAddressListByUserId.action", this::addressList);
        s.route("basefileapp/setReceivingAddressIsDefaultById.action", this::addressDefault);
        s.route("basefileapp/deleteReceivingAddressById.action", this::addressDelete);
        s.route("basefileapp/addReceivingAddress.action", this::addressAdd);
        s.route("basefileapp/updateReceivingAddressById.action", this::addressUpdate);
    }

    private static JsonObject needLogin() {
        return Reply.fail("请先登录");
    }

    // ---- login and companies

    private List<JsonObject> companiesOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement ids = user.get("COMPANY_IDS");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject c = store.first("companies", "COMPANY_ID", id.getAsString());
                if (c != null) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    private JsonArray companyArray(List<JsonObject> companies) {
        JsonArray a = new JsonArray();
        for (JsonObject c : companies) {
            a.add(Reply.pick(c, "COMPANY_NAME", "COMPANY_ID"));
        }
        return a;
    }

    /** One company: "000" (LoginOne); several: "200" (LoginTwo with companyList). */
    private JsonObject login(Request req) {
        String name = req.get("userName");
        JsonObject user = name.isEmpty() ? null : store.first("users", "USERNAME", name);
        if (user == null || !Store.str(user, "PASSWORD").equals(req.get("password"))) {
            return Reply.fail("用户名或密码错误");
        }
        List<JsonObject> companies = companiesOf(user);
        if (companies.isEmpty()) {
            return Reply.fail("该账号未分配公司，请联系管理员");
        }
        String userId = Store.str(user, "ID");
        JsonObject log = new JsonObject();
        log.addProperty("USER_ID", userId);
        log.addProperty("LOGIN_TIME", Reply.now());
        for (String key : new String[]{"modle", "brand", "release", "sdk", "imei", "simSerialNumber", "version"}) {
            log.addProperty(key, req.get(key));
        }
        store.insert("loginLogs", log);

        JsonObject data = Reply.pick(user, "POST", "USER_CODE", "ID", "USERNAME", "DEPARTMENT", "REALNAME");
        JsonObject out;
        if (companies.size() == 1) {
            out = Reply.ok("登录成功");
            data.addProperty("COMPANY_NAME", Store.str(companies.get(0), "COMPANY_NAME"));
            data.addProperty("COMPANY_ID", Store.str(companies.get(0), "COMPANY_ID"));
        } else {
            out = Reply.status("200", "请选择公司");
            data.addProperty("COMPANY_NAME", "");
            data.addProperty("COMPANY_ID", "");
            out.add("companyList", companyArray(companies));
        }
        out.addProperty("token", store.issueToken(userId));
        out.add("data", data);
        return out;
    }

    private JsonObject companyList(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        JsonObject out = Reply.ok();
        out.add("companyList", companyArray(companiesOf(user)));
        return out;
    }

    // ---- validate codes and passwords

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** type "3": forgotten password (the phone must be registered); "4": new phone (must be free). */
    private JsonObject validateCode(Request req) {
        String phone = req.get("phoneNumber");
        String type = req.get("type");
        if (!isPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        JsonObject owner = store.first("users", "PHONE", phone);
        if ("3".equals(type) && owner == null) {
            return Reply.fail("该手机号未注册");
        }
        if ("4".equals(type) && owner != null) {
            return Reply.fail("该手机号已被使用");
        }
        String code = store.randomCode();
        JsonObject row = codeRow(phone, type);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("PHONE", phone);
            row.addProperty("TYPE", type);
            store.insert("validateCodes", row);
        }
        row.addProperty("CODE", code);
        row.addProperty("SEND_TIME", Reply.now());
        JsonObject out = Reply.ok("验证码已发送");
        out.addProperty("code", code);
        return out;
    }

    /** The row holding the last code sent to phone for type, or null. */
    private JsonObject codeRow(String phone, String type) {
        JsonObject row = null;
        for (JsonObject r : store.where("validateCodes", "PHONE", phone)) {
            if (Store.str(r, "TYPE").equals(type)) {
                row = r;
            }
        }
        return row;
    }

    /** Whether code is the last one sent to phone for type ("3" or "4"). */
    private boolean codeSent(String phone, String type, String code) {
        JsonObject row = codeRow(phone, type);
        return row != null && !code.isEmpty() && Store.str(row, "CODE").equals(code);
    }

    private JsonObject forgetPassword(Request req) {
        JsonObject user = store.first("users", "PHONE", req.get("phone"));
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!codeSent(req.get("phone"), "3", req.get("validateCode"))) {
            return Reply.fail("验证码错误");
        }
        if (req.get("newPassword").isEmpty()) {
            return Reply.fail("请输入新密码");
        }
        user.addProperty("PASSWORD", req.get("newPassword"));
        return Reply.ok("密码修改成功");
    }

    private JsonObject updatePassword(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        if (!Store.str(user, "PASSWORD").equals(req.get("oldPassword"))) {
            return Reply.fail("原密码错误");
        }
        if (req.get("newPassword").isEmpty()) {
            return Reply.fail("请输入新密码");
        }
        user.addProperty("PASSWORD", req.get("newPassword"));
        return Reply.ok("密码修改成功");
    }

    private JsonObject updatePhone(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        String phone = req.get("newPhone");
        if (!Store.str(user, "PASSWORD").equals(req.get("password"))) {
            return Reply.fail("密码错误");
        }
        if (!isPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        JsonObject owner = store.first("users", "PHONE", phone);
        if (owner != null && owner != user) {
            return Reply.fail("该手机号已被使用");
        }
        if (!codeSent(phone, "4", req.get("validateCode"))) {
            return Reply.fail("短信验证码错误");
        }
        user.addProperty("PHONE", phone);
        return Reply.ok("手机号修改成功");
    }

    private JsonObject personalInfo(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        JsonObject data = new JsonObject();
        data.addProperty("PHONE", Store.str(user, "PHONE"));
        String address = "";
        for (JsonObject a : store.where("addresses", "USER_ID", Store.str(user, "ID"))) {
            if ("1".equals(Store.str(a, "IS_DEFAULT"))) {
                address = addressText(a);
            }
        }
        data.addProperty("RECEIVING_ADDRESS", address);
        return Reply.ok(data);
    }

    // ---- version, banner, statistics

    private JsonObject appVersion(Request req) {
        JsonObject data = Reply.pick(store.record("appVersion"), "ID", "VERSION", "ANDROID_URL", "IS_UPDATE",
                "REMARK", "FILENAME");
        data.addProperty("ANDROID_URL", server.fileUrl(Store.str(data, "ANDROID_URL")));
        return Reply.ok(data);
    }

    /** Banners for every company plus those of the request's company, by SORT. */
    private JsonObject banners(Request req) {
        String companyId = req.companyId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : store.table("banners")) {
            String c = Store.str(b, "COMPANY_ID");
            if (c.isEmpty() || c.equals(companyId)) {
                JsonObject o = Reply.pick(b, "PICTURE_URL", "ACTION", "SORT");
                o.addProperty("PICTURE_URL", server.imageUrl(Store.str(b, "PICTURE_URL")));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparingInt(o -> Integer.parseInt(Store.str(o, "SORT"))));
        return Reply.ok(Reply.array(rows));
    }

    /** Adds click counts: "useEfficiencyList", a JSON array of {"EVENT_ID","COUNT"} (CountUserClickAPI). */
    private JsonObject saveUseEfficiency(Request req) {
        List<String[]> counts = new ArrayList<>();
        if (!req.get("useEfficiencyList").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(req.get("useEfficiencyList")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                counts.add(new String[]{Store.str(o, "EVENT_ID"), Store.str(o, "COUNT")});
            }
        }
        if (counts.isEmpty()) {
            return Reply.fail("没有统计数据");
        }
        for (String[] c : counts) {
            JsonObject row = null;
            for (JsonObject r : store.where("useEfficiency", "EVENT_ID", c[0])) {
                if (Store.str(r, "USER_ID").equals(req.userId()) && Store.str(r, "COMPANY_ID").equals(req.companyId())) {
                    row = r;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("USER_ID", req.userId());
                row.addProperty("COMPANY_ID", req.companyId());
                row.addProperty("EVENT_ID", c[0]);
                row.addProperty("COUNT", 0);
                store.insert("useEfficiency", row);
            }
            row.addProperty("COUNT", row.get("COUNT").getAsInt() + Integer.parseInt(c[1]));
            row.addProperty("UPDATE_TIME", Reply.now());
        }
        return Reply.ok("保存成功");
    }

    // ---- messages

    /**
     * The user's messages in the company, newest first: USER_ID "" means every user, COMPANY_ID ""
     * every company. Read and deleted state is kept per user in READ_BY / DELETED_BY.
     */
    private List<JsonObject> messagesOf(Request req) {
        String userId = req.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.table("messages")) {
            String to = Store.str(m, "USER_ID");
            String company = Store.str(m, "COMPANY_ID");
            if ((!to.isEmpty() && !to.equals(userId)) || (!company.isEmpty() && !company.equals(req.companyId()))) {
                continue;
            }
            if (!userId.isEmpty() && Store.contains(m, "DELETED_BY", userId)) {
                continue;
            }
            out.add(m);
        }
        out.sort((a, b) -> Store.str(b, "MESSAGE_DATE").compareTo(Store.str(a, "MESSAGE_DATE")));
        return out;
    }

    /** "0" unread, "1" read; nothing is unread for a visitor who is not logged in. */
    private static String flag(JsonObject m, String userId) {
        return userId.isEmpty() || Store.contains(m, "READ_BY", userId) ? "1" : "0";
    }

    private int unreadCount(Request req) {
        int n = 0;
        for (JsonObject m : messagesOf(req)) {
            if ("0".equals(flag(m, req.userId()))) {
                n++;
            }
        }
        return n;
    }

    private JsonObject unreadMark(Request req) {
        JsonObject out = Reply.ok();
        out.addProperty("mark", unreadCount(req) > 0 ? "1" : "0");
        return out;
    }

    private JsonObject messageList(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : messagesOf(req)) {
            JsonObject o = Reply.pick(m, "ID", "TITLE", "MESSAGE_DATE");
            o.addProperty("FLAG", flag(m, req.userId()));
            rows.add(o);
        }
        return Reply.page(rows, req);
    }

    /** Marks the listed messages read (all of them when messageIds is empty); count = still unread. */
    private JsonObject markRead(Request req) {
        if (req.user() == null) {
            return needLogin();
        }
        List<String> ids = req.list("messageIds");
        for (JsonObject m : messagesOf(req)) {
            if (ids.isEmpty() || ids.contains(Store.str(m, "ID"))) {
                Store.addTo(m, "READ_BY", req.userId());
            }
        }
        JsonObject out = Reply.ok("标记成功");
        out.addProperty("count", unreadCount(req));
        return out;
    }

    private JsonObject deleteMessages(Request req) {
        if (req.user() == null) {
            return needLogin();
        }
        List<String> ids = req.list("messageIds");
        if (ids.isEmpty()) {
            return Reply.fail("请选择消息");
        }
        for (JsonObject m : messagesOf(req)) {
            if (ids.contains(Store.str(m, "ID"))) {
                Store.addTo(m, "DELETED_BY", req.userId());
            }
        }
        return Reply.ok("删除成功");
    }

    /** The message, which is then read. */
    private JsonObject messageDetail(Request req) {
        for (JsonObject m : messagesOf(req)) {
            if (Store.str(m, "ID").equals(req.get("messageId"))) {
                if (!req.userId().isEmpty()) {
                    Store.addTo(m, "READ_BY", req.userId());
                }
                return Reply.ok(Reply.pick(m, "ID", "TITLE", "CONTENT", "MESSAGE_DATE"));
            }
        }
        return Reply.fail("消息不存在或已删除");
    }

    // ---- about us and feedback

    private JsonObject about(JsonObject content, JsonObject picture, String contentField, String pictureField) {
        JsonObject data = new JsonObject();
        data.addProperty("CONTENT", Store.str(content, contentField));
        data.addProperty("PICTURE_URL", server.imageUrl(Store.str(picture, pictureField)));
        return Reply.ok(data);
    }

    private JsonObject aboutGroup(Request req) {
        JsonObject group = store.record("aboutGroup");
        return about(group, group, "CONTENT", "PICTURE_URL");
    }

    private JsonObject aboutCompany(Request req) {
        JsonObject company = store.first("companies", "COMPANY_ID", req.companyId());
        if (company == null) {
            return Reply.fail("公司不存在");
        }
        return about(company, company, "ABOUT_CONTENT", "ABOUT_PICTURE");
    }

    /** QUIZ: questions and feedback (questionType "3" with feedBackType such as "101"). */
    private JsonObject question(Request req) {
        if (req.get("questionContent").trim().isEmpty()) {
            return Reply.fail("请输入内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("USER_ID", req.userId());
        row.addProperty("COMPANY_ID", req.companyId());
        row.addProperty("QUESTION_CONTENT", req.get("questionContent"));
        row.addProperty("BREED_TYPE", req.get("breedType"));
        row.addProperty("FEEDBACK_TYPE", req.get("feedBackType"));
        row.addProperty("SOURCE_DOCUMENT_TYPE", req.get("sourceDocumentType"));
        row.addProperty("QUESTION_TYPE", req.get("questionType"));
        row.addProperty("SOURCE_DOCUMENT_NUMBER", req.get("sourceDocumentNumber"));
        row.addProperty("SOURCE_DOCUMENT_ID", req.get("sourceDocumentId"));
        row.addProperty("KNOWLEDGE_TYPE", req.get("knowledgeType"));
        row.addProperty("CREATE_DATE", Reply.now());
        store.insert("questions", row);
        return Reply.ok("提交成功，感谢您的反馈");
    }

    private JsonObject feedBack(Request req) {
        if (req.get("questionDescription").trim().isEmpty()) {
            return Reply.fail("请输入内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("USER_ID", req.userId());
        row.addProperty("COMPANY_ID", req.companyId());
        row.addProperty("QUESTION_CONTENT", req.get("questionDescription"));
        row.addProperty("FEEDBACK_TYPE", req.get("questionTypes"));
        row.addProperty("QUESTION_TYPE", "3");
        row.addProperty("CREATE_DATE", Reply.now());
        store.insert("questions", row);
        return Reply.ok("提交成功，感谢您的反馈");
    }

    // ---- shipping addresses (ID and IS_DEFAULT are numbers, as AddressBean reads them)

    private String areaName(String id) {
        JsonObject a = store.byId("areas", id);
        return a == null ? "" : Store.str(a, "NAME");
    }

    private String addressText(JsonObject a) {
        return areaName(Store.str(a, "PROVINCE_ID")) + areaName(Store.str(a, "CITY_ID"))
                + areaName(Store.str(a, "AREA_ID")) + Store.str(a, "ADDRESS");
    }

    private JsonObject addressOf(Request req) {
        JsonObject a = store.byId("addresses", req.get("id"));
        return a != null && Store.str(a, "USER_ID").equals(req.userId()) ? a : null;
    }

    private void fillAddress(JsonObject a, Request req) {
        a.addProperty("BASE_ARCHIVES_ID", req.get("baseArchivesId"));
        a.addProperty("PROVINCE_ID", req.get("provinceId"));
        a.addProperty("CITY_ID", req.get("cityId"));
        a.addProperty("AREA_ID", req.get("areaId"));
        a.addProperty("ADDRESS", req.get("address"));
    }

    private JsonObject addressList(Request req) {
        if (req.user() == null) {
            return needLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.where("addresses", "USER_ID", req.userId())) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", a.get("ID").getAsInt());
            o.addProperty("RECEIVING_ADDRESS", addressText(a));
            o.addProperty("IS_DEFAULT", a.get("IS_DEFAULT").getAsInt());
            rows.add(o);
        }
        rows.sort((x, y) -> y.get("IS_DEFAULT").getAsInt() - x.get("IS_DEFAULT").getAsInt());
        return Reply.ok(Reply.array(rows));
    }

    private JsonObject addressDefault(Request req) {
        JsonObject address = addressOf(req);
        if (address == null) {
            return Reply.fail("地址不存在");
        }
        for (JsonObject a : store.where("addresses", "USER_ID", req.userId())) {
            a.addProperty("IS_DEFAULT", a == address ? 1 : 0);
        }
        return Reply.ok("设置成功");
    }

    private JsonObject addressDelete(Request req) {
        JsonObject address = addressOf(req);
        if (address == null) {
            return Reply.fail("地址不存在");
        }
        store.table("addresses").remove(address);
        List<JsonObject> rest = store.where("addresses", "USER_ID", req.userId());
        if (address.get("IS_DEFAULT").getAsInt() == 1 && !rest.isEmpty()) {
            rest.get(0).addProperty("IS_DEFAULT", 1);
        }
        return Reply.ok("删除成功");
    }

    private JsonObject addressAdd(Request req) {
        if (req.user() == null) {
            return needLogin();
        }
        if (req.get("address").trim().isEmpty()) {
            return Reply.fail("请输入详细地址");
        }
        JsonObject a = new JsonObject();
        a.addProperty("ID", Integer.parseInt(store.nextId("addresses")));
        a.addProperty("USER_ID", req.userId());
        fillAddress(a, req);
        a.addProperty("IS_DEFAULT", store.where("addresses", "USER_ID", req.userId()).isEmpty() ? 1 : 0);
        store.insert("addresses", a);
        return Reply.ok("添加成功");
    }

    private JsonObject addressUpdate(Request req) {
        JsonObject address = addressOf(req);
        if (address == null) {
            return Reply.fail("地址不存在");
        }
        if (req.get("address").trim().isEmpty()) {
            return Reply.fail("请输入详细地址");
        }
        fillAddress(address, req);
        return Reply.ok("修改成功");
    }
}
