package unnamed;

class TaskMessage<Data> {

    // fields
    final ReaderAsyncTask owner;
    final Data[] data;
    
    // constructor
    TaskMessage(final ReaderAsyncTask o, final Data... d) {
        owner = o;
        data = d;
    }

}
