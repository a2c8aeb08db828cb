/* Stands in for the school's back-end (not part of the app): dictionaries, options, campuses, schools and staff look-ups. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Look-up data shared by many screens:
 * <ul>
 * <li>"dataDicts" {id, name, value, category}: getDataDict(category), getDataDictByRes (RES_TYPE);</li>
 * <li>"selectOptions" {category, key, value}: getSelectOption / getSelectOptionWidthOutNullVal,
 * answered as FollowTypeEntity {"followType": {key: value}} (with or without the empty "please
 * choose" entry);</li>
 * <li>"organizations" {id, name, parentId, orgType}: campuses under the staff's institution;</li>
 * <li>"schools" {id, name} and "classSigns" {id, name, schoolId, gradeId};</li>
 * <li>"staff": getUserByOrgIdAndRoleCode, getUsersForCcp, findUsersByCcpAccount;</li>
 * <li>"students": findStudentsByCcpAccount.</li>
 * </ul>
 */
final class Common {

    private Common() {
    }

    static void register(Backend b) {
        Store s = b.store();

        b.list("getDataDict", "dataDicts").eq("category", "category")
                .view((c, o) -> idNameValue(o));
        b.list("getDataDictByRes", "dataDicts").where((c, o) -> "RES_TYPE".equals(Store.str(o, "category")))
                .view((c, o) -> idNameValue(o));

        b.on("getSelectOption", c -> options(s, c.require("selectOptionCategory"), true));
        b.on("getSelectOptionWidthOutNullVal", c -> options(s, c.require("selectOptionCategory"), false));

        // Branch campuses under an organisation (default: the staff's institution).
        b.list("getBrenchCampusByParentOrgId", "organizations")
                .where((c, o) -> "CAMPUS".equals(Store.str(o, "orgType")))
                .where((c, o) -> {
                    String parent = c.get("organizationId");
                    if (parent == null || parent.equals(Store.str(c.staff, "organizationId"))) {
                        parent = Store.str(c.staff, "institutionId");
                    }
                    return parent.equals(Store.str(o, "parentId"));
                })
                .view((c, o) -> idName(o));
        // The campuses the staff may pick: those of the institution for a campus director, else
        // the staff's own campus.
        b.list("getAppCampusByLoginUser", "organizations")
                .where((c, o) -> "CAMPUS".equals(Store.str(o, "orgType")))
                .where((c, o) -> hasRole(c.staff, "CAMPUS_DIRECTOR")
                        ? Store.str(c.staff, "institutionId").equals(Store.str(o, "parentId"))
                        : Store.str(c.staff, "organizationId").equals(Store.str(o, "id")))
                .view((c, o) -> idName(o));

        b.list("getAppStudentSchoolList", "schools")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> idName(o))
                .shape(Reply::page);
        b.list("getAppClassSign4JqGrid", "classSigns")
                .eq("schoolId", "schoolId")
                .eq("gradeId", "gradeId")
                .view((c, o) -> idName(o))
                .shape(Reply::page);

        // Staff of a role in an organisation (default: the staff's own campus).
        b.list("getUserByOrgIdAndRoleCode", "staff")
                .where((c, o) -> c.get("roleCode") == null || hasRole(o, c.get("roleCode")))
                .where((c, o) -> c.get("organizationId") == null
                        || c.get("organizationId").equals(Store.str(o, "organizationId")))
                .view((c, o) -> {
                    JsonObject u = new JsonObject();
                    u.addProperty("userId", Store.str(o, "id"));
                    u.addProperty("name", Store.str(o, "name"));
                    return u;
                });

        // Colleagues for the chat contacts (the staff's institution), optionally by name.
        b.list("getUsersForCcp", "staff")
                .where((c, o) -> Store.str(c.staff, "institutionId").equals(Store.str(o, "institutionId")))
                .contains("userName", "name")
                .view((c, o) -> userInfo(o));
        b.on("findUsersByCcpAccount", c -> {
            JsonObject u = s.find("staff", "ccpAccount", c.require("ccpAccount"));
            if (u == null) {
                throw new Fail("用户不存在");
            }
            return userInfo(u);
        });
        b.on("findStudentsByCcpAccount", c -> {
            JsonObject st = s.find("students", "ccpAccount", c.require("ccpAccount"));
            if (st == null) {
                throw new Fail("学生不存在");
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", Store.str(st, "id"));
            u.addProperty("name", Store.str(st, "name"));
            u.addProperty("ccpAccount", Store.str(st, "ccpAccount"));
            u.addProperty("contact", Store.str(st, "contact"));
            return u;
        });
    }

    static boolean hasRole(JsonObject staff, String role) {
        JsonElement roles = staff.get("userRoleCode");
        if (roles != null && roles.isJsonArray()) {
            for (JsonElement r : roles.getAsJsonArray()) {
                if (role.equals(r.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonObject idName(JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.str(o, "id"));
        r.addProperty("name", Store.str(o, "name"));
        return r;
    }

    static JsonObject idNameValue(JsonObject o) {
        JsonObject r = idName(o);
        r.addProperty("value", Store.str(o, "value"));
        return r;
    }

    static JsonObject userInfo(JsonObject staff) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", Store.str(staff, "id"));
        u.addProperty("name", Store.str(staff, "name"));
        u.addProperty("account", Store.str(staff, "account"));
        u.addProperty("contact", Store.str(staff, "contact"));
        u.addProperty("deptName", Store.str(staff, "deptName"));
        u.addProperty("jobName", Store.str(staff, "jobName"));
        u.addProperty("emailAccount", Store.str(staff, "emailAccount"));
        u.addProperty("ccpAccount", Store.str(staff, "ccpAccount"));
        return u;
    }

    /** FollowTypeEntity: {"followType": {key: value, ...}} of one option category. */
    static JsonObject options(Store s, String category, boolean withEmpty) {
        JsonObject map = new JsonObject();
        if (withEmpty) {
            map.addProperty("", "请选择");
        }
        int n = 0;
        for (JsonObject o : s.list("selectOptions")) {
            if (category.equals(Store.str(o, "category"))) {
                map.addProperty(Store.str(o, "key"), Store.str(o, "value"));
                n++;
            }
        }
        if (n == 0) {
            throw new Fail("未知的选项类别 " + category);
        }
        JsonObject r = Reply.ok();
        r.add("followType", map);
        return r;
    }

    /** The name of a dictionary entry / option / organisation by id, or null. */
    static String nameOf(Store s, String collection, String id) {
        JsonObject o = s.byId(collection, id);
        return o == null ? null : Store.str(o, "name");
    }

    static String optionValue(Store s, String category, String key) {
        for (JsonObject o : s.list("selectOptions")) {
            if (category.equals(Store.str(o, "category")) && key != null && key.equals(Store.str(o, "key"))) {
                return Store.str(o, "value");
            }
        }
        return null;
    }

    static JsonArray ids(String csv) {
        JsonArray a = new JsonArray();
        if (csv != null) {
            for (String p : csv.split(",")) {
                if (!p.trim().isEmpty()) {
                    a.add(p.trim());
                }
            }
        }
        return a;
    }
}
