/*
 * An IMAGE_TASK request carrying an image kind and integer ids; calling with no ids stores an
 * empty array.
 */
package unnamed;

public class ImageRequest extends Task {

	private static final long serialVersionUID = 1L;
	
	private Integer[] images;
	private ImageSource imageSource;
	
	public Integer[] getImages() {
		return images;
	}
	
	public ImageSource getImageSource() {
		return imageSource;
	}
	
	public ImageRequest(ImageSource imageSource, Integer... images) {
		super(TaskType.IMAGE_TASK);
		this.imageSource = imageSource;
		this.images = images;
	}
	
}
