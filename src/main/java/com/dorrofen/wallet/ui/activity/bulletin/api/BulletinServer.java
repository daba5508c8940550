/*
 * Retrofit declarations for the three announcement endpoints, resolved against the base URL given
 * to BulletinApi.
 */
package com.dorrofen.wallet.ui.activity.bulletin.api;

import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.wallet.ui.activity.bulletin.bean.SignRequest;
import com.dorrofen.wallet.ui.activity.bulletin.mvp.BulletinAnnouncementBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BulletinServer {

    /**
     * Signing sends both ids as query parameters of a GET and returns a CommonResult with no typed
     * payload.
     */
    @GET("api/v2/company/signin")
    Observable<CommonResult> signAction(@Query("announcementId") String announcementId,
                                        @Query("userId") String userId);

    /**
     * List and detail both POST the whole SignRequest as the body; the list returns a list of
     * beans, while the detail returns a single bean.
     */
    @POST("api/v2/company/announcement/findByExam")
    Observable<CommonResult<List<BulletinAnnouncementBean>>> getAnnouncementList(@Body SignRequest request);

    @POST("api/v2/company/signindetail")
    Observable<CommonResult<BulletinAnnouncementBean>> getAnnouncement(@Body SignRequest request);
}
