/*
 * A DOWNLOAD_PUBLICATION_TASK request carrying the publication id and whether only its sample is
 * wanted; both are fixed at construction.
 */
package unnamed;

public class DownloadPublicationRequest extends Task {

	private static final long serialVersionUID = 1L;
	private final int publicationId;
	private final boolean sample;
	
	public DownloadPublicationRequest(int publicationId, boolean sample) {
		super(TaskType.DOWNLOAD_PUBLICATION_TASK);
		this.publicationId = publicationId;
		this.sample = sample;
	}
	
	public int getPublicationId() {
		return publicationId;
	}
	
	public boolean isSample() {
		return sample;
	}
	
}
