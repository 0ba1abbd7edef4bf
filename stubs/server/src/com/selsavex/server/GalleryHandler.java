// Part of the stand-in server for the app's backend: picture gallery, owner diaries, guides by stage and the strategy page.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Pictures (api/meitu/MeituApi): GET picture/{single,multi,3d}/category answers
 * {label_category_list} of the kind; POST picture/{kind}/search {page_index, page_size, label_list?}
 * answers {records, total_records} of the stored "pictures" of that kind carrying every label sent
 * (matched by id); GET picture/{id} answers the set with its imgList and the caller's collect state;
 * GET picture/free-number answers {free_number}. POST collect/status {entity_type, entity_id} reads
 * the collects ArticleHandler's POST collect / collect/cancel keep (state "articleActs").
 * Diaries (network/diary/DiaryModel): GET diary/category, POST diary/search {label_list
 * [{label_id, category_id}], area?, page_*} answers {records, totalRecords}; POST diary/detail {id}
 * answers {diary} with its sections and the template its author picked.
 * Guides (api/raiders/RaidersApi): GET strategy/category answers {raidersStageList}; GET
 * strategy/category/detail?id answers the category's {specialList, videoList, note}, made from the
 * stored specials, videos and post (forum "posts") that the category names; POST
 * strategy/article/search {catid, page_*} answers {articleList, total_records}.
 * GET decoration/treasure?id (the strategy page) answers {title, categoryList}.
 */
class GalleryHandler {

    private static final String[] KINDS = {"single", "multi", "3d"};
    private static final String IMG = "http://127.0.0.1:8080/static/pic/";

    private final Store store;

    GalleryHandler(Store store) {
        this.store = store;
        seed();
    }

    void register(StandInServer server) {
        for (String kind : KINDS) {
            server.route("GET", "picture/" + kind + "/category",
                    request -> Reply.ok("label_category_list", categories("pictureCategories", kind)));
            server.route("POST", "picture/" + kind + "/search", request -> searchPictures(request, kind));
        }
        server.route("GET", "picture/free-number", this::freeNumber);
        server.route("GET", "picture/{id}", this::pictureDetail);
        server.route("POST", "collect/status", this::collectStatus);
        server.route("GET", "diary/category",
                request -> Reply.ok("label_category_list", categories("diaryCategories", null)));
        server.route("POST", "diary/search", this::searchDiaries);
        server.route("POST", "diary/detail", this::diaryDetail);
        server.route("GET", "strategy/category", request -> Reply.ok("raidersStageList", store.list("strategyStages").deepCopy()));
        server.route("GET", "strategy/category/detail", this::strategyCategory);
        server.route("POST", "strategy/article/search", this::strategyArticles);
        server.route("GET", "decoration/treasure", this::treasure);
    }

