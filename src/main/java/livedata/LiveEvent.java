package livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A MutableLiveData whose value is delivered once: an observer registered after the delivery
 * doesn't receive it again.
 */
public class LiveEvent<T> extends MutableLiveData<T>
{
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer)
    {
        super.observe(owner, value -> {
            if (pending.compareAndSet(true, false))
            {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value)
    {
        pending.set(true);
        super.setValue(value);
    }
}
