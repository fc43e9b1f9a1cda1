package callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Observes one request: its answer goes to {@link #onSuccess}, a failure to {@link #onFailure}. */
public abstract class RequestObserver<T> implements Observer<T> {
    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }
}
