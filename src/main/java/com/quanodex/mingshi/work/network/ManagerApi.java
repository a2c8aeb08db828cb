/*
 * Builds one Retrofit REST client for the staff app's backend and exposes each server call as a
 * method that returns an RxJava Observable. The ManagerApi constructor sets up an OkHttp client
 * with a disk cache and a connect timeout, a Gson converter with a fixed date pattern, and an
 * interceptor that adds device, app and account headers to every request. Retrofit then generates
 * an implementation of the nested JalderiaManagerService interface from its annotations. The
 * public methods of ManagerApi pass their arguments on to that implementation, and some of them
 * fill in constant values or reorder arguments to fit the interface. Callers get the shared object
 * from getIns(), and release() drops it so that the next getIns() builds a new one.
 */
package com.quanodex.mingshi.work.network;

import android.os.Build;

import com.jalderia.message.entity.Contact;
import com.jalderia.message.entity.HasMoreMessage;
import com.jalderia.message.entity.NoticeDetails;
import com.jalderia.message.entity.SystemTime;
import com.jalderia.message.entity.UserUnReadRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prileria.android.net.NetworkHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.security.SecurityContextHolder;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.config.Constants;
import com.quanodex.mingshi.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.mingshi.work.entity.BrenchCampusEntity;
import com.quanodex.mingshi.work.entity.ClassComsume;
import com.quanodex.mingshi.work.entity.CommonUser;
import com.quanodex.mingshi.work.entity.ContractHistoryEntity;
import com.quanodex.mingshi.work.entity.ContractListEntity;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.entity.Course;
import com.quanodex.mingshi.work.entity.CourseCommentEntity;
import com.quanodex.mingshi.work.entity.CourseDetails;
import com.quanodex.mingshi.work.entity.CourseList;
import com.quanodex.mingshi.work.entity.CoursePeriodDateStyle;
import com.quanodex.mingshi.work.entity.CusCallRecord;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.entity.CustomerRecordsLists;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.DiscountRootEntity;
import com.quanodex.mingshi.work.entity.EduBaseResponse;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.EduCommonListResponse;
import com.quanodex.mingshi.work.entity.EduSession;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.entity.EvaluateMiniClassStudentList;
import com.quanodex.mingshi.work.entity.EvaluateMiniclassHistory;
import com.quanodex.mingshi.work.entity.EvaluateOne2OneHistory;
import com.quanodex.mingshi.work.entity.EvaluateStudyStudentList;
import com.quanodex.mingshi.work.entity.FollowTypeEntity;
import com.quanodex.mingshi.work.entity.IdNameEntity;
import com.quanodex.mingshi.work.entity.IdentifyManagerUser;
import com.quanodex.mingshi.work.entity.ManagerUser;
import com.quanodex.mingshi.work.entity.Message;
import com.quanodex.mingshi.work.entity.MiniClassConsumes;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.entity.MiniClassCourses;
import com.quanodex.mingshi.work.entity.MiniClassStudentAttendent;
import com.quanodex.mingshi.work.entity.One2OneResponse;
import com.quanodex.mingshi.work.entity.OneToOneCourse;
import com.quanodex.mingshi.work.entity.OrderListEntity;
import com.quanodex.mingshi.work.entity.ScoreListResult;
import com.quanodex.mingshi.work.entity.SessionEntity;
import com.quanodex.mingshi.work.entity.SlidingMenuList;
import com.quanodex.mingshi.work.entity.StuClass;
import com.quanodex.mingshi.work.entity.StuSchool;
import com.quanodex.mingshi.work.entity.Student;
import com.quanodex.mingshi.work.entity.StudentCommentEntity;
import com.quanodex.mingshi.work.entity.StudentConsumeEntity;
import com.quanodex.mingshi.work.entity.StudentDetails;
import com.quanodex.mingshi.work.entity.StudentFileEntity;
import com.quanodex.mingshi.work.entity.StudentFollowUp;
import com.quanodex.mingshi.work.entity.StudentUserInfoEntity;
import com.quanodex.mingshi.work.entity.SubmitArriveLeaveSchoolEntity;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.entity.WaitingApproveCount;
import com.quanodex.mingshi.work.entity.WorkDiaryList;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse2;
import com.quanodex.mingshi.work.frg.oa.ApproveList;
import com.quanodex.mingshi.work.utils.AppHelper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * ManagerApi holds one generated service and delegates every request method to it. No method adds
 * error handling, threading or retries: each returns the service's Observable unchanged, so the
 * caller picks the schedulers and handles onError. Retrofit sends a request only when the returned
 * Observable is subscribed, so a call that is never subscribed sends nothing, and subscribing
 * twice sends the request twice.
 */
public class ManagerApi {
    /**
     * Shared object handed out by getIns(). It is public and not final, so code outside this class
     * can read or replace it, and release() sets it back to null.
     */
    public static ManagerApi instance;
    /**
     * Retrofit-generated implementation of the nested interface, created once in the constructor.
     * Every request method of this class forwards to it, so changing an annotation on the
     * interface changes what every caller sends.
     */
    private final JalderiaManagerService mWebService;
    /**
     * Base URL, read from Constants once when the class loads. The constructor passes this value
     * to the RestAdapter, so if Constants.getUrl() later returns something else, neither this
     * field nor an already built service sees the change.
     */
    private static String ENDPOINT = Constants.getUrl();
    /**
     * Picture base URL, also captured once at class load. It is only handed out through
     * getPICURL() and is never used to build requests in this class.
     */
    private static String PICURL = Constants.getPicUrl();
    /**
     * Shared Gson instance, used by the Retrofit converter and open to any caller through
     * ManagerApi.gson. Date fields in JSON are written, and read first, with the pattern
     * year-month-day hour:minute:second on a 24-hour clock. Replacing this instance after the
     * constructor has run does not affect an existing service, because the converter keeps the
     * instance it was given.
     */
    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    /**
     * Runs for every request the service builds, at the moment it is built. The headers therefore
     * show the network type, screen size and login state at send time, not at construction, and a
     * login or logout needs no rebuilt client.
     */
    private RequestInterceptor mRequestInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            // max-age=14400 is in seconds: 14400 / 3600 = 4 hours. Set on the outgoing request, it
            // limits how old a stored response may be for the OkHttp cache configured in the
            // constructor to use it for this call.
            request.addHeader("Cache-Control", "public, max-age=14400");
            // Fixed client-type marker sent on every call. updateChannelInfoForMobileUser sends
            // the same text again as its mobileType query value.
            request.addHeader("appType", "ANDROID");
            request.addHeader("versionNo", JoyeEnvironment.Instance.getVersionName());
            // deviceMode carries Build.BRAND, the handset brand string from the Android platform,
            // unchanged.
            request.addHeader("deviceMode", Build.BRAND);
            // The numeric API level becomes a string by concatenation with "". For example, 23 is
            // sent as "23".
            request.addHeader("deviceSysVersion", Build.VERSION.SDK_INT + "");
            // Height comes first, joined to the width with an asterisk. A screen 1920 pixels high
            // and 1080 wide is sent as "1920*1080".
            request.addHeader("deviceResolution", JoyeEnvironment.Instance.getScreenHeight() + "*" + JoyeEnvironment.Instance.getScreenWidth());
            // The network type is read on every request, so a switch from mobile data to Wi-Fi
            // shows up in the header on the next call without rebuilding the client.
            request.addHeader("connetType", NetworkHelper.get().getCurrentNetworkType());

