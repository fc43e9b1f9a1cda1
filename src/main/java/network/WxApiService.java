package network;

import com.privera.kingergarten.common.third.share.WxAccessTokenBean;
import com.privera.kingergarten.common.third.share.WxUserInfoBean;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** WeChat's web API: a login code for an access token, and the user's profile. */
public interface WxApiService {
    @GET("sns/oauth2/access_token")
    Observable<WxAccessTokenBean> getAccessToken(@QueryMap Map<String, String> params);

    @GET("sns/userinfo")
    Observable<WxUserInfoBean> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
}