    private JsonArray categories(String list, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list(list)) {
            JsonObject c = e.getAsJsonObject();
            if (kind == null || kind.equals(Store.text(c, "kind"))) {
                JsonObject copy = c.deepCopy();
                copy.remove("kind");
                out.add(copy);
            }
        }
        return out;
    }

    /** Every label of the filter (objects with "id" or "label_id") is among the item's "labels". */
    private static boolean hasLabels(JsonObject item, JsonElement filter) {
        if (filter == null || !filter.isJsonArray()) {
            return true;
        }
        for (JsonElement f : filter.getAsJsonArray()) {
            JsonObject label = f.getAsJsonObject();
            String id = label.has("label_id") ? Store.text(label, "label_id") : Store.text(label, "id");
            boolean found = false;
            for (JsonElement l : item.has("labels") ? item.getAsJsonArray("labels") : new JsonArray()) {
                found |= l.getAsString().equals(id);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    private Object searchPictures(Request request, String kind) {
        JsonArray matching = new JsonArray();
        for (JsonElement e : store.list("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (kind.equals(Store.text(p, "kind")) && hasLabels(p, request.body().get("label_list"))) {
                matching.add(without(p, "kind", "labels", "imgList", "description"));
            }
        }
        JsonObject fields = new JsonObject();
        fields.add("records", Store.page(matching, request.intParam("page_index", 0), request.intParam("page_size", 10), 0));
        fields.addProperty("total_records", matching.size());
        return Reply.ok(fields);
    }

    private boolean collected(Request request, String type, String id) {
        String me = store.sessionUser(request.sessionId());
        JsonObject acts = me == null ? null : store.state("articleActs").getAsJsonObject(me);
        JsonObject collects = acts == null ? null : acts.getAsJsonObject("collects");
        return collects != null && collects.has(type + ":" + id);
    }

    private Object pictureDetail(Request request) {
        JsonObject p = store.find("pictures", "id", request.pathParam("id"));
        if (p == null) {
            return Reply.error(404, "no picture " + request.pathParam("id"));
        }
        JsonObject fields = new JsonObject();
        fields.add("title", p.get("title"));
        fields.add("description", p.get("description"));
        fields.add("url", p.get("link"));
        fields.add("thumb", p.get("thumb"));
        JsonArray images = p.has("imgList") ? p.getAsJsonArray("imgList") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement url : images) {
            JsonObject img = new JsonObject();
            img.add("url", url);
            list.add(img);
        }
        fields.addProperty("imgNum", images.size());
        fields.add("imgList", list);
        fields.addProperty("hasCollected", collected(request, "3d".equals(Store.text(p, "kind")) ? "2" : "15", Store.text(p, "id"))
                || collected(request, "2", Store.text(p, "id")));
        return Reply.ok(fields);
    }

    private Object freeNumber(Request request) {
        JsonObject fields = new JsonObject();
        fields.addProperty("free_number", store.setting("designFreeNumber", 32));
        return Reply.ok(fields);
    }

    private Object collectStatus(Request request) {
        if (store.sessionUser(request.sessionId()) == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("hasCollected", collected(request, request.param("entity_type", "1"), request.param("entity_id")));
        return Reply.ok(fields);
    }

    private Object searchDiaries(Request request) {
        String area = request.param("area");
        JsonArray matching = new JsonArray();
        for (JsonElement e : store.list("diaries")) {
            JsonObject d = e.getAsJsonObject();
            if (hasLabels(d, request.body().get("label_list")) && (area == null || area.equals(Store.text(d, "area")))) {
                matching.add(without(d, "labels", "diarySectionList", "city", "style", "template", "userIdentity", "fansCount"));
            }
        }
        JsonObject fields = new JsonObject();
        fields.add("records", Store.page(matching, request.intParam("page_index", 0), request.intParam("page_size", 10), 0));
        fields.addProperty("totalRecords", matching.size());
        return Reply.ok(fields);
    }

    private Object diaryDetail(Request request) {
        JsonObject d = store.find("diaries", "id", request.param("id"));
        if (d == null) {
            return Reply.error(404, "no diary " + request.param("id"));
        }
        JsonObject diary = without(d, "labels");
        diary.add("nickName", d.get("nickname"));
        return Reply.ok("diary", diary);
    }

    private Object strategyCategory(Request request) {
        JsonObject c = store.find("strategyCategories", "id", request.param("id"));
        if (c == null) {
            return Reply.error(404, "no category " + request.param("id"));
        }
        JsonObject fields = new JsonObject();
        JsonArray specials = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("specials")) {
            JsonObject s = store.find("specials", "id", id.getAsString());
            if (s != null) {
                JsonObject special = pick(s, "id", "img");
                special.addProperty("link", "http://m.news.example/special/" + id.getAsString() + ".html");
                specials.add(special);
            }
        }
        fields.add("specialList", specials);
        JsonArray videos = new JsonArray();
        JsonObject v = store.find("videos", "id", Store.text(c, "video"));
        if (v != null) {
            videos.add(pick(v, "id", "title", "img=cover_img"));
        }
        fields.add("videoList", videos);
        JsonObject p = store.find("posts", "id", Store.text(c, "note"));
        if (p != null) {
            JsonObject note = pick(p, "id", "title", "img=userAvatar");
            note.addProperty("commentCount", ForumHandler.commentCount(store, Store.text(p, "id")));
            fields.add("note", note);
        }
        return Reply.ok(fields);
    }

    /** A new object of the given fields of o, each "name" or "name=o's field". */
    private static JsonObject pick(JsonObject o, String... names) {
        JsonObject out = new JsonObject();
        for (String name : names) {
            String[] n = name.split("=");
            out.add(n[0], o.get(n[n.length - 1]));
        }
        return out;
    }

    private Object strategyArticles(Request request) {
        String category = request.param("catid");
        JsonArray matching = new JsonArray();
        for (JsonElement e : store.list("strategyArticles")) {
            JsonObject a = e.getAsJsonObject();
            if (category != null && category.equals(Store.text(a, "catid"))) {
                matching.add(without(a, "catid"));
            }
        }
        JsonObject fields = new JsonObject();
        fields.add("articleList", Store.page(matching, request.intParam("page_index", 0), request.intParam("page_size", 10), 0));
        fields.addProperty("total_records", matching.size());
        return Reply.ok(fields);
    }

    private Object treasure(Request request) {
        JsonObject t = store.find("treasures", "id", request.param("id"));
        if (t == null) {
            return Reply.error(404, "no strategy " + request.param("id"));
        }
        return Reply.ok(without(t, "id"));
    }

    /** The gallery's records, unless the data file has its own. */
    private void seed() {
        add("pictureCategories", "["
                + "{kind:'single',id:'c1',name:'空间',labelList:[{id:'l1',name:'客厅'},{id:'l2',name:'卧室'}]},"
                + "{kind:'single',id:'c2',name:'颜色',labelList:[{id:'l3',name:'白色'},{id:'l4',name:'原木色'}]},"
                + "{kind:'multi',id:'c3',name:'风格',labelList:[{id:'l5',name:'北欧'},{id:'l6',name:'现代'}]},"
                + "{kind:'3d',id:'c4',name:'户型',labelList:[{id:'l7',name:'两居'},{id:'l8',name:'三居'}]}]");
        add("pictures", "["
                + "{kind:'single',id:'s1',title:'白色客厅',thumb:'" + IMG + "s1.jpg',img_url:'" + IMG + "s1.jpg',img_info:'600,400',labels:['l1','l3'],imgList:['" + IMG + "s1.jpg']},"
                + "{kind:'single',id:'s2',title:'原木卧室',thumb:'" + IMG + "s2.jpg',img_url:'" + IMG + "s2.jpg',img_info:'400,600',labels:['l2','l4'],imgList:['" + IMG + "s2.jpg']},"
                + "{kind:'single',id:'s3',title:'白色卧室',thumb:'" + IMG + "s3.jpg',img_url:'" + IMG + "s3.jpg',img_info:'600,600',labels:['l2','l3'],imgList:['" + IMG + "s3.jpg']},"
                + "{kind:'multi',id:'p1',title:'奶油风卧室',description:'八张奶油风',thumb:'" + IMG + "p1s.jpg',img_num:3,link:'http://m.decor.example/pic/p1.html',labels:['l6'],imgList:['" + IMG + "p1a.jpg','" + IMG + "p1b.jpg','" + IMG + "p1c.jpg']},"
                + "{kind:'multi',id:'p2',title:'开放式厨房',description:'北欧厨房',thumb:'" + IMG + "p2s.jpg',img_num:2,link:'http://m.decor.example/pic/p2.html',labels:['l5'],imgList:['" + IMG + "p2a.jpg','" + IMG + "p2b.jpg']},"
                + "{kind:'3d',id:'t1',title:'两居三维全景',thumb:'" + IMG + "t1.jpg',url:'http://m.decor.example/3d/t1.html',layout:'两居',area:'80㎡',genre:'现代',design_name:'设计师甲',labels:['l7']},"
                + "{kind:'3d',id:'t2',title:'三居三维全景',thumb:'" + IMG + "t2.jpg',url:'http://m.decor.example/3d/t2.html',layout:'三居',area:'120㎡',genre:'北欧',design_name:'设计师乙',labels:['l8']}]");
        add("diaryCategories", "["
                + "{id:'dc1',name:'风格',labelList:[{id:'dl1',name:'北欧'},{id:'dl2',name:'现代'}]},"
                + "{id:'dc2',name:'面积',labelList:[{id:'dl3',name:'75㎡'},{id:'dl4',name:'110㎡'}]},"
                + "{id:'dc3',name:'户型',labelList:[{id:'dl5',name:'两居室'},{id:'dl6',name:'三居室'}]}]");
        add("diaries", "["
                + "{id:'d1',title:'我家老房改造日记',coverUrl:'http://127.0.0.1:8080/static/diary/d1.jpg',avatar:'',nickname:'小林',area:'75㎡',budget:'12万',houseType:'两居室',city:'上海',style:'北欧',labels:['dl1','dl5'],"
                + "diarySectionList:[{content:'拆旧第一天，墙面全部铲掉。',picUrl:'http://127.0.0.1:8080/static/diary/d1a.jpg',imgWidth:600,imgHeight:400,labelNames:'拆改',status:1}]},"
                + "{id:'d2',title:'三居室现代风装修全记录',coverUrl:'http://127.0.0.1:8080/static/diary/d2.jpg',avatar:'',nickname:'阿杰',area:'110㎡',budget:'25万',houseType:'三居室',city:'杭州',style:'现代',template:'rishi',labels:['dl2','dl6'],"
                + "diarySectionList:[{content:'水电改造完成。',picUrl:'http://127.0.0.1:8080/static/diary/d2a.jpg',imgWidth:600,imgHeight:400,labelNames:'水电',status:1}]}]");
        add("strategyStages", "["
                + "{id:1,name:'装修前',raidersCategoryList:[{id:11,name:'预算'},{id:12,name:'设计'}]},"
                + "{id:2,name:'装修中',raidersCategoryList:[{id:21,name:'水电'}]}]");
        add("strategyCategories", "["
                + "{id:'11',specials:['s1','s2'],video:'v1',note:'5101'},{id:'12',specials:['s2'],video:'v2',note:'5103'},"
                + "{id:'21',specials:['s3','s1'],video:'v1',note:'5102'}]");
        add("strategyArticles", "["
                + "{catid:'11',id:101,title:'装修预算怎么做',formatTime:'2天前',viewCount:120,img:'http://127.0.0.1:8080/static/pic/a1.jpg',entityType:1,link:'http://m.decor.example/article/101.html',source:'攻略'},"
                + "{catid:'11',id:102,title:'十万元装修两居室',formatTime:'3天前',viewCount:80,img:'http://127.0.0.1:8080/static/pic/a2.jpg',entityType:1,link:'http://m.decor.example/article/102.html',source:'攻略'},"
                + "{catid:'12',id:103,title:'找设计师的五个要点',formatTime:'5天前',viewCount:60,img:'http://127.0.0.1:8080/static/pic/a3.jpg',entityType:1,link:'http://m.decor.example/article/103.html',source:'攻略'},"
                + "{catid:'21',id:104,title:'水电改造验收清单',formatTime:'1周前',viewCount:40,img:'http://127.0.0.1:8080/static/pic/a4.jpg',entityType:1,link:'http://m.decor.example/article/104.html',source:'攻略'}]");
        add("treasures", "["
                + "{id:'t1',title:'装修宝典',categoryList:["
                + "{categoryName:'收房',strategyList:[{title:'收房验房要点',description:'七项必查',coverImage:'http://127.0.0.1:8080/static/pic/b1.jpg',targetPage:'http://m.decor.example/guide/b1.html'}]},"
                + "{categoryName:'设计',strategyList:[{title:'户型设计误区',description:'少走弯路',coverImage:'http://127.0.0.1:8080/static/pic/b2.jpg',targetPage:'http://m.decor.example/guide/b2.html'}]},"
                + "{categoryName:'施工',strategyList:[{title:'施工顺序一览',description:'从拆改到软装',coverImage:'http://127.0.0.1:8080/static/pic/b3.jpg',targetPage:'http://m.decor.example/guide/b3.html'}]}]}]");
        // The home icons lead to the guide screens through router links, as the server's content does.
        JsonArray icons = store.object("index").getAsJsonObject("banner").getAsJsonArray("iconList");
        if (icons != null) {
            icons.add(JsonParser.parseString("{title:'阶段攻略',imageUrl:'http://127.0.0.1:8080/static/icon/guide.png',"
                    + "address:'zxtt://open/native?params={\"url\":\"strategy_list\"}'}"));
            icons.add(JsonParser.parseString("{title:'装修宝典',imageUrl:'http://127.0.0.1:8080/static/icon/guide.png',"
                    + "address:'zxtt://open/native?params={\"url\":\"decorative_strategy\",\"data\":{\"id\":\"t1\",\"decorativeStep\":2}}'}"));
        }
    }

    private void add(String list, String json) {
        JsonArray target = store.list(list);
        if (target.size() == 0) {
            target.addAll(JsonParser.parseString(json).getAsJsonArray());
        }
    }
}
