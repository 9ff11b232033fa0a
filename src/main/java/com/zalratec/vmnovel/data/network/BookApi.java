/*
 * Wraps one Retrofit service behind a singleton that getInstance rebuilds when the address
 * changes. Each public method packs its arguments into a query or form map and returns a cold
 * Observable, so nothing is sent until a caller subscribes. An OkHttp interceptor appends token
 * and is_push to every URL, POST included, and onMain runs the call on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.zalratec.vmnovel.data.network;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.XsApp;
import com.zalratec.vmnovel.data.entity.ChapterWrapper;
import com.zalratec.vmnovel.utils.manager.PrefsManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's server. Its address is the api_base_url setting, which the system property
 * vmnovel.api overrides. Every request carries the user's token and the push state; answers come
 * back on the main thread.
 */
public class BookApi {
    /**
     * Read by the interceptor at each request rather than when the client is built, so a new value
     * applies to the next request without a rebuild.
     */
    public static int is_push;
    /** The server's address without the trailing slash, for the static chapter files. */
    public static String BASE_URL_STATIC = baseUrl().replaceAll("/$", "");
    private static BookApi instance;
    private final Service service;

    interface Service {
        @GET
        Observable<ResponseBody> get(@Url String path, @QueryMap Map<String, Object> query);

        @GET
        Observable<ChapterWrapper> chapter(@Url String path, @QueryMap Map<String, Object> query);

