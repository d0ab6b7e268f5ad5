package cbit.timetrack.logic;

/**
 * Callback of a DataQuery request, called on the main thread.
 */
public class ServerResponseHandler<T> {

    public void onSuccess(T response) {
    }

    public void onFailure(Throwable error) {
    }
}
