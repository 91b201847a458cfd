package app.actions;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Passes values emitted by an adapter on to whoever subscribed to its action.
 */
public class ActionHolder
{
    private final PublishSubject<Object> subject = PublishSubject.create();

    public static ActionHolder create()
    {
        return new ActionHolder();
    }

    public void emit(Object value)
    {
        subject.onNext(value);
    }

    public Observable asAction()
    {
        return subject;
    }
}