        @GET
        Observable<Object> any(@Url String path, @QueryMap Map<String, Object> query);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String path, @FieldMap Map<String, Object> fields);
    }

    private BookApi(String baseUrl) {
        // A null token is sent as an empty value, so both parameters are on every request. The
        // token is read again for each request, so a new one takes effect on the next call.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String token = PrefsManager.getUserToken();
            // addQueryParameter appends after the existing query: a detail request with book_id 5,
            // token T and is_push 0 ends in book_id=5&token=T&is_push=0.
            HttpUrl url = chain.request().url().newBuilder()
                    .addQueryParameter("token", token == null ? "" : token)
                    .addQueryParameter("is_push", String.valueOf(is_push)).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        // Retrofit rejects a base address that does not end in a slash, and getInstance always
        // adds one. No path here starts with a slash, so a path part of the base address is kept
        // when paths resolve.
        service = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
    }

    private static String baseUrl() {
        // Java evaluates the default first, so XsApp.getContext() is called even when the property
        // is set; the property wins whenever it is present. The static field above runs this at
        // class load.
        return System.getProperty("vmnovel.api", XsApp.getContext().getString(R.string.api_base_url));
    }

    public static synchronized BookApi getInstance() {
        String baseUrl = baseUrl();
        // Rebuilds when no instance exists yet or the address read now differs from
        // BASE_URL_STATIC plus one slash. With BASE_URL_STATIC host/api, reading host/api/ keeps
        // the instance and host/v2/ replaces it.
        if (instance == null || !baseUrl.equals(BASE_URL_STATIC + "/")) {
            // The static address is updated before building, so chapter file paths and the next
            // comparison follow the new address.
            BASE_URL_STATIC = baseUrl.replaceAll("/$", "");
            instance = new BookApi(BASE_URL_STATIC + "/");
        }
        return instance;
    }

    /**
     * Both extra entry points return the same instance, so they share one client, token and
     * address.
     */
    public static BookApi getInstanceStatic() {
        return getInstance();
    }

    public static BookApi getInstanceStatistic() {
        return getInstance();
    }

    /**
     * Pairs arguments as key, value, key, value: params("page", 2) gives {page=2}. A repeated key
     * keeps its last value, a non-String key throws ClassCastException and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /**
     * Retrofit rejects a null value in a query or field map, so a null String argument, such as
     * merchant in adReport, fails the request instead of being left out.
     */
    private Observable<ResponseBody> get(String path, Object... keyValues) {
        return onMain(service.get(path, params(keyValues)));
    }

    private Observable<ResponseBody> post(String path, Map<String, Object> fields) {
        return onMain(service.post(path, fields));
    }

    /**
     * subscribeOn moves the subscription, and with it the network call, to the io pool. observeOn
     * delivers onNext, onError and onCompleted on the main thread, where views can be touched.
     */
    private static <T> Observable<T> onMain(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> sysInit() {
        return get("api/sys/init");
    }

    public Observable<ResponseBody> getAdInfo() {
        return get("api/ad/info");
    }

    public Observable<ResponseBody> apiSdkConfig() {
        return get("api/ad/sdk_config");
    }

    public Observable<ResponseBody> getApiAd(int type, int sdkId, int tagId) {
        return get("api/ad/api_ad", "type", type, "sdk_id", sdkId, "tag_id", tagId);
    }

    public Observable<ResponseBody> adReport(String adPosition, int type, int num, String merchant) {
        return get("api/ad/report", "ad_position", adPosition, "type", type, "num", num, "merchant", merchant);
    }

    public Observable<ResponseBody> hotInfo() {
        return get("api/search/hot");
    }

    public Observable<ResponseBody> getBookTypeList(int typeId, int page) {
        return get("api/book/type_list", "type_id", typeId, "page", page);
    }

    public Observable<ResponseBody> postVideoFreeTime(int flag) {
        return post("api/user/video_free_time", params("flag", flag));
    }

    public Observable<ResponseBody> getNovelDetail(int bookId) {
        return get("api/book/detail", "book_id", bookId);
    }

    public Observable<ResponseBody> getChannel() {
        return get("api/book/channel");
    }

    public Observable<ResponseBody> getBookCity(int channelId) {
        return get("api/book/city", "channel_id", channelId);
    }

    public Observable<ResponseBody> getPlayerBooks(int page) {
        return get("api/book/player_list", "page", page);
    }

    public Observable<ResponseBody> getRankBooks(int gender) {
        return get("api/rank/list", "gender", gender);
    }

    public Observable<ResponseBody> getCategoryBlocks(int gender) {
        return get("api/book/category_blocks", "gender", gender);
    }

    public Observable<ResponseBody> getBlockBooks(int blockId, int page) {
        return get("api/book/block_books", "block_id", blockId, "page", page);
    }

    public Observable<ResponseBody> getInviteCode() {
        return get("api/user/invite_code");
    }

    /**
     * Sends the same request as getNovelDetail.
     */
    public Observable<ResponseBody> getDetail(int bookId) {
        return get("api/book/detail", "book_id", bookId);
    }

    public Observable<ResponseBody> getCatalog(int bookId) {
        return get("api/book/catalog", "book_id", bookId);
    }

    public Observable<ResponseBody> getCatalogApi(int bookId) {
        return getCatalog(bookId);
    }

    public Observable<ChapterWrapper> getChapterAsync(Map<String, Integer> params) {
        // Copies the Integer map into the Object-valued map that the service method takes.
        return onMain(service.chapter("api/book/chapter", new HashMap<String, Object>(params)));
    }

    public Observable<Object> bookExpose(String fromSource, int type, String bookIds) {
        return onMain(service.any("api/book/expose", params("from_source", fromSource, "type", type, "book_ids", bookIds)));
    }

    public Observable<ResponseBody> apiCommentList(int bookId, int page, int size) {
        return get("api/comment/list", "book_id", bookId, "page", page, "size", size);
    }

    public Observable<ResponseBody> commentAdd(int bookId, String content) {
        return post("api/comment/add", params("book_id", bookId, "content", content));
    }

    public Observable<ResponseBody> getAuthorBooks(int bookId, String authorName, int page) {
        return get("api/book/author_books", "book_id", bookId, "author_name", authorName, "page", page);
    }

    public Observable<ResponseBody> getMultiBooks(int bookId, int categoryId) {
        return get("api/book/also_read", "book_id", bookId, "category_id", categoryId);
    }

    public Observable<ResponseBody> joinShelf(int bookId, String fromSource) {
        return post("api/shelf/add", params("book_id", bookId, "from_source", fromSource));
    }

    public Observable<ResponseBody> delSelhf(String bookIds) {
        return post("api/shelf/delete", params("book_ids", bookIds));
    }

    public Observable<ResponseBody> readCache(int bookId) {
        return get("api/book/read_cache", "book_id", bookId);
    }

    public Observable<ResponseBody> login(Map<String, ?> params) {
        // The caller's map is copied now, so later changes to it do not reach the request.
        return post("api/user/login", new HashMap<String, Object>(params));
    }

    public Observable<ResponseBody> register(Map<String, ?> params) {
        return post("api/user/register", new HashMap<String, Object>(params));
    }

    public Observable<ResponseBody> getUserInfo() {
        return get("api/user/info");
    }

    public Observable<ResponseBody> getVipProduct() {
        return get("api/vip/products");
    }

    public Observable<ResponseBody> postOrder(int productId, int payId, int bookId) {
        return post("api/order/create", params("product_id", productId, "pay_id", payId, "book_id", bookId));
    }

    public Observable<ResponseBody> wakeUpCallBack(String appKey) {
        return get("api/app/wakeup", "app_key", appKey);
    }

    public Observable<ResponseBody> getShelfBooks() {
        return get("api/shelf/list");
    }
}
