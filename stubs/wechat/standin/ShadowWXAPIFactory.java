package standin;

import android.content.Context;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Part of the WeChat stand-in: every WeChat API object the app makes is a {@link StandInWeChat}. */
@Implements(WXAPIFactory.class)
public class ShadowWXAPIFactory {
    @Implementation
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWeChat();
    }

    @Implementation
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWeChat();
    }
}
