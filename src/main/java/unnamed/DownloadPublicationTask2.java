package unnamed;

public class DownloadPublicationTask2 extends Task {

	private static final long serialVersionUID = 1L;
	private final int publicationId;
	private final boolean sample;
	
	public DownloadPublicationTask2(int publicationId, boolean sample) {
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