            // The authentication is looked up for every request. The cast assumes that whatever
            // the security context holds implements IAuthentication.
            IAuthentication authentication = (IAuthentication) SecurityContextHolder.getContext().getAuthentication();
            // With no authentication present, the userAccount header is left out entirely rather
            // than sent empty. The check only inspects the security context; the value comes from
            // AppHelper.getIUser() on the next line, so both sources take part in this header.
            if (authentication != null) {
                request.addHeader("userAccount", AppHelper.getIUser().getAccount());
            }
        }
    };

    /**
     * Creates the shared ManagerApi lazily on first use. The outer null test skips the lock once
     * an object exists, and the second test inside the class lock stops a thread that also saw
     * null from building a second one after the first thread has finished. After release(), the
     * next call builds a new client, cache handle and service.
     */
    public static ManagerApi getIns() {
        if (instance == null) {
            synchronized (ManagerApi.class) {
                if (instance == null) {
                    instance = new ManagerApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the base URL captured at class load, the same one the RestAdapter was built with.
     */
    public static String getEndpoint() {
        return ENDPOINT;
    }

    /**
     * Returns the picture base URL captured at class load. Callers join image paths to it
     * themselves; nothing here adds a separator.
     */
    public static String getPICURL() {
        return PICURL;
    }

    /**
     * Only clears the static reference. Any code still holding the old ManagerApi keeps using its
     * service. The next getIns() constructs a new OkHttp client that points at the same cache
     * directory.
     */
    public static void release() {
        instance = null;
    }

    /**
     * Public constructor. Calling new ManagerApi() directly skips getIns() and produces a separate
     * client, cache handle and service that do not share the singleton.
     */
    public ManagerApi() {
        OkHttpClient okHttpClient = null;
        try {
            // The cache path is a child of the app's cache directory named manager_cache.json.
            // OkHttp's Cache uses the given File as the directory for its entries, not as a single
            // file.
            File baseDir = new File(ManagerApplication.getContext().getCacheDir().getPath(), "manager_cache.json");
            // The size cap is 10 * 1024 * 1024 = 10,485,760 bytes, or 10 MiB. Once stored
            // responses grow past it, OkHttp evicts the least recently used entries.
            final Cache cache = new Cache(baseDir, 10 * 1024 * 1024);

            okHttpClient = new OkHttpClient();
            okHttpClient.setCache(cache);
            // Only the connect timeout is set: 30 * 1000 = 30,000 ms, which is 30 seconds. Read
            // and write timeouts keep OkHttp's defaults.
            okHttpClient.setConnectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        // The adapter combines four parts: the base URL, OkHttp as the transport, the shared Gson
        // converter (so bodies are parsed with its date pattern) and the header interceptor. The
        // builder calls may come in any order; all that matters is that each is set before
        // build().
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ENDPOINT)

                .setClient(new OkClient(okHttpClient)).setConverter(new GsonConverter(gson)).setRequestInterceptor(mRequestInterceptor).build();

        // Retrofit reads the annotations of JalderiaManagerService here and returns a proxy. Each
        // call on the proxy turns its arguments into a query string, form body or headers for a
        // request under ENDPOINT.
        mWebService = restAdapter.create(JalderiaManagerService.class);
    }

    /**
     * Login by account with a password value that is sent exactly as given; no hashing or encoding
     * happens in this method. The reply is parsed straight into ManagerUser.
     */
    public Observable<ManagerUser> userLogin(String account, String passwordMd5, String institutionStr) {
        return mWebService.userLogin(account, passwordMd5, institutionStr);
    }

    /**
     * Phone-number login. The first argument goes out as the query parameter contact, not account,
     * and unlike userLogin no institution string is sent.
     */
    public Observable<ManagerUser> staffPhoneLogin(String account, String passwordMd5) {
        return mWebService.staffPhoneLogin(account, passwordMd5);
    }

    /**
     * sendMessage and sendTextMsgFromUserIdForSessionId call the same path with the same four
     * query names, so they produce identical requests. The reply is handed to the Gson converter
     * as a String.
     */
    public Observable<String> sendMessage(String token, String sessionId, String mobileUserId, String msgContent) {
        return mWebService.sendMessage(token, sessionId, mobileUserId, msgContent);
    }

    /**
     * Fetches one page of a session's messages. Its path is also used by two
     * getContactsForMobileUserId overloads and by getMsgByMobileUserIdAndSessionType, which differ
     * only in the optional parameters they add. The Java argument sessioId goes out as sessionId.
     */
    public Observable<EduCommonListResponse<Message>> getMessage(String token, String mobileUserId, String sessionType, String sessioId, int pageNo, int pageSize, String order) {
        return mWebService.getMessage(token, mobileUserId, sessionType, sessioId, pageNo, pageSize, order);
    }

    /**
     * 根据课程id与课程类型获取会话
     *
     * @param token
     * @param mobileUserId
     * @param courseType
     * @param courseId
     * @return
     */
    public Observable<EduSession> getSession(String token, String mobileUserId, String courseType, String courseId) {
        // courseType and courseId are sent unchanged as query values, and the reply is parsed into
        // EduSession.
        return mWebService.getSession(token, mobileUserId, courseType, courseId);
    }

    /**
     * findCourse and getCourseDetails both call findCourseById.do and send their id as courseId,
     * so the same arguments produce the same CourseDetails request.
     */
    public Observable<CourseDetails> findCourse(String token, String courseId) {
        return mWebService.findCourse(token, courseId);
    }

    /**
     * Attendance is submitted as a GET. courseHours travels as a string query value, and the
     * result of the check made on the server comes back inside One2OneResponse. A non-success HTTP
     * status reaches the subscriber's onError instead.
     */
    public Observable<One2OneResponse> submitAttendance(String token, String courseId, String courseHours) {
        return mWebService.submitAttendance(token, courseId, courseHours);
    }

    /**
     * pageIndex and size go out under the names pageNo and pageSize. The date strings pass through
     * unformatted, so the caller must already have them in the layout the server expects.
     */
    public Observable<CourseList> getCourseList(String token, int pageIndex, int size, String startDay, String endDay, String teacherId, String currentRoleId) {
        return mWebService.getCourseList(token, pageIndex, size, startDay, endDay, teacherId, currentRoleId);
    }

    /**
     * courseStatue goes out as courseStatus. This is the plain form of
     * getCourseByCourseStatusSearch, which calls the same path with one extra filter.
     */
    public Observable<List<Course>> getCourseByCourseStatus(String token, String courseStatue, String courseDate, int pageNO, int pageSize) {
        return mWebService.getCourseByCourseStatus(token, courseStatue, courseDate, pageNO, pageSize);
    }

    /**
     * Same path as getCourseByCourseStatus, plus searchParam. Retrofit drops a null query value,
     * so a null searchParam makes this request identical to the plain one.
     */
    public Observable<List<Course>> getCourseByCourseStatusSearch(String token, String courseStatue, String courseDate, String searchParam, int pageNO, int pageSize) {
        return mWebService.getCourseByCourseStatusSearch(token, courseStatue, courseDate, searchParam, pageNO, pageSize);
    }

    /**
     * 获取当月有课上的日期
     *
     * @param token
     * @param teacherId
     * @param startDate
     * @param endDate
     * @return
     */
    public Observable<List<CoursePeriodDateStyle>> checkHasOneOnOneCourse(String token, String teacherId, String startDate, String endDate) {
        // checkHasOneOnOneCourse and checkHasMiniCourse take the same four arguments and differ
        // only in the endpoint they call. Each returns a list of CoursePeriodDateStyle covering
        // startDate to endDate as the server reads them.
        return mWebService.checkHasOneOnOneCourse(token, teacherId, startDate, endDate);
    }

    /**
     * 获取当月有课上的日期
     *
     * @param token
     * @param teacherId
     * @param startDate
     * @param endDate
     * @return
     */
    public Observable<List<CoursePeriodDateStyle>> checkHasMiniCourse(String token, String teacherId, String startDate, String endDate) {
        return mWebService.checkHasMiniCourse(token, teacherId, startDate, endDate);
    }

    public Observable<CourseDetails> getCourseDetails(String token, String id) {
        return mWebService.getCourseDetails(token, id);
    }

    /**
     * 一对一重置
     *
     * @param token
     * @param id
     * @return
     */
    public Observable<One2OneResponse> oneToOneReset(String token, String id) {
        // The single id string goes out under the plural query name courseIds.
        return mWebService.oneToOneReset(token, id);
    }

    /**
     * 一对一提交修改
     *
     * @param token
     * @param status
     * @param targetParams
     * @return
     */
    public Observable<One2OneResponse> oneToOneSubmit(String token, String status, String targetParams) {
        // status and targetParams pass through as plain query strings. Any structure inside
        // targetParams is built by the caller, and Retrofit then URL-encodes the whole string.
        return mWebService.oneToOneSubmit(token, status, targetParams);
    }

    /**
     * 教师批量复核一对一并修正签到
     *
     * @param token
     * @param ids
     * @return
     */
    public Observable<EduBaseResponse> teacherReCheck(String sign, String time, String token, String ids) {
        // Unlike most calls here, this one is a form POST. sign and time go out as the
        // Boss-Access-Sign and Boss-Access-Time headers, next to those added by the interceptor,
        // and ids goes into the form field courseId. Retrofit leaves out any header or field whose
        // value is null.
        return mWebService.teacherReCheck(sign, time, token, ids);
    }

    /**
     * Pages attendance rows for one mini-class course. pageNo and pageSize are sent under those
     * same names.
     */
    public Observable<List<MiniClassStudentAttendent>> getMiniClassAttendanceList(String token, String miniClassCourseId, int pageNo, int pageSize) {
        return mWebService.getMiniClassAttendanceList(token, miniClassCourseId, pageNo, pageSize);
    }

    public Observable<MiniClassCourse> miniClassCourseDetail(String token, String miniClassCourseId) {
        return mWebService.miniClassCourseDetail(token, miniClassCourseId);
    }

    /**
     * searchMonth passes through unformatted. Its format is whatever the caller and the server
     * agree on.
     */
    public Observable<List<MiniClassConsumes>> getMiniClassConsumeList(String token, String searchMonth) {
        return mWebService.getMiniClassConsumeList(token, searchMonth);
    }

    /**
     * 小班课签到提交
     *
     * @param token
     * @param miniClassCourseId
     * @param attendanceData
     * @param oprationCode
     * @return
     */
    public Observable<EduCommResponse> submitminiClassAttendance(String token, String miniClassCourseId, String attendanceData, String oprationCode) {
        // attendanceData and oprationCode are query strings, so the whole attendance payload
        // travels in the request URL. The caller builds its inner format, and Retrofit URL-encodes
        // it.
        return mWebService.submitminiClassAttendance(token, miniClassCourseId, attendanceData, oprationCode);
    }

    /**
     * 更新老师确认状态
     *
     * @param token
     * @param miniClassCourseId
     * @return
     */
    public Observable<EduCommResponse> updateTeacherConfirmStatusViaApp(String token, String miniClassCourseId) {
        // Sends only the token and the course id, and the outcome is read from EduCommResponse.
        return mWebService.updateTeacherConfirmStatusViaApp(token, miniClassCourseId);
    }

    /**
     * Overload without a search term. It passes null for searchParam, which Retrofit leaves out of
     * the URL, so the request carries currentRoleId and no searchParam.
     */
    public Observable<MiniClassCourses> getMiniClassList(String token, int pageNo, int pageSize, String startDate, String endDate, String currentRoleId) {
        return mWebService.getMiniClassList(token, pageNo, pageSize, startDate, endDate, currentRoleId, null);
    }

    public Observable<MiniClassCourses> getMiniClassList(String token, int pageNo, int pageSize, String startDate, String endDate, String currentRoleId, String searchParam) {
        return mWebService.getMiniClassList(token, pageNo, pageSize, startDate, endDate, null, searchParam);
    }

    /**
     * 获取一对一消课记录
     *
     * @param token
     * @param teacherId
     * @param searchDate
     * @param productType
     * @return
     */
    public Observable<List<ClassComsume>> getOnetoOneClassConsumList(String token, String teacherId, String searchDate, String productType) {
        // teacherId, searchDate and productType are sent unchanged to
        // getCourseConsumeByStaffIdAndMonth.do.
        return mWebService.getOnetoOneClassConsumList(token, teacherId, searchDate, productType);
    }

    /**
     * Pages follow-up records for one customer. pageNo and pageSize are forwarded as given.
     */
    public Observable<List<CustomerRecordsLists>> getCustomerRecordsList(String token, int pageNo, int pageSize, String customerId) {
        return mWebService.getCustomerRecordsList(token, pageNo, pageSize, customerId);
    }

    /**
     * Saving goes through a GET, so the remark text is URL-encoded into the request line, and its
     * length is bounded by what the server accepts for a URL.
     */
    public Observable<EduCommResponse> saveFollowupRecord(String token, String remark, String customerId) {
        return mWebService.saveFollowupRecord(token, remark, customerId);
    }

    /**
     * Returns branch campuses under the organization id given. Null would leave the organizationId
     * parameter out entirely.
     */
    public Observable<List<BrenchCampusEntity>> getBrenchCampusByParentOrgId(String token, String organizationId) {
        return mWebService.getBrenchCampusByParentOrgId(token, organizationId);
    }

    /**
     * The Java argument catecory goes out as the query name category.
     */
    public Observable<List<DataDict>> getDataDict(String token, String catecory) {
        return mWebService.getDataDict(token, catecory);
    }

    /**
     * Sends only the token. Which dictionary entries come back is decided by the server.
     */
    public Observable<List<DataDict>> getDataDictByRes(String token) {
        return mWebService.getDataDictByRes(token);
    }

    /**
     * Always adds the constant "yes" as notIncludeSigneup. The overload with six arguments calls a
     * different path, getCustomerList.do, and sends dealOrStatus instead of the delivery,
     * intention and type filters.
     */
    public Observable<List<CustomerEntity>> getCustomerList(String token, int pageNo, int pageSize, String mobileUserId, String dealStatus, String deliverTarget, String intentionOfTheCustomerId, String cusType) {
        return mWebService.getCustomerList(token, pageNo, pageSize, mobileUserId, dealStatus, deliverTarget, intentionOfTheCustomerId, cusType, "yes");
    }

    /**
     * Fetches a single customer by id, parsed into the same CustomerEntity type the list calls
     * return.
     */
    public Observable<CustomerEntity> getCustomerById(String token, String customerId) {
        return mWebService.getCustomerById(token, customerId);
    }

    /**
     * This overload calls getCustomerList.do, not getCustomerListForMobile.do. Java chooses
     * between the two getCustomerList methods by argument count and types, so changing either
     * parameter list can route callers to the other endpoint.
     */
    public Observable<List<CustomerEntity>> getCustomerList(String token, int pageNo, int pageSize, String mobileUserId, String dealStatus, String dealOrStatus) {
        return mWebService.getCustomerList(token, pageNo, pageSize, mobileUserId, dealStatus, dealOrStatus);
    }

    /**
     * 搜索所有客户
     *
     * @param token
     * @param pageNo
     * @param pageSize
     * @param keyword
     * @param dealStatus
     * @param dealOrStatus
     * @return
     */
    public Observable<List<CustomerEntity>> getCustomerListByKeyword(String token, int pageNo, int pageSize, String keyword, String dealStatus, String dealOrStatus) {
        // Keyword search over customers. A null keyword, dealStatus or dealOrStatus is left out of
        // the URL.
        return mWebService.getCustomerListByKeyword(token, pageNo, pageSize, keyword, dealStatus, dealOrStatus);
    }

    /**
     * Pages a student's consumption records. The optional productType and date range are omitted
     * from the query when null.
     */
    public Observable<List<StudentConsumeEntity>> getStudentConsumes(String token, int pageNo, int pageSize, String studentId, String productType, String startDate, String endDate) {
        return mWebService.getStudentConsumes(token, pageNo, pageSize, studentId, productType, startDate, endDate);
    }

    /**
     * The student id goes out under the plain query name id.
     */
    public Observable<StudentDetails> getStudentById(String token, String id) {
        return mWebService.getStudentById(token, id);
    }

    /**
     * followUpType narrows the page of follow-ups; null leaves it out and sends the unfiltered
     * request.
     */
    public Observable<List<StudentFollowUp>> getStudentFollowUp(String token, int pageNo, int pageSize, String studentId, String followUpType) {
        return mWebService.getStudentFollowUp(token, pageNo, pageSize, studentId, followUpType);
    }

    public Observable<List<StudentCommentEntity>> getStudentComment(String token, int pageNo, int pageSize, String studentId) {
        return mWebService.getStudentComment(token, pageNo, pageSize, studentId);
    }

    /**
     * The student and follow-up type ids go out under the dotted names student.id and
     * followUpType.id. Renaming them on the Java side is harmless, but changing the annotation
     * strings breaks the match with the server's parameter names.
     */
    public Observable<EduCommResponse> saveStudentFollowUpSimple(String token, String remark, String studentId, String followUpTyp, String nextTime) {
        return mWebService.saveStudentFollowUpSimple(token, remark, studentId, followUpTyp, nextTime);
    }

    /**
     * Sends only the token. Follow-up types arrive wrapped in XBCommonDataResponse with
     * IdNameEntity items.
     */
    public Observable<XBCommonDataResponse<IdNameEntity>> getStudentFollowUpType(String token) {
        return mWebService.getStudentFollowUpType(token);
    }

    /**
     * 保存学生评论
     *
     * @param token
     * @param student
     * @param comment
     * @return
     */
    public Observable<EduCommResponse> saveStudentComment(String token, String student, String comment) {
        // Saved through a GET, so the comment text is URL-encoded into the query string under the
        // name comment.
        return mWebService.saveStudentComment(token, student, comment);
    }

    /**
     * Looks up the session between two mobile users. The argument order is the selected user
     * first, then the sending user.
     */
    public Observable<SessionEntity> getSessionByMobileUserIds(String token, String selectedMobileUserId, String fromMobileUserId) {
        return mWebService.getSessionByMobileUserIds(token, selectedMobileUserId, fromMobileUserId);
    }

    /**
     * Student list with the full set of filters, sent to getStudentList.do through the
     * thirteen-parameter interface method. That method uses institutionStr, gradeDict.id,
     * classSign.id and school.id as query names. Every null filter is dropped from the URL, so
     * passing null for everything except token, pageNo and pageSize gives an unfiltered page.
     */
    public Observable<List<Student>> getStudentList(String token, int pageNo, int pageSize, String mobileUserId, String institutionId,
                                                    String studyManegerId,
                                                    String gradeId,
                                                    String blCampusId,
                                                    String classSignId,
                                                    String schoolId,
                                                    String status,
                                                    String startOneOnOneRemainingHour,
                                                    String endOneOnOneRemainingHour) {
        // Arguments are forwarded by position. After the two page numbers all of them are Strings,
        // so swapping two compiles cleanly but sends each value under the other's name.
        return mWebService.getStudentList(token, pageNo, pageSize, mobileUserId, institutionId, studyManegerId /*所属学管*/, gradeId, blCampusId,
                classSignId, schoolId, status, startOneOnOneRemainingHour, endOneOnOneRemainingHour);
    }


    /**
     * Same filters as getStudentList plus name, but sent to getStudentListForMobile.do, which uses
     * the plain names institutionId, gradeId, classSignId and schoolId for the corresponding
     * values.
     */
    public Observable<List<Student>> getStudentListForMobile(String token, int pageNo, int pageSize, String mobileUserId, String institutionId,
                                                    String studyManegerId,
                                                    String gradeId,
                                                    String blCampusId,
                                                    String classSignId,
                                                    String schoolId,
                                                    String status,
                                                    String startOneOnOneRemainingHour,
                                                    String endOneOnOneRemainingHour,String name) {
        return mWebService.getStudentListForMobile(token, pageNo, pageSize, mobileUserId, institutionId, studyManegerId /*所属学管*/, gradeId, blCampusId,
                classSignId, schoolId, status, startOneOnOneRemainingHour, endOneOnOneRemainingHour,name);
    }

    /**
     * The short overload reorders its arguments: stuScssfullyAddedState goes to studentStatus,
     * studentName to name and campusId to institutionStr. The interface method lists its
     * parameters in a different order from this method, and this reordering keeps each value under
     * its intended query name.
     */
    public Observable<List<Student>> getStudentList(String token, int pageNo, int pageSize, String mobileUserId, String campusId, String studentName, String stuScssfullyAddedState) {
        return mWebService.getStudentList(token, pageNo, pageSize, mobileUserId, stuScssfullyAddedState, studentName, campusId);
    }

    /**
     * 获取小班课学生列表
     *
     * @param pageNo
     * @param pageSize
     * @param startDate
     * @param endDate
     * @param currentRoleId
     * @param studentId
     * @param token
     * @return
     */
    public Observable<EduCommonListResponse<MiniClassCourse>> getMiniClassCourseListForStudent(int pageNo, int pageSize, String startDate, String endDate, String currentRoleId, String studentId, String token) {
        // The token is the last parameter here, unlike most methods in this class. The course list
        // arrives wrapped in EduCommonListResponse.
        return mWebService.getMiniClassCourseListForStudent(pageNo, pageSize, startDate, endDate, currentRoleId, studentId, token);
    }

    /**
     * Consumption records for one student and month. productType and searchDate pass through
     * unchanged.
     */
    public Observable<List<ClassComsume>> getCourseConsumeByStudentIdAndMonth(String token, String studentId, String productType, String searchDate) {
        return mWebService.getCourseConsumeByStudentIdAndMonth(token, studentId, productType, searchDate);
    }

    /**
     * Returns full CourseDetails objects for a student within the given date range.
     */
    public Observable<List<CourseDetails>> getCourseListByStudent(String token, String startDate, String endDate, String studentId) {
        return mWebService.getCourseListByStudent(token, startDate, endDate, studentId);
    }

    public Observable<List<CourseCommentEntity>> getCOURSEMsgByMobileUserIdAndCourseId(String token, int pageNo, int pageSize, String mobileUserId, String course, String sessionType) {
        return mWebService.getCOURSEMsgByMobileUserIdAndCourseId(token, pageNo, pageSize, mobileUserId, course, sessionType);
    }

    /**
     * 获取一对一列表
     *
     * @param pageNo
     * @param pageSize
     * @param startDate
     * @param endDate
     * @param studentId
     * @param token
     * @return
     */
    public Observable<EduCommonListResponse<OneToOneCourse>> getCourseListForStudent(int pageNo, int pageSize, String startDate, String endDate, String studentId, String token) {
        // The token is last here as well. The one-to-one course list comes wrapped in
        // EduCommonListResponse.
        return mWebService.getCourseListForStudent(pageNo, pageSize, startDate, endDate, studentId, token);
    }

    public Observable<List<StudentFileEntity>> getStudentFile(String token, int pageNo, int pageSize, String studentId, String studentFileType) {
        // Pages a student's files. A null studentFileType is omitted from the query.
        return mWebService.getStudentFile(token, pageNo, pageSize, studentId, studentFileType);

    }

    /**
     * getStudentScoreList pages by pageNo and pageSize, with stuId and subjectType as filters.
     * getStudentScoreList2 instead filters by date, score range, exam type, subject and keyword
     * through a form POST.
     */
    public Observable<ScoreListResult> getStudentScoreList(String token, int pageNo, int pageSize, String stuId, String subjectType) {
        return mWebService.getStudentScoreList(token, pageNo, pageSize, stuId, subjectType);
    }

    /**
     * This two-argument overload calls getContactsForMobileUserId.do and returns Contact entries.
     * The seven- and nine-argument overloads with the same name call
     * getMsgByMobileUserIdAndSessionType.do and return messages.
     */
    public Observable<EduCommonListResponse<Contact>> getContactsForMobileUserId(String token, String mobileUserId) {
        return mWebService.getContactsForMobileUserId(token, mobileUserId);
    }

    /**
     * Takes no arguments and sends no token; the only values sent are the interceptor's headers.
     */
    public Observable<SystemTime> getSystemTime() {
        return mWebService.getSystemTime();
    }

    /**
     * The nine-argument form adds sessionChildType and lastFetchTime to the message fetch. The
     * token sits in the sixth position, so arguments must be passed in exactly this order.
     */
    public Observable<EduCommonListResponse<Message>> getContactsForMobileUserId(String mobileUserId, String sessionType, String sessionId, int pageNo, int pageSize, String token, String order, String sessionChildType, String lastFetchTime) {
        return mWebService.getContactsForMobileUserId(mobileUserId, sessionType, sessionId, pageNo, pageSize, token, order, sessionChildType, lastFetchTime);
    }

    /**
     * The seven-argument form of the same message fetch, without sessionChildType and
     * lastFetchTime.
     */
    public Observable<EduCommonListResponse<Message>> getContactsForMobileUserId(String mobileUserId, String sessionType, String sessionId, int pageNo, int pageSize, String token, String order) {
        return mWebService.getContactsForMobileUserId(mobileUserId, sessionType, sessionId, pageNo, pageSize, token, order);
    }

    public Observable<String> sendTextMsgFromUserIdForSessionId(String token, String sessionId, String mobileUserId, String msgContent) {
        return mWebService.sendTextMsgFromUserIdForSessionId(token, sessionId, mobileUserId, msgContent);
    }

    /**
     * Returns unread-record counts for the user. lastFetchTime passes through unchanged, with the
     * token last.
     */
    public Observable<List<UserUnReadRecord>> getTotalCountOfUserUnReadRecord(String mobileUserId, String lastFetchTime, String token) {
        return mWebService.getTotalCountOfUserUnReadRecord(mobileUserId, lastFetchTime, token);
    }

    /**
     * Takes the same three arguments as the unread-count call but parses the reply into
     * HasMoreMessage.
     */
    public Observable<HasMoreMessage> hasMoreMessageToMobileUserId(String mobileUserId, String lastFetchTime, String token) {
        return mWebService.hasMoreMessageToMobileUserId(mobileUserId, lastFetchTime, token);
    }

    /**
     * Fetches one notice by its record id. The token is the second argument here.
     */
    public Observable<NoticeDetails> getNoticeByRecordId(String recordId, String token) {
        return mWebService.getNoticeByRecordId(recordId, token);
    }

    /**
     * Unlike getMessage, this method parses the same path's JSON into the Message class from
     * com.jalderia.message.entity. The class is written out in full because the imported Message
     * is the app's own entity.
     */
    public Observable<EduCommonListResponse<com.jalderia.message.entity.Message>> getMsgByMobileUserIdAndSessionType(String mobileUserId, String sessionType, String sessionId, int pageNo, int pageSize, String token, String order, String sessionChildType) {
        return mWebService.getMsgByMobileUserIdAndSessionType(mobileUserId, sessionType, sessionId, pageNo, pageSize, token, order, sessionChildType);
    }

    /**
     * Pages work-diary entries. Only the token and the page numbers are sent.
     */
    public Observable<WorkDiaryList> getSummaryLogList(String token, int pageNo, int pageSize) {
        return mWebService.getSummaryLogList(token, pageNo, pageSize);
    }

    /**
     * The id argument goes out under the query name courseId.
     */
    public Observable<EduCommResponse> oneOnOneTeacherAuditByCode(String token, String id) {
        return mWebService.oneOnOneTeacherAuditByCode(token, id);
    }

    /**
     * Calls activeUserAppStatus.do; that path name differs from this method's name.
     */
    public Observable<EduCommResponse> activeUserIm(String token) {
        return mWebService.activeUserIm(token);
    }

    /**
     * Lists users for the given institution. The three-argument overload adds userName, and when
     * userName is null both overloads send the same request.
     */
    public Observable<List<UserInfoEntity>> getUsersForCcp(String token, String institutionStr) {
        return mWebService.getUsersForCcp(token, institutionStr);
    }

    public Observable<List<UserInfoEntity>> getUsersForCcp(String token, String institutionStr, String userName) {
        return mWebService.getUsersForCcp(token, institutionStr, userName);
    }

    /**
     * Looks up one staff user by ccpAccount within an institution.
     */
    public Observable<UserInfoEntity> findUsersByCcpAccount(String token, String institutionStr, String ccpAccount) {
        return mWebService.findUsersByCcpAccount(token, institutionStr, ccpAccount);
    }

    /**
     * The student version of the account lookup. It sends no institution string.
     */
    public Observable<StudentUserInfoEntity> findStudentsByCcpAccount(String token, String ccpAccount) {
        return mWebService.findStudentsByCcpAccount(token, ccpAccount);
    }

    /**
     * value goes out as selectOptionCategory. getSelectOption and getSelectOptionWidthOutNullVal
     * take the same arguments and differ only in path.
     */
    public Observable<FollowTypeEntity> getSelectOption(String token, String value) {
        return mWebService.getSelectOption(token, value);
    }

    public Observable<FollowTypeEntity> getSelectOptionWidthOutNullVal(String token, String value) {
        return mWebService.getSelectOptionWidthOutNullVal(token, value);
    }

    /**
     * Paging uses the names page and rows here, not the pageNo and pageSize most list calls use.
     */
    public Observable<ArriveLeaveSchoolRecorde> findPage(String token, int page, int rows, String recordDate, String studyManagerId, String studyManagerName, String studentName) {
        return mWebService.findPage(token, page, rows, recordDate, studyManagerId, studyManagerName, studentName);
    }

    /**
     * Retrofit sends each boolean as "true" or "false" in the query string. forceOverride and
     * sendSms are passed through exactly as the caller gives them.
     */
    public Observable<SubmitArriveLeaveSchoolEntity> submitRecord(String token, String studentIds, String recordDate, String recordTime, boolean isArrive, boolean forceOverride, boolean sendSms) {
        return mWebService.submitRecord(token, studentIds, recordDate, recordTime, isArrive, forceOverride, sendSms);
    }

    /**
     * The contact argument goes out under the query name phone.
     */
    public Observable<CusCallRecord> saveCallRecord(String token, String contact, String customerId) {
        return mWebService.saveCallRecord(token, contact, customerId);
    }

    /**
     * A form POST. errorCode is written into the body as decimal text, and contact goes out as
     * phone.
     */
    public Observable<EduCommResponse> saveCallErrorRecord(String token, String contact, String customerId, int errorCode) {
        return mWebService.saveCallErrorRecord(token, contact, customerId, errorCode);
    }

    /**
     * The three-argument overload also sends blCampusId under the name organizationId. A null
     * blCampusId drops that parameter, and the two overloads then send the same request.
     */
    public Observable<List<CommonUser>> getUserByOrgIdAndRoleCode(String token, String roleCode) {
        return mWebService.getUserByOrgIdAndRoleCode(token, roleCode);
    }

    public Observable<List<CommonUser>> getUserByOrgIdAndRoleCode(String token, String roleCode, String blCampusId) {
        return mWebService.getUserByOrgIdAndRoleCode(token, roleCode, blCampusId);
    }

    /**
     * page and rows go out as pageNo and pageSize.
     */
    public Observable<StuSchool> getAppStudentSchoolList(String token, int page, int rows) {
        return mWebService.getAppStudentSchoolList(token, page, rows);
    }

    /**
     * schoolId and gradeId pass through. A null gradeId is left out of the query.
     */
    public Observable<StuClass> getAppClassSign4JqGrid(String token, String schoolId, String gradeId) {
        return mWebService.getAppClassSign4JqGrid(token, schoolId, gradeId);
    }

    /**
     * Sends only the token and returns the campus list as SlidingMenuList items.
     */
    public Observable<List<SlidingMenuList>> getAppCampusByLoginUser(String token) {
        return mWebService.getAppCampusByLoginUser(token);
    }

    /**
     * page and rows go out as pageNo and pageSize. startSignDateSearch and endSignDateSearch go
     * out as startDate and endDate, and jiaFeiStatus as paidStatusValue.
     */
    public Observable<ContractListEntity> getMyContractListForApp(String token, int page, int rows, String startSignDateSearch, String endSignDateSearch,
                                                                  String statusValue, String jiaFeiStatus, String blCampusId, String signedSchoolId, String stuName) {
        return mWebService.getMyContractListForApp(token, page, rows, startSignDateSearch, endSignDateSearch, statusValue, jiaFeiStatus, blCampusId, signedSchoolId, stuName);
    }

    /**
     * Returns the funds-change history of one contract, identified by the contractId query value.
     */
    public Observable<List<ContractHistoryEntity>> getFundsChangeHisByContrId(String token, String contractId) {
        return mWebService.getFundsChangeHisByContrId(token, contractId);
    }

    public Observable<EduCommResponse> saveFundOfContractForApp(String token, String contractState, String signedSchoolId, String totalCurrentContractCosts, String remark) {
        return mWebService.saveFundOfContractForApp(token, contractState, signedSchoolId, totalCurrentContractCosts, remark);
    }

    /**
     * Sends only the token. The promotion list comes back as a DiscountRootEntity.
     */
    public Observable<DiscountRootEntity> findPromotionListForApp(String token) {
        return mWebService.findPromotionListForApp(token);
    }

    /**
     * page and rows go out as pageNo and pageSize. The filters go out under dotted names with a
     * product. prefix: product.category, product.productVersionId, product.productQuarterId,
     * product.gradeId and product.name.
     */
    public Observable<OrderListEntity> findProductForChooseForApp(String token, int page, int rows, String category, String versionId, String quarterId, String gradeId, String productName) {
        return mWebService.findProductForChooseForApp(token, page, rows, category, versionId, quarterId, gradeId, productName);
    }

    /**
     * APP新建合同
     *
     * @param token
     * @param pargam
     * @return
     */
    public Observable<ContractListItemEntity> saveFullContractInfoForApp(String token, String pargam) {
        // The whole contract travels as one form field named pargam. The caller is responsible for
        // serialising it into that string.
        return mWebService.saveFullContractInfoForApp(token, pargam);
    }

    /**
     * 深度维护成交客户
     *
     * @param token
     * @param map
     * @return
     */
    public Observable<EduCommResponse> editCustomer(String token, Map<String, String> map) {
        // A form POST: the token plus one form field for each map entry. An entry whose key is
        // token adds a second token field rather than replacing the first.
        return mWebService.editCustomer(token, map);
    }

    /**
     * 上课未到涉及回滚重置
     */
    public Observable<EduCommResponse> rollBackMiniClassFeeBatch(String token, String id, String ids) {
        // id goes out as miniClassCourseId and ids as studentIds, both in the form body.
        return mWebService.rollBackMiniClassFeeBatch(token, id, ids);
    }

    /**
     * A form POST. startTime and endTime become examDateStart and examDateEnd, and the score
     * bounds are Strings sent as typed.
     */
    public Observable<ScoreListResult> getStudentScoreList2(String token, String stuId, String startTime, String endTime, String minScore, String maxScore, String typeExamId, String subjectId, String keyword) {
        return mWebService.getStudentScoreList2(token, stuId, startTime, endTime, minScore, maxScore, typeExamId, subjectId, keyword);
    }

    /**
     * （one2one The recorded ）查询个人做的记录APP
     *
     * @param token
     * @param StudentCommentType
     * @param studentName
     * @param commentTimeStart
     * @param commentTimeEnd
     * @param one2oneOrMiniClass
     * @param subject
     * @param page
     * @param rows
     * @return
     */
    public Observable<XBCommonDataResponse<EvaluateHistoryEntity>> getStudentComment4App(String token, String StudentCommentType, String studentName, String commentTimeStart, String commentTimeEnd, String one2oneOrMiniClass, String subject, int page, int rows) {
        // StudentCommentType goes out as commentType, and page and rows as pageNo and pageSize.
        return mWebService.getStudentComment4App(token, StudentCommentType, studentName, commentTimeStart, commentTimeEnd, one2oneOrMiniClass, subject, page, rows);
    }

    /**
     * 获取通用评价记录的学生列表
     *
     * @param token
     * @param startDate
     * @param endDate
     * @param weekCommentStatus
     * @param monthCommentStatus
     * @param pageIndex
     * @param pageSize
     * @param stuNameOrStudyManageName
     * @return
     */
    public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> getStduentList4StudyCommentApp(String token, String startDate, String endDate, String weekCommentStatus, String monthCommentStatus, int pageIndex, int pageSize, String stuNameOrStudyManageName) {
        // pageIndex goes out as pageNo. The week and month comment statuses filter independently,
        // and a null status is omitted.
        return mWebService.getStduentList4StudyCommentApp(token, startDate, endDate, weekCommentStatus, monthCommentStatus, pageIndex, pageSize, stuNameOrStudyManageName);
    }


    public Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> getOne2OneStudent4AppComment(String token, int pageSize, int pageNo, String startDate, String endDate, String commentStatus, String subject, String studentName) {
        // The argument order is pageSize first, then pageNo, which is the reverse of most list
        // calls here. Swapping the two ints compiles without error.
        return mWebService.getOne2OneStudent4AppComment(token, pageSize, pageNo, startDate, endDate, commentStatus, subject, studentName);
    }


    public Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> getMiniClass4AppComment(String token, int pageSize, int pageNo, String startDate, String endDate, String commentStatus, String subject, String teaNameOrMiniClassName) {
        // As in the one-to-one call above, pageSize comes before pageNo in the argument list.
        return mWebService.getMiniClass4AppComment(token, pageSize, pageNo, startDate, endDate, commentStatus, subject, teaNameOrMiniClassName);
    }

    public Observable<XBCommonDataResponse<EvaluateMiniClassStudentList>> getMiniClassStudents4AppComment(String token, String id, int pageSize, int pageNo) {
        // id goes out as miniClassCourseId, and again pageSize comes before pageNo.
        return mWebService.getMiniClassStudents4AppComment(token, id, pageSize, pageNo);
    }

    public Observable<EvaluateHistoryEntity> getStudentCommentByStudentId(String token, String studentId, String courseId, String miniClassId) {
        // Fetches one saved comment. courseId and miniClassId pick which lesson it belongs to, and
        // a null one is left out.
        return mWebService.getStudentCommentByStudentId(token, studentId, courseId, miniClassId);
    }

    public Observable<XBCommonDataResponse<String>> saveStudentComment4App(String token, String StudentCommentType, String one2oneCourseIds, String stuId, String miniClassCourseId, String commentTime, String miniClassHomeWork, String miniClassEvaluate, Integer konwledgeMastery, Integer learningAttitude, Integer applicationEvaluation, String commentType) {
        // The three ratings are boxed Integers, so null leaves that field out of the form body,
        // while 0 sends "0". On the wire, one2oneCourseIds becomes courseIds, stuId becomes
        // stuIds, miniClassHomeWork becomes homeworkRemind and miniClassEvaluate becomes
        // teacherComments.
        return mWebService.saveStudentComment4App(token, StudentCommentType, one2oneCourseIds, stuId, miniClassCourseId, commentTime, miniClassHomeWork, miniClassEvaluate, konwledgeMastery, learningAttitude, applicationEvaluation, commentType);
    }

    /**
     * The phone check, verification-code and password-reset calls send no token; the only other
     * values sent are the interceptor's headers.
     */
    public Observable<EduCommResponse> checkPhoneInUse(String phoneNumber) {
        return mWebService.checkPhoneInUse(phoneNumber);
    }

    public Observable<EduCommResponse> sendSimpleVerifyCode(String phoneNumber) {
        return mWebService.sendSimpleVerifyCode(phoneNumber);
    }

    /**
     * Sends the phone number and code as query values to checkPhoneVerifyCode.do.
     */
    public Observable<EduCommResponse> checkPhoneVarifyCode(String phoneNumber, String verifyCode) {
        return mWebService.checkPhoneVarifyCode(phoneNumber, verifyCode);
    }

    /**
     * The account argument goes out under the query name phoneNumber.
     */
    public Observable<XBCommonDataResponse<IdentifyManagerUser>> getUserSimpleInfoByContact(String account) {
        return mWebService.getUserSimpleInfoByContact(account);
    }

    /**
     * userId is written into the form body as decimal text.
     */
    public Observable<EduCommResponse> resetPassword(int userId) {
        return mWebService.resetPassword(userId);
    }

    public Observable<EduCommResponse> updatePersonalUserPassword(String token, String accountStr, String passWordStr, String newPassWordStr) {
        // A form POST. accountStr becomes account, passWordStr becomes oldPassWord and
        // newPassWordStr becomes newPassWord, and the values are sent exactly as given.
        return mWebService.updatePersonalUserPassword(token, accountStr, passWordStr, newPassWordStr);
    }

    public Observable<XBCommonDataResponse<ApproveList>> findPagePromotionProvisionApplicationForApp(String token, boolean flag, String statusValue, int page, int rows) {
        // Always sends App=true; the caller controls only flag, statusValue and the page and rows
        // numbers.
        return mWebService.findPagePromotionProvisionApplicationForApp(token, true, flag, statusValue, page, rows);
    }

    public Observable<EduCommResponse> updateChannelInfoForMobileUser(String token, String mobileUserId, String platFormChannelId, String platFormUserId) {
        // mobileUserId goes out as id. mobileType is fixed to "ANDROID" and userType to
        // "STAFF_USER".
        return mWebService.updateChannelInfoForMobileUser(token, mobileUserId, platFormChannelId, platFormUserId, "ANDROID", "STAFF_USER");
    }

    /**
     * 审批优惠申请
     *
     * @param token
     * @param id
     * @param statusValue
     * @return
     */
    public Observable<EduCommResponse> approvePromotionProvisionalApplicationForApp(String token, int id, String statusValue) {
        // The int id goes out as ppApplicationId.
        return mWebService.approvePromotionProvisionalApplicationForApp(token, id, statusValue);
    }

    public Observable<XBCommonDataResponse2<ApproveList>> findPromotionProvisionalApplicationByIdForApp(String token, String id) {
        // The detail comes back in XBCommonDataResponse2, unlike the list call, which uses
        // XBCommonDataResponse.
        return mWebService.findPromotionProvisionalApplicationByIdForApp(token, id);
    }

    public  Observable<XBCommonDataResponse2<WaitingApproveCount>> findWaitingApproveApplications(String token){
        // Sends only the token. The pending count is parsed into WaitingApproveCount inside
        // XBCommonDataResponse2.
        return mWebService.findWaitingApproveApplications(token);
    }

    public interface JalderiaManagerService {
        /**
         * Login is a GET, so account, passwordMd5 and institutionStr all appear in the request URL
         * rather than in a body.
         */
        @GET("/staffLogin.do")
        @Headers("Content-Type: application/jason")
        Observable<ManagerUser> userLogin(@Query("account") String account, @Query("passwordMd5") String passwordMd5, @Query("institutionStr") String institutionStr);

        /**
         * 教管app接口  改为手机号码登陆
         *
         * @param contact     手机号码
         * @param passwordMd5 加密后的密码
         * @return
         */
        @GET("/staffPhoneLogin.do")
        @Headers("Content-Type: application/jason")
        Observable<ManagerUser> staffPhoneLogin(@Query("contact") String contact, @Query("passwordMd5") String passwordMd5);


        /**
         * 发送消息
         *
         * @param token
         * @param sessionId
         * @param mobileUserId
         * @param msgContent
         * @return
         */
        @GET("/sendTextMsgFromUserIdForSessionId.do")
        @Headers("Content-Type: application/jason")
        Observable<String> sendMessage(@Query("token") String token,
                                       @Query("sessionId") String sessionId,
                                       @Query("mobileUserId") String mobileUserId,
                                       @Query("msgContent") String msgContent);

        /**
         * 获取历史消息
         *
         * @param token
         * @param mobileUserId
         * @param sessionType
         * @param sessionId
         * @param pageNo
         * @param pageSize
         * @param order
         * @return
         */
        @GET("/getMsgByMobileUserIdAndSessionType.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommonListResponse<Message>> getMessage(@Query("token") String token,
                                                              @Query("mobileUserId") String mobileUserId,
                                                              @Query("sessionType") String sessionType,
                                                              @Query("sessionId") String sessionId,
                                                              @Query("pageNo") int pageNo,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("order") String order);

        /**
         * 根据课程id与课程类型获取会话
         *
         * @param token
         * @param mobileUserId
         * @param courseType
         * @param courseId
         * @return
         */
        @GET("/getSessionByCourseId.do")
        @Headers("Content-Type: application/jason")
        Observable<EduSession> getSession(@Query("token") String token,
                                          @Query("mobileUserId") String mobileUserId,
                                          @Query("courseType") String courseType,
                                          @Query("courseId") String courseId);

        /**
         * 一对一课程详情
         *
         * @param token
         * @param courseId
         * @return
         */
        @GET("/findCourseById.do")
        @Headers("Content-Type: application/jason")
        Observable<CourseDetails> findCourse(@Query("token") String token, @Query("courseId") String courseId);

        /**
         * 一对一课程签到
         */

        @GET("/submitCourseAttendance.do")
        @Headers("Content-Type: application/jason")
        Observable<One2OneResponse> submitAttendance(@Query("token") String token,
                                                     @Query("courseId") String courseId,
                                                     @Query("courseHours") String courseHours);

        /**
         * pageNo and pageSize are the query names most list endpoints here use. The wrapper's
         * pageIndex and size are renamed only on the Java side.
         */
        @GET("/getCourseList.do")
        @Headers("Content-Type: application/jason")
        Observable<CourseList> getCourseList(@Query("token") String token,
                                             @Query("pageNo") int pageNo,
                                             @Query("pageSize") int pageSize,
                                             @Query("startDate") String startDate,
                                             @Query("endDate") String endDate,
                                             @Query("teacherId") String teacherId,
                                             @Query("currentRoleId") String currentRoleId);

        /**
         * 根据日期分页获取所有
         *
         * @param token
         * @param courseStatue
         * @param courseDate
         * @param pageNo
         * @param pageSize
         * @return
         */
        @GET("/getCourseByCourseStatus.do")
        @Headers("Content-Type: application/jason")
        Observable<List<Course>> getCourseByCourseStatus(@Query("token") String token,
                                                         @Query("courseStatus") String courseStatue,
                                                         @Query("courseDate") String courseDate,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize);

        /**
         * 根据日期分页获取所有
         *
         * @param token
         * @param courseStatue
         * @param courseDate
         * @param searchParam
         * @param pageNo
         * @param pageSize
         * @return
         */
        @GET("/getCourseByCourseStatus.do")
        @Headers("Content-Type: application/jason")
        Observable<List<Course>> getCourseByCourseStatusSearch(@Query("token") String token,
                                                               @Query("courseStatus") String courseStatue,
                                                               @Query("courseDate") String courseDate,
                                                               @Query("searchParam") String searchParam,
                                                               @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize);

        /**
         * 获取当月有课上的日期
         *
         * @param token
         * @param teacherId
         * @param startDate
         * @param endDate
         * @return
         */
        @GET("/checkHasOneOnOneCourseForPeriodDate.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CoursePeriodDateStyle>> checkHasOneOnOneCourse(@Query("token") String token,
                                                                       @Query("teacherId") String teacherId,
                                                                       @Query("startDate") String startDate,
                                                                       @Query("endDate") String endDate);

        /**
         * 获取当月有课上的日期
         *
         * @param token
         * @param teacherId
         * @param startDate
         * @param endDate
         * @return
         */
        @GET("/checkHasMiniClassForPeriodDate.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CoursePeriodDateStyle>> checkHasMiniCourse(@Query("token") String token,
                                                                   @Query("teacherId") String teacherId,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate);

        /**
         * 获取对课程详情
         *
         * @param token
         * @param id
         * @return
         */
        @GET("/findCourseById.do")
        @Headers("Content-Type: application/jason")
        Observable<CourseDetails> getCourseDetails(@Query("token") String token,
                                                   @Query("courseId") String id);

        /**
         * 一对一重新设置
         *
         * @param token
         * @param id
         * @return
         */
        @GET("/resetCourseAttendances.do")
        @Headers("Content-Type: application/jason")
        Observable<One2OneResponse> oneToOneReset(@Query("token") String token,
                                                  @Query("courseIds") String id);

        /**
         * 一对一提交修改
         *
         * @param token
         * @param status
         * @param targetParams
         * @return
         */
        @GET("/mutilAttendaceSubmitWithDuartion.do")
        @Headers("Content-Type: application/jason")
        Observable<One2OneResponse> oneToOneSubmit(@Query("token") String token,
                                                   @Query("status") String status,
                                                   @Query("targetParams") String targetParams);

        /**
         * 教师批量复核一对一并修正签到
         *
         * @param token
         * @param courseIds
         * @return
         */
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/teacherReCheck.do")
        Observable<EduBaseResponse> teacherReCheck(@Header("Boss-Access-Sign") String sign,
                                                   @Header("Boss-Access-Time") String time,
                                                   @Field("token") String token,
                                                   @Field("courseId") String courseIds);

        /**
         * 小班课签到记录
         *
         * @param token
         * @param miniClassCourseIds
         * @param pageNo
         * @param pageSize
         * @return
         */
        @GET("/getMiniClassStudentAttendentList.do")
        @Headers("Content-Type: application/jason")
        Observable<List<MiniClassStudentAttendent>> getMiniClassAttendanceList(@Query("token") String token,
                                                                               @Query("miniClassCourseId") String miniClassCourseIds,
                                                                               @Query("pageNo") int pageNo,
                                                                               @Query("pageSize") int pageSize);

        /**
         * 小班课详情
         *
         * @param token
         * @param miniClassCourseId
         * @return
         */
        @GET("/findMiniClassCourseById.do")
        @Headers("Content-Type: application/jason")
        Observable<MiniClassCourse> miniClassCourseDetail(@Query("token") String token,
                                                          @Query("miniClassCourseId") String miniClassCourseId);

        /**
         * 获取小班课消课记录
         *
         * @param token
         * @param searchMonth
         * @return
         */
        @GET("/getMiniClassConsumeList.do")
        @Headers("Content-Type: application/jason")
        Observable<List<MiniClassConsumes>> getMiniClassConsumeList(@Query("token") String token,
                                                                    @Query("searchMonth") String searchMonth);

        /**
         * 小班课签到提交
         *
         * @param token
         * @param miniClassCourseId
         * @param attendanceData
         * @param oprationCode
         * @return
         */
        @GET("/modifyMiniClassCourseStudentAttendance.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> submitminiClassAttendance(@Query("token") String token,
                                                              @Query("miniClassCourseId") String miniClassCourseId,
                                                              @Query("attendanceData") String attendanceData,
                                                              @Query("oprationCode") String oprationCode);

        /**
         * 更新老师确认状态
         *
         * @param token
         * @param miniClassCourseId
         * @return
         */
        @GET("/updateTeacherConfirmStatusViaApp.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> updateTeacherConfirmStatusViaApp(@Query("token") String token, @Query("miniClassCourseId") String miniClassCourseId);

        /**
         * 获取小班课列表
         *
         * @param token
         * @param pageNo
         * @param pageSize
         * @param startDate
         * @param endDate
         * @param currentRoleId
         * @return
         */
        @GET("/getMiniClassCourseListNew.do")
        @Headers("Content-Type: application/jason")
        Observable<MiniClassCourses> getMiniClassList(@Query("token") String token,
                                                      @Query("pageNo") int pageNo,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("startDate") String startDate,
                                                      @Query("endDate") String endDate,
                                                      @Query("currentRoleId") String currentRoleId,
                                                      @Query("searchParam") String searchParam);

        /**
         * 获取一对一消课记录
         *
         * @param token
         * @param teacherId
         * @param searchDate
         * @param productType
         * @return
         */
        @GET("/getCourseConsumeByStaffIdAndMonth.do")
        @Headers("Content-Type: application/jason")
        Observable<List<ClassComsume>> getOnetoOneClassConsumList(@Query("token") String token,
                                                                  @Query("teacherId") String teacherId,
                                                                  @Query("searchDate") String searchDate,
                                                                  @Query("productType") String productType);

        /**
         * 获取跟进记录
         *
         * @param token
         * @param pageNo
         * @param pageSize
         * @param customerId
         * @return
         */
        @GET("/getCustomerRecrodsList.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CustomerRecordsLists>> getCustomerRecordsList(@Query("token") String token,
                                                                      @Query("pageNo") int pageNo,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("customerId") String customerId);

        /**
         * 删选出可以保存跟进记录
         *
         * @param token
         * @param remark
         * @param customerId
         * @return
         */
        @GET("/saveFollowupRecord.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> saveFollowupRecord(@Query("token") String token, @Query("remark") String remark, @Query("customerId") String customerId);


        /**
         * 获取分公司列表
         */
        @GET("/getBrenchCampusByParentOrgId.do")
        @Headers("Content-Type: application/jason")
        Observable<List<BrenchCampusEntity>> getBrenchCampusByParentOrgId(@Query("token") String token, @Query("organizationId") String organizationId);


        /**
         * 获取数据字典
         */
        @GET("/getDataDict.do")
        @Headers("Content-Type: application/jason")
        Observable<List<DataDict>> getDataDict(@Query("token") String token, @Query("category") String catecory);

        /**
         * 获取数据字典
         */
        @GET("/getDataDictByRes.do")
        @Headers("Content-Type: application/jason")
        Observable<List<DataDict>> getDataDictByRes(@Query("token") String token);



        /**
         * The last parameter, notIncludeSigneup, is not offered by the wrapper, which always fills
         * it with "yes".
         */
        @GET("/getCustomerListForMobile.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CustomerEntity>> getCustomerList(@Query("token") String token,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("mobileUserId") String mobileUserId,
                                                         @Query("dealStatus") String dealStatus,
                                                         @Query("deliverTarget") String deliverTarget,
                                                         @Query("intentionOfTheCustomerId") String intentionOfTheCustomerId,
                                                         @Query("cusType") String cusType,
                                                         @Query("notIncludeSigneup") String notIncludeSigneup);

        /**
         * Single-customer fetch, whose only parameters are token and customerId.
         */
        @GET("/getCustomerById.do")
        @Headers("Content-Type: application/jason")
        Observable<CustomerEntity> getCustomerById(@Query("token") String token,
                                                   @Query("customerId") String customerId);

        /**
         * Same Java name as the method above but a different path and fewer parameters. Retrofit
         * treats the two as separate endpoints.
         */
        @GET("/getCustomerList.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CustomerEntity>> getCustomerList(@Query("token") String token,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("mobileUserId") String mobileUserId,
                                                         @Query("dealStatus") String dealStatus,
                                                         @Query("dealOrStatus") String dealOrStatus);


        /**
         * 搜索所有客户
         *
         * @param token
         * @param pageNo
         * @param pageSize
         * @param keyword
         * @param dealStatus
         * @param dealOrStatus
         * @return
         */
        @GET("/getCustomerListByKeyword.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CustomerEntity>> getCustomerListByKeyword(@Query("token") String token,
                                                                  @Query("pageNo") int pageNo,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("keyword") String keyword,
                                                                  @Query("dealStatus") String dealStatus,
                                                                  @Query("dealOrStatus") String dealOrStatus);

        /**
         * The optional filters productType, startDate and endDate are left out of the URL when
         * null.
         */
        @GET("/getStudentConsumes.do")
        @Headers("Content-Type: application/jason")
        Observable<List<StudentConsumeEntity>> getStudentConsumes(@Query("token") String token,
                                                                  @Query("pageNo") int pageNo,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("studentId") String studentId,
                                                                  @Query("productType") String productType,
                                                                  @Query("startDate") String startDate,
                                                                  @Query("endDate") String endDate);

        /**
         * The student id is sent under the plain name id, unlike most student calls, which use
         * studentId.
         */
        @GET("/getStudentById.do")
        @Headers("Content-Type: application/jason")
        Observable<StudentDetails> getStudentById(@Query("token") String token,
                                                  @Query("id") String id);


        /**
         * followUpType is optional; when it is null the request carries only the token, page
         * numbers and studentId.
         */
        @GET("/getStudentFollowUp.do")
        @Headers("Content-Type: application/jason")
        Observable<List<StudentFollowUp>> getStudentFollowUp(@Query("token") String token,
                                                             @Query("pageNo") int pageNo,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("studentId") String studentId,
                                                             @Query("followUpType") String followUpType);

        /**
         * Student comments are paged with pageNo and pageSize like the other student lists.
         */
        @GET("/getStudentComment.do")
        @Headers("Content-Type: application/jason")
        Observable<List<StudentCommentEntity>> getStudentComment(@Query("token") String token,
                                                                 @Query("pageNo") int pageNo,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("studentId") String studentId);

        /**
         * The dotted names student.id and followUpType.id are the exact strings the server
         * receives. nextTime passes through unformatted.
         */
        @GET("/saveStudentFollowUpSimple.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> saveStudentFollowUpSimple(@Query("token") String token, @Query("remark") String remark, @Query("student.id") String studentId, @Query("followUpType.id") String followUpTyp, @Query("nextTime") String nextTime);

        /**
         * Takes only the token. The reply is wrapped in XBCommonDataResponse rather than being a
         * bare list.
         */
        @GET("/getStudentFollowUpType.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse<IdNameEntity>> getStudentFollowUpType(@Query("token") String token);

        /**
         * The Java parameter is called studentId but goes out under the query name student.
         */
        @GET("/saveStudentComment.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> saveStudentComment(@Query("token") String token, @Query("student") String studentId, @Query("comment") String comment);


        /**
         * Both user ids are sent as query values. The server returns the matching SessionEntity.
         */
        @GET("/getSessionByMobileUserIds.do")
        @Headers("Content-Type: application/jason")
        Observable<SessionEntity> getSessionByMobileUserIds(@Query("token") String token, @Query("selectedMobileUserId") String selectedMobileUserId, @Query("fromMobileUserId") String fromMobileUserId);

        /**
         * Query names here are gradeId, classSignId and schoolId, while the getStudentList.do
         * overload below uses gradeDict.id, classSign.id and school.id for the same filters.
         */
        @GET("/getStudentListForMobile.do")
        @Headers("Content-Type: application/jason")
        Observable<List<Student>> getStudentListForMobile(@Query("token") String token,
                                                 @Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("mobileUserId") String mobileUserId,
                                                 @Query("institutionId") String institutionId,
                                                 @Query("studyManegerId") String studyManegerId,
                                                 @Query("gradeId") String gradeDict,
                                                 @Query("blCampusId") String blCampusId,
                                                 @Query("classSignId") String classSign,
                                                 @Query("schoolId") String school,
                                                 @Query("status") String status,
                                                 @Query("startOneOnOneRemainingHour") String startOneOnOneRemainingHour,
                                                 @Query("endOneOnOneRemainingHour") String endOneOnOneRemainingHour,
                                                 @Query("name") String name);

        /**
         * The parameter order is token, pageNo, pageSize, mobileUserId, studentStatus, name,
         * institutionStr, which is why the seven-argument wrapper reorders its arguments.
         */
        @GET("/getStudentList.do")
        @Headers("Content-Type: application/jason")
        Observable<List<Student>> getStudentList(
                @Query("token") String token,
                @Query("pageNo") int pageNo,
                @Query("pageSize") int pageSize,
                @Query("mobileUserId") String mobileUserId,
                @Query("studentStatus") String studentStatus,
                @Query("name") String name,
                @Query("institutionStr") String institutionStr);
        /**
         * Second mapping of getStudentList.do. Java tells it apart from the one above by its
         * thirteen parameters.
         */
        @GET("/getStudentList.do")
        @Headers("Content-Type: application/jason")
        Observable<List<Student>> getStudentList(@Query("token") String token,
                                                 @Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("mobileUserId") String mobileUserId,
                                                 @Query("institutionStr") String institutionStr,
                                                 @Query("studyManegerId") String studyManegerId,
                                                 @Query("gradeDict.id") String gradeDict,
                                                 @Query("blCampusId") String blCampusId,
                                                 @Query("classSign.id") String classSign,
                                                 @Query("school.id") String school,
                                                 @Query("status") String status,
                                                 @Query("startOneOnOneRemainingHour") String startOneOnOneRemainingHour,
                                                 @Query("endOneOnOneRemainingHour") String endOneOnOneRemainingHour);

        /**
         * The token is the last Java parameter. Retrofit builds the query in parameter order, but
         * the server matches values by name.
         */
        @GET("/getMiniClassCourseListForStudent.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommonListResponse<MiniClassCourse>> getMiniClassCourseListForStudent(
                @Query("pageNo") int pageNo,
                @Query("pageSize") int pageSize,
                @Query("startDate") String startDate,
                @Query("endDate") String endDate,
                @Query("currentRoleId") String currentRoleId,
                @Query("studentId") String studentId,
                @Query("token") String token
        );


        /**
         * Consumption for one student and month; all four values are plain query strings.
         */
        @GET("/getCourseConsumeByStudentIdAndMonth.do")
        @Headers("Content-Type: application/jason")
        Observable<List<ClassComsume>> getCourseConsumeByStudentIdAndMonth(@Query("token") String token,
                                                                           @Query("studentId") String studentId,
                                                                           @Query("productType") String productType,
                                                                           @Query("searchDate") String searchDate);

        /**
         * A date range and a student id select the courses; the reply is a list of CourseDetails.
         */
        @GET("/getCourseListByStudent.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CourseDetails>> getCourseListByStudent(@Query("token") String token,
                                                               @Query("startDate") String startDate,
                                                               @Query("endDate") String endDate,
                                                               @Query("studentId") String studentId);

        @GET("/getCOURSEMsgByMobileUserIdAndCourseId.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CourseCommentEntity>> getCOURSEMsgByMobileUserIdAndCourseId(@Query("token") String token,
                                                                                    @Query("pageNo") int pageNo,
                                                                                    @Query("pageSize") int pageSize,
                                                                                    @Query("mobileUserId") String mobileUserId,
                                                                                    @Query("courseId") String courseId,
                                                                                    @Query("order") String oreder);

        /**
         * The token comes last here too, and the reply is wrapped in EduCommonListResponse.
         */
        @GET("/getCourseListForStudent.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommonListResponse<OneToOneCourse>> getCourseListForStudent(
                @Query("pageNo") int pageNo,
                @Query("pageSize") int pageSize,
                @Query("startDate") String startDate,
                @Query("endDate") String endDate,
                @Query("studentId") String studentId,
                @Query("token") String token
        );

        /**
         * studentFileType is optional and is omitted when null.
         */
        @GET("/getStudentFile.do")
        @Headers("Content-Type: application/jason")
        Observable<List<StudentFileEntity>> getStudentFile(@Query("token") String token,
                                                           @Query("pageNo") int pageNo,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("studentId") String studentId,
                                                           @Query("studentFileType") String studentFileType);

        /**
         * stuId and subjectType filter a paged score list, and the whole reply is parsed into
         * ScoreListResult.
         */
        @GET("/getStudentScoreList.do")
        @Headers("Content-Type: application/jason")
        Observable<ScoreListResult> getStudentScoreList(@Query("token") String token,
                                                        @Query("pageNo") int pageNo,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("stuId") String stuId,
                                                        @Query("subjectType") String subjectType);

        /**
         * Only this overload returns Contact. It shares its Java name with two message fetches on
         * another path.
         */
        @GET("/getContactsForMobileUserId.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommonListResponse<Contact>> getContactsForMobileUserId(@Query("token") String token,
                                                                              @Query("mobileUserId") String mobileUserId);

        /**
         * The only method in the interface with no parameters at all.
         */
        @GET("/getSystemTime.do")
        @Headers("Content-Type: application/jason")
        Observable<SystemTime> getSystemTime();

        /**
         * Parses into the app's own Message type. getMsgByMobileUserIdAndSessionType below maps
         * the same path to the library's Message class.
         */
        @GET("/getMsgByMobileUserIdAndSessionType.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommonListResponse<Message>> getContactsForMobileUserId(@Query("mobileUserId") String mobileUserId,
                                                                              @Query("sessionType") String sessionType,
                                                                              @Query("sessionId") String sessionId,
                                                                              @Query("pageNo") int pageNo,
                                                                              @Query("pageSize") int pageSize,
                                                                              @Query("token") String token,
                                                                              @Query("order") String order,
                                                                              @Query("sessionChildType") String sessionChildType,
                                                                              @Query("lastFetchTime") String lastFetchTime);

        /**
         * The shortest mapping of the message path, without sessionChildType and lastFetchTime.
         */
        @GET("/getMsgByMobileUserIdAndSessionType.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommonListResponse<Message>> getContactsForMobileUserId(@Query("mobileUserId") String mobileUserId,
                                                                              @Query("sessionType") String sessionType,
                                                                              @Query("sessionId") String sessionId,
                                                                              @Query("pageNo") int pageNo,
                                                                              @Query("pageSize") int pageSize,
                                                                              @Query("token") String token,
                                                                              @Query("order") String order);

        /**
         * Same path and query names as sendMessage above.
         */
        @GET("/sendTextMsgFromUserIdForSessionId.do")
        @Headers("Content-Type: application/jason")
        Observable<String> sendTextMsgFromUserIdForSessionId(@Query("token") String token,
                                                             @Query("sessionId") String sessionId,
                                                             @Query("mobileUserId") String mobileUserId,
                                                             @Query("msgContent") String msgContent);

        /**
         * The reply is a list of UserUnReadRecord, with the token last in the query.
         */
        @GET("/getTotalCountOfUserUnReadRecord.do")
        @Headers("Content-Type: application/jason")
        Observable<List<UserUnReadRecord>> getTotalCountOfUserUnReadRecord(@Query("mobileUserId") String mobileUserId,
                                                                           @Query("lastFetchTime") String lastFetchTime,
                                                                           @Query("token") String token);

        /**
         * Same arguments as the unread-count call, parsed into HasMoreMessage.
         */
        @GET("/hasMoreMessageToMobileUserId.do")
        @Headers("Content-Type: application/jason")
        Observable<HasMoreMessage> hasMoreMessageToMobileUserId(@Query("mobileUserId") String mobileUserId,
                                                                @Query("lastFetchTime") String lastFetchTime,
                                                                @Query("token") String token);

        /**
         * Only recordId and token are sent.
         */
        @GET("/getNoticeByRecordId.do")
        @Headers("Content-Type: application/jason")
        Observable<NoticeDetails> getNoticeByRecordId(@Query("recordId") String recordId,
                                                      @Query("token") String token);

        /**
         * Eight parameters: those of the seven-parameter message overload plus sessionChildType,
         * without lastFetchTime.
         */
        @GET("/getMsgByMobileUserIdAndSessionType.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommonListResponse<com.jalderia.message.entity.Message>> getMsgByMobileUserIdAndSessionType(@Query("mobileUserId") String mobileUserId,
                                                                                                                 @Query("sessionType") String sessionType,
                                                                                                                 @Query("sessionId") String sessionId,
                                                                                                                 @Query("pageNo") int pageNo,
                                                                                                                 @Query("pageSize") int pageSize,
                                                                                                                 @Query("token") String token,
                                                                                                                 @Query("order") String order,
                                                                                                                 @Query("sessionChildType") String sessionChildType);

        /**
         * A paged work-diary list; the reply is a single WorkDiaryList object.
         */
        @GET("/getSummaryLogList.do")
        @Headers("Content-Type: application/jason")
        Observable<WorkDiaryList> getSummaryLogList(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        /**
         * The course id goes out as courseId.
         */
        @GET("/oneOnOneTeacherAuditByCode.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> oneOnOneTeacherAuditByCode(@Query("token") String token,
                                                               @Query("courseId") String courseId);

        /**
         * The path name differs from the Java name activeUserIm.
         */
        @GET("/activeUserAppStatus.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> activeUserIm(@Query("token") String token);


        /**
         * institutionStr selects the users; this two-parameter form sends no userName.
         */
        @GET("/getUsersForCcp.do")
        @Headers("Content-Type: application/jason")
        Observable<List<UserInfoEntity>> getUsersForCcp(@Query("token") String token, @Query("institutionStr") String institutionStr);

        /**
         * Adds userName to the same path as the overload above.
         */
        @GET("/getUsersForCcp.do")
        @Headers("Content-Type: application/jason")
        Observable<List<UserInfoEntity>> getUsersForCcp(@Query("token") String token, @Query("institutionStr") String institutionStr, @Query("userName") String userName);


        /**
         * The account is matched through the ccpAccount query value within the given institution.
         */
        @GET("/findUsersByCcpAccount.do")
        @Headers("Content-Type: application/jason")
        Observable<UserInfoEntity> findUsersByCcpAccount(@Query("token") String token, @Query("institutionStr") String institutionStr, @Query("ccpAccount") String ccpAccount);


        /**
         * Student lookup by ccpAccount, with no institution value sent.
         */
        @GET("/findStudentsByCcpAccount.do")
        @Headers("Content-Type: application/jason")
        Observable<StudentUserInfoEntity> findStudentsByCcpAccount(@Query("token") String token, @Query("ccpAccount") String ccpAccount);

        /**
         * The category goes out as selectOptionCategory; the reply is parsed into
         * FollowTypeEntity.
         */
        @GET("/getSelectOption.do")
        @Headers("Content-Type: application/jason")
        Observable<FollowTypeEntity> getSelectOption(@Query("token") String token, @Query("selectOptionCategory") String selectOptionCategory);

        /**
         * Same parameters and result type as getSelectOption, on a different path.
         */
        @GET("/getSelectOptionWidthOutNullVal.do")
        @Headers("Content-Type: application/jason")
        Observable<FollowTypeEntity> getSelectOptionWidthOutNullVal(@Query("token") String token, @Query("selectOptionCategory") String selectOptionCategory);

        /**
         * Paging uses page and rows. The three name and id filters are omitted when null.
         */
        @GET("/findPage.do")
        @Headers("Content-Type: application/jason")
        Observable<ArriveLeaveSchoolRecorde> findPage(@Query("token") String token, @Query("page") int page, @Query("rows") int rows, @Query("recordDate") String recordDate, @Query("studyManagerId") String studyManagerId, @Query("studyManagerName") String studyManagerName, @Query("studentName") String studentName);

        /**
         * Retrofit writes each boolean as "true" or "false" in the query string.
         */
        @GET("/submitRecord.do")
        @Headers("Content-Type: application/jason")
        Observable<SubmitArriveLeaveSchoolEntity> submitRecord(@Query("token") String token, @Query("studentIds") String studentIds, @Query("recordDate") String recordDate, @Query("recordTime") String recordTime, @Query("isArrive") boolean isArrive, @Query("forceOverride") boolean forceOverride, @Query("sendSms") boolean sendSms);

        /**
         * The phone number travels under the query name phone.
         */
        @GET("/saveCallRecord.do")
        @Headers("Content-Type: application/jason")
        Observable<CusCallRecord> saveCallRecord(@Query("token") String token, @Query("phone") String phone, @Query("customerId") String customerId);

        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/saveCallErrorRecord.do")
        Observable<EduCommResponse> saveCallErrorRecord(@Field("token") String token, @Field("phone") String phone, @Field("customerId") String customerId, @Field("errorCode") int errorCode);

        /**
         * Sends only the token and the role code.
         */
        @GET("/getUserByOrgIdAndRoleCode.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CommonUser>> getUserByOrgIdAndRoleCode(@Query("token") String token, @Query("roleCode") String roleCode);

        /**
         * The third value goes out as organizationId.
         */
        @GET("/getUserByOrgIdAndRoleCode.do")
        @Headers("Content-Type: application/jason")
        Observable<List<CommonUser>> getUserByOrgIdAndRoleCode(@Query("token") String token, @Query("roleCode") String roleCode, @Query("organizationId") String organizationId);


        /**
         * The school list is paged with pageNo and pageSize.
         */
        @GET("/getAppStudentSchoolList.do")
        @Headers("Content-Type: application/jason")
        Observable<StuSchool> getAppStudentSchoolList(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


        /**
         * schoolId and gradeId select the class list returned as StuClass.
         */
        @GET("/getAppClassSign4JqGrid.do")
        @Headers("Content-Type: application/jason")
        Observable<StuClass> getAppClassSign4JqGrid(@Query("token") String token, @Query("schoolId") String schoolId, @Query("gradeId") String gradeId);


        /**
         * Takes only the token and returns a list of SlidingMenuList.
         */
        @GET("/getAppCampusByLoginUser.do")
        @Headers("Content-Type: application/jason")
        Observable<List<SlidingMenuList>> getAppCampusByLoginUser(@Query("token") String token);

        /**
         * Ten query values; any null filter is omitted from the URL.
         */
        @GET("/getMyContractListForApp.do")
        @Headers("Content-Type: application/jason")
        Observable<ContractListEntity> getMyContractListForApp(@Query("token") String token, @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize, @Query("startDate") String startDate,
                                                               @Query("endDate") String endDate, @Query("commentStatus") String commentStatus,
                                                               @Query("paidStatusValue") String jiaFeiStatus, @Query("blCampusId") String blCampusId,
                                                               @Query("signByWhoId") String signByWhoId, @Query("stuName") String stuName);

        /**
         * One contract id in, a list of history entries out.
         */
        @GET("/getFundsChangeHisByContrId.do")
        @Headers("Content-Type: application/jason")
        Observable<List<ContractHistoryEntity>> getFundsChangeHisByContrId(@Query("token") String token, @Query("contractId") String contractId);


        @GET("/saveFundOfContractForApp.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> saveFundOfContractForApp(@Query("token") String token, @Query("contractId") String contractId, @Query("channel") String channel, @Query("transactionAmount") String transactionAmount, @Query("POSid") String POSid);

        /**
         * Takes only the token.
         */
        @GET("/findPromotionListForApp.do")
        @Headers("Content-Type: application/jason")
        Observable<DiscountRootEntity> findPromotionListForApp(@Query("token") String token);


        /**
         * The filter names use a product. prefix and must match the server's parameter names
         * exactly.
         */
        @GET("/findProductForChooseForApp.do")
        @Headers("Content-Type: application/jason")
        Observable<OrderListEntity> findProductForChooseForApp(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("product.category") String category, @Query("product.productVersionId") String version, @Query("product.productQuarterId") String quarter,
                                                               @Query("product.gradeId") String gradeId, @Query("product.name") String productName);


        /**
         * The whole contract goes in a single form field named pargam; a form body keeps that
         * string out of the URL.
         */
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/saveFullContractInfoForApp.do")
        Observable<ContractListItemEntity> saveFullContractInfoForApp(@Field("token") String token, @Field("pargam") String pargam);


        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/editCustomer.do")
        Observable<EduCommResponse> editCustomer(@Field("token") String token, @FieldMap Map<String, String> map);


        /**
         * A form POST carrying the course id and the student ids string.
         */
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/rollBackMiniClassFeeBatch.do")
        Observable<EduCommResponse> rollBackMiniClassFeeBatch(@Field("token") String token, @Field("miniClassCourseId") String id, @Field("studentIds") String studentId);

        /**
         * The score search is sent as a form POST. The score bounds are Strings, passed as typed
         * by the caller.
         */
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/getStudentScoreList2.do")
        Observable<ScoreListResult> getStudentScoreList2(@Field("token") String token, @Field("studentId") String stuId, @Field("examDateStart") String startTime, @Field("examDateEnd") String endTime, @Field("minScore") String minScore, @Field("maxScore") String maxScore, @Field("typeExamId") String typeExamId, @Field("subjectId") String subjectId, @Field("keyword") String keyword);


        /**
         * page and rows go out as pageNo and pageSize. The Java parameter commentType receives the
         * wrapper's StudentCommentType.
         */
        @GET("/getStudentComment4App.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse<EvaluateHistoryEntity>> getStudentComment4App(@Query("token") String token, @Query("commentType") String commentType, @Query("studentName") String studentName, @Query("commentTimeStart") String commentTimeStart, @Query("commentTimeEnd") String commentTimeEnd, @Query("one2oneOrMiniClass") String one2oneOrMiniClass, @Query("subject") String subject, @Query("pageNo") int page, @Query("pageSize") int rows);

        /**
         * Eight query values, with the week and month comment statuses as separate filters.
         */
        @GET("/getStduentList4StudyCommentApp.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse<EvaluateStudyStudentList>> getStduentList4StudyCommentApp(@Query("token") String token, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("weekCommentStatus") String weekCommentStatus, @Query("monthCommentStatus") String monthCommentStatus, @Query("pageNo") int pageIndex, @Query("pageSize") int pageSize, @Query("stuNameOrStudyManageName") String stuNameOrStudyManageName);

        /**
         * pageSize is declared before pageNo, and the wrapper follows the same order.
         */
        @GET("/getOne2OneStudent4AppComment.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> getOne2OneStudent4AppComment(@Query("token") String token, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("commentStatus") String commentStatus, @Query("subject") String subject, @Query("studentName") String studentName);


        /**
         * 获取可评论的小班课
         *
         * @param token
         * @param pageSize
         * @param pageNo
         * @param startDate
         * @param endDate
         * @param commentStatus
         * @param subject
         * @param teaNameOrMiniClassName
         * @return
         */
        @GET("/getMiniClass4AppComment.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> getMiniClass4AppComment(@Query("token") String token, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("commentStatus") String commentStatus, @Query("subject") String subject, @Query("teaNameOrMiniClassName") String teaNameOrMiniClassName);


        /**
         * The mini-class course id goes out as miniClassCourseId.
         */
        @GET("/getMiniClassStudents4AppComment.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse<EvaluateMiniClassStudentList>> getMiniClassStudents4AppComment(@Query("token") String token, @Query("miniClassCourseId") String id, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

        /**
         * A null courseId or miniClassId is omitted, so only the ids actually supplied reach the
         * server.
         */
        @GET("/getStudentCommentByStudentId.do")
        @Headers("Content-Type: application/jason")
        Observable<EvaluateHistoryEntity> getStudentCommentByStudentId(@Query("token") String token, @Query("studentId") String studentId, @Query("courseId") String courseId, @Query("miniClassId") String miniClassId);


        /**
         * Twelve form fields. Several have wire names that differ from their Java names:
         * courseIds, stuIds, homeworkRemind and teacherComments.
         */
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/saveStudentComment4App.do")
        Observable<XBCommonDataResponse<String>> saveStudentComment4App(@Field("token") String token, @Field("StudentCommentType") String StudentCommentType, @Field("courseIds") String one2oneCourseIds, @Field("stuIds") String stuId, @Field("miniClassCourseId") String miniClassCourseId, @Field("commentTime") String commentTime, @Field("homeworkRemind") String miniClassHomeWork, @Field("teacherComments") String miniClassEvaluate, @Field("konwledgeMastery") Integer konwledgeMastery, @Field("learningAttitude") Integer learningAttitude, @Field("applicationEvaluation") Integer applicationEvaluation, @Field("commentType") String commentType);


        /**
         * A form POST with the phone number as its only field, with no token sent.
         */
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/sendSimpleVerifyCode.do")
        Observable<EduCommResponse> sendSimpleVerifyCode(@Field("phoneNumber") String phoneNumber);


        /**
         * Sends only the phone number, as a query value.
         */
        @GET("/checkPhoneInUse.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> checkPhoneInUse(@Query("phoneNumber") String phoneNumber);


        /**
         * The phone number and code are both sent as query values.
         */
        @GET("/checkPhoneVerifyCode.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> checkPhoneVarifyCode(@Query("phoneNumber") String phoneNumber, @Query("verifyCode") String verifyCode);


        /**
         * The Java parameter and the query name are both phoneNumber, while the wrapper calls its
         * argument account.
         */
        @GET("/getUserSimpleInfoByContact.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse<IdentifyManagerUser>> getUserSimpleInfoByContact(@Query("phoneNumber") String phoneNumber);


        /**
         * userId is written into the form body as decimal text.
         */
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/resetPassword.do")
        Observable<EduCommResponse> resetPassword(@Field("userId") int userId);

        /**
         * The old and new passwords travel in the form body, not in the URL.
         */
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST("/updatePersonalUserPassword.do")
        Observable<EduCommResponse> updatePersonalUserPassword(@Field("token") String token, @Field("account") String account, @Field("oldPassWord") String oldPassWord, @Field("newPassWord") String newPassWord);


        /**
         * Two booleans, App and flag, are each written as "true" or "false".
         */
        @GET("/findPagePromotionProvisionApplicationForApp.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse<ApproveList>> findPagePromotionProvisionApplicationForApp(@Query("token") String token, @Query("App") boolean app, @Query("flag") boolean flag, @Query("statusValue") String statusValue, @Query("page") int page, @Query("rows") int rows);


        /**
         * Six query values; mobileType and userType are filled with constants by the wrapper.
         */
        @GET("/updateChannelInfoForMobileUser.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> updateChannelInfoForMobileUser(@Query("token") String token,
                                                                   @Query("id") String id,
                                                                   @Query("platFormChannelId") String platFormChannelId,
                                                                   @Query("platFormUserId") String platFormUserId,
                                                                   @Query("mobileType") String mobileType,
                                                                   @Query("userType") String userType);


        /**
         * The int id goes out as ppApplicationId.
         */
        @GET("/approvePromotionProvisionalApplicationForApp.do")
        @Headers("Content-Type: application/jason")
        Observable<EduCommResponse> approvePromotionProvisionalApplicationForApp(@Query("token") String token, @Query("ppApplicationId") int id, @Query("statusValue") String statusValue);

        /**
         * The reply is wrapped in XBCommonDataResponse2.
         */
        @GET("/findPromotionProvisionalApplicationByIdForApp.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse2<ApproveList>> findPromotionProvisionalApplicationByIdForApp(@Query("token") String token, @Query("id") String id);


        /**
         * Takes only the token. The counts come back in XBCommonDataResponse2, the same wrapper
         * the application detail call uses.
         */
        @GET("/findWaitingApproveApplications.do")
        @Headers("Content-Type: application/jason")
        Observable<XBCommonDataResponse2<WaitingApproveCount>> findWaitingApproveApplications(@Query("token") String token);


    }
}
