package so.plotline.insights.Network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor that both Retrofit clients run on each request
 */
public class RequestInterceptor implements Interceptor {
    // Hands the request on unchanged
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
