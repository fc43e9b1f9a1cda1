package network;

import callback.RequestObserver;

/** A request to a server outside the app's backend: where it goes, and how it is sent. */
public abstract class BaseRequest<T> {
    public abstract void execute(RequestObserver<T> callback);

    public abstract String getBaseUrl();
}
