package unnamed;

class LoadRunnable implements Runnable {

    // fields
    final DelegateBase holder;

    // constructor
    LoadRunnable(final DelegateBase h) {
        holder = h;
    }

    // methods
    @Override
    public void run() {
        final LoadResult exception = holder.loadInBackground();
        if (!holder.activity.transition(0, exception)
                || !holder.activity.transition(0, null, exception)) {
            holder.deliverResult(null);
        } else {
            holder.deliverResult(exception);
        }
        holder.loading = false;
    }

}
