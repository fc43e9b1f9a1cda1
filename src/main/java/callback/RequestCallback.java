package callback;

/** The callback form that the WeChat requests are given: a {@link RequestObserver}. */
public abstract class RequestCallback<T> extends RequestObserver<T> {
}
