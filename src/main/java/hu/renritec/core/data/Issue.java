/*
 * Maps one issue element parsed by Simple XML and is Serializable so it can be carried in bundles.
 * Every element except publicationToShow is required, so a missing one fails parsing; an absent
 * publicationToShow leaves the field at 0.
 */
package hu.renritec.core.data;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Issue implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "issueId")
	private int id;

	@Element(name = "issueTitle")
	private String title;

	@Element(name = "categories")
	private IssueCategories categories;

	@Element(name = "publicationToShow", required = false)
	private int publicationToShow;

	@Element(name = "samplePublicationId")
	private int samplePublicationId;

	@Element(name = "coverAspectRatio")
	private float coverAspectRatio;

	@Element(name = "subscriptionOnly")
	private boolean subscriptionOnly;

	@Element(name = "needLinkHighlight")
	private boolean needLinkHighlight;

	@Element(name = "needReflow")
	private boolean needReflow;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the list held in the nested categories element. That list is optional, so this is
	 * null when no categoryId entries were present.
	 */
	public List<Integer> getCategoryIds() {
		return categories.categoryIds;
	}

	public int getPublicationToShow() {
		return publicationToShow;
	}

	public int getSamplePublicationId() {
		return samplePublicationId;
	}

	public float getCoverAspectRatio() {
		return coverAspectRatio;
	}

	public boolean isSubscriptionOnly() {
		return subscriptionOnly;
	}

	public boolean isNeedLinkHighlight() {
		return needLinkHighlight;
	}

	public boolean isNeedReflow() {
		return needReflow;
	}
}
