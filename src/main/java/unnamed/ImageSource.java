/*
 * The three image kinds ImageTask passes to PublicationStore.downloadCover.
 */
package unnamed;

public enum ImageSource {
	COVER,
	THUMB,
	PREVIEW;

}
