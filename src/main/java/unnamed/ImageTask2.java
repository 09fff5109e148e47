package unnamed;

public class ImageTask2 extends Task {

	private static final long serialVersionUID = 1L;
	
	private Integer[] images;
	private ImageSource imageSource;
	
	public Integer[] getImages() {
		return images;
	}
	
	public ImageSource getImageSource() {
		return imageSource;
	}
	
	protected ImageTask2() {
		super(null);
	}
	
}
