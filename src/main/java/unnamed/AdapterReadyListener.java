/*
 * Callback through which a host receives a newly created thumbnail adapter.
 */
package unnamed;

public interface AdapterReadyListener {
    // -----------------------------------------------------------------------------------
    public void onAdapterReady(PublicationThumbAdapter adapter);
}
