/*
 * Message payload pairing a ReaderAsyncTask with its data array, which InternalHandler unpacks on
 * receipt.
 */
package unnamed;

class TaskMessage<Data> {

    // fields
    final ReaderAsyncTask owner;
    final Data[] data;
    
    // constructor
    TaskMessage(final ReaderAsyncTask owner, final Data... data) {
        this.owner = owner;
        this.data = data;
    }

}
