/*
 * Holds a fixed set of settings for one issue and passes them between activities as a Serializable
 * stored under KEY. It is filled either from an Issue or from the fluent Builder, whose build()
 * hands itself to the Builder constructor. getConfigAtActivityStart reads it back from the
 * saved-state bundle when there is one, and otherwise from the launching intent's extra.
 */
package hu.renritec.core.data;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;

public class Config implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Used as the key for both the intent extra and the saved-state bundle entry read in
	 * getConfigAtActivityStart.
	 */
	public static final String KEY = "CONFIG_KEY";

	public final int issueID;
	public final String issueTitle;
	public final int samplePublicationId;
	public final float coverAspectRatio;
	public final boolean subscriptionOnly;
	public final boolean needLinkHighlight;
	public final boolean needReflow;

	/**
	 * Copies each setting from the issue, so a null issue throws NullPointerException at the first
	 * getter call.
	 */
	public Config(Issue issue) {
		super();

		this.issueID = issue.getId();
		this.issueTitle = issue.getTitle();
		this.samplePublicationId = issue.getSamplePublicationId();
		this.coverAspectRatio = issue.getCoverAspectRatio();
		this.subscriptionOnly = issue.isSubscriptionOnly();
		this.needLinkHighlight = issue.isNeedLinkHighlight();
		this.needReflow = issue.isNeedReflow();
	}

	public Config(Builder builder) {
		super();

		this.issueID = builder.issueID;
		this.issueTitle = builder.issueTitle;
		this.samplePublicationId = builder.samplePublicationId;
		this.coverAspectRatio = builder.coverAspectRatio;
		this.subscriptionOnly = builder.subscriptionOnly;
		this.needLinkHighlight = builder.needLinkHighlight;
		this.needReflow = builder.needReflow;
	}
	
	/**
	 * Prefers savedInstanceState over the intent. On a first launch the bundle is null and the
	 * intent extra is used; on re-creation the bundle's value wins even if the intent still
	 * carries one. If the chosen source has no value under KEY, it throws NullPointerException
	 * without trying the other source.
	 */
	public static Config getConfigAtActivityStart(Activity activity,
			Bundle savedInstanceState) {
		Config config;
		if (savedInstanceState != null)
			config = (Config) savedInstanceState.getSerializable(KEY);
		else
			config = (Config) activity.getIntent().getSerializableExtra(KEY);

		if (config == null) {
			throw new NullPointerException("config is null");
		}
		return config;
	}

	/**
	 * Fields start at Java defaults (0, null, false), so any value never set reaches Config as
	 * that default. Each setter returns this, so calls can be chained before build().
	 */
	public static class Builder {
		int issueID;
		String issueTitle;
		int samplePublicationId;
		float coverAspectRatio;
		boolean subscriptionOnly;
		boolean needLinkHighlight;
		boolean needReflow;
		
		public int getIssueID() {
			return issueID;
		}
		
		public Builder setIssueID(int issueID) {
			this.issueID = issueID;
			return this;
		}
		
		public String getIssueTitle() {
			return issueTitle;
		}
		
		public Builder setIssueTitle(String issueTitle) {
			this.issueTitle = issueTitle;
			return this;
		}
		
		public int getSamplePunlicationId() {
			return samplePublicationId;
		}
		
		/**
		 * Stores the value into samplePublicationId, which the Builder constructor of Config then
		 * copies.
		 */
		public Builder setSamplePunlicationId(int samplePunlicationId) {
			this.samplePublicationId = samplePunlicationId;
			return this;
		}
		
		public float getCoverAspectRatio() {
			return coverAspectRatio;
		}
		
		public Builder setCoverAspectRatio(float coverAspectRatio) {
			this.coverAspectRatio = coverAspectRatio;
			return this;
		}
		
		public boolean isSubscriptionOnly() {
			return subscriptionOnly;
		}
		
		public Builder setSubscriptionOnly(boolean subscriptionOnly) {
			this.subscriptionOnly = subscriptionOnly;
			return this;
		}
		
		public boolean isNeedLinkHighlight() {
			return needLinkHighlight;
		}
		
		public Builder setNeedLinkHighlight(boolean needLinkHighlight) {
			this.needLinkHighlight = needLinkHighlight;
			return this;
		}
		
		public boolean isNeedReflow() {
			return needReflow;
		}
		
		public Builder setNeedReflow(boolean needReflow) {
			this.needReflow = needReflow;
			return this;
		}
		
		public Config build() {
			return new Config(this);
		}
	}
}
