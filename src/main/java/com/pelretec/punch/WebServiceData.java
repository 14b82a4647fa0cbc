/*
 * Holds four text values: a match details summary, peak speed and peak force summaries, and a
 * punch data summary. Each value has a getter and a setter that store and return it without any
 * checking or conversion.
 */
package com.pelretec.punch;

public class WebServiceData {

	/**
	 * All four strings start as empty strings, so a getter returns "" rather than null until its
	 * setter is called.
	 */
	private String matchDataDetailsString = ""; // Match string summary
	private String matchDataPeakSummarySpeedString = ""; // Match string of peak speed summary
	private String matchDataPeakSummaryForceString = ""; // Match string of peak force summary

	private String punchDataString = ""; // summary punch data

	public String getMatchDataDetailsString() {
		return matchDataDetailsString;
	}

	public void setMatchDataDetailsString(String matchDataDetailsString) {
		this.matchDataDetailsString = matchDataDetailsString;
	}

	public String getMatchDataPeakSummarySpeedString() {
		return matchDataPeakSummarySpeedString;
	}

	public void setMatchDataPeakSummarySpeedString(
			String matchDataPeakSummarySpeedString) {
		this.matchDataPeakSummarySpeedString = matchDataPeakSummarySpeedString;
	}

	public String getMatchDataPeakSummaryForceString() {
		return matchDataPeakSummaryForceString;
	}

	public void setMatchDataPeakSummaryForceString(
			String matchDataPeakSummaryForceString) {
		this.matchDataPeakSummaryForceString = matchDataPeakSummaryForceString;
	}

	public String getPunchDataString() {
		return punchDataString;
	}

	/**
	 * Stores the given reference as is, including null, and replaces any earlier value.
	 */
	public void setPunchDataString(String punchDataString) {
		this.punchDataString = punchDataString;
	}
}
