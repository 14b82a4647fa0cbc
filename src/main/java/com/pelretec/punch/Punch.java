/*
 * Holds the measurements for one detected punch: index markers for its phases, per-frame time,
 * acceleration and velocity arrays, and the engage velocity and impulse. setVelocity and
 * setImpulse scale and round their input, then write the result into this punch's own PunchVFAData
 * record. That record is built from the caller's record when the punch is created. A
 * classification flag on the record decides which per-type field receives the value.
 */
package com.pelretec.punch;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Punch implements PunchDetails {

	/**
	 * With this constructor, punchVFAData stays null, so setVelocity and setImpulse only update
	 * this object's own velocity and impulse fields.
	 */
	Punch() {
		
	}
	
	public Punch(PunchVFAData punchVFAData) {
		// Building a separate record means later writes by setVelocity and setImpulse land on this
		// punch's copy rather than on the record the caller passed in.
		this.punchVFAData = clonePunchData(punchVFAData);
	}

	/**
	 * Copies every property through the record's setters, passing whatever each getter returns
	 * straight through. A null argument yields a freshly constructed record with default values,
	 * so punchVFAData is never null after the public constructor.
	 */
	private PunchVFAData clonePunchData(PunchVFAData instance) {
		PunchVFAData clone = new PunchVFAData();
		
		if (instance != null) {
			clone.setAccOnYYAxis(instance.getAccOnYYAxis());
			clone.setAccOnYZAxis(instance.getAccOnYZAxis());
			clone.setDataSample(instance.getDataSample());
			clone.setForce(instance.getForce());
			clone.setForceOnYYAxis(instance.getForceOnYYAxis());
			clone.setForceOnYZAxis(instance.getForceOnYZAxis());
			clone.setHand(instance.getHand());
			clone.setHookAcc(instance.getHookAcc());
			clone.setHookForce(instance.getHookForce());
			clone.setHookFound(instance.isHookFound());
			clone.setHookVelocity(instance.getHookVelocity());
			clone.setImpulse(instance.getImpulse());
			clone.setJabAcc(instance.getJabAcc());
			clone.setJabForce(instance.getJabForce());
			clone.setJabFound(instance.isJabFound());
			clone.setJabVelocity(instance.getJabVelocity());
			clone.setMatchDataPeakSummaryForce(instance.getMatchDataPeakSummaryForce());
			clone.setMatchDataPeakSummarySpeed(instance.getMatchDataPeakSummarySpeed());
			clone.setMatchDataDetails(instance.getMatchDataDetails());
			clone.setPunchData(instance.getPunchData());
			clone.setPunchFound(instance.isPunchFound());
			clone.setPunchType(instance.getPunchType());
			clone.setStraightAcc(instance.getStraightAcc());
			clone.setStraightForce(instance.getStraightForce());
			clone.setStraightFound(instance.isStraightFound());
			clone.setStraightVelocity(instance.getStraightVelocity());
			clone.setUnrecognisedAcc(instance.getUnrecognisedAcc());
			clone.setUnrecognisedForce(instance.getUnrecognisedForce());
			clone.setUnrecognizedPunch(instance.isUnrecognizedPunch());
			clone.setUnrecognizedVelocity(instance.getUnrecognizedVelocity());
			clone.setUpperCutAcc(instance.getUpperCutAcc());
			clone.setUpperCutForce(instance.getUpperCutForce());
			clone.setUpperCutFound(instance.isUpperCutFound());
			clone.setUpperCutVelocity(instance.getUpperCutVelocity());
			clone.setVelocity(instance.getVelocity());
			clone.setVelocityFoundOnYYAxis(instance.isVelocityFoundOnYYAxis());
			clone.setVelocityFoundOnYZAxis(instance.isVelocityFoundOnYZAxis());
			clone.setVelocityOnYYAxis(instance.getVelocityOnYYAxis());
			clone.setVelocityOnYZAxis(instance.getVelocityOnYZAxis());
		}
		return clone;
	}
	
	@Override
	public WebServiceData getWebServiceData() {
		// A new instance is returned on every call, so callers share no state through it.
		return new WebServiceData();
	}

	@Override
	public PeakPunchValueDetector getPeakPunchValueDetector() {
		// Also builds a new detector on each call rather than reusing one.
		return new PeakPunchValueDetector();
	}

	private PunchVFAData punchVFAData;
	private double[] timeFrame;
	private double[][] accelerationForFrame;
	private double[][] velocityForFrame;
	/**
	 * Formats to at most two decimals with DecimalFormat's default half-even rounding, then parses
	 * the text back, so 3.14159 becomes "3.14" and then 3.14.
	 */
	double roundTwoDecimals(double d) {
    	// US symbols force '.' as the decimal separator. With a comma-separator default locale,
    	// Double.valueOf would fail to parse the formatted text.
    	DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    	return Double.valueOf(twoDForm.format(d));
	}
	
	@Override
	public String toString() {
		// Lines are joined with CRLF, and velocity and impulse print as already scaled and rounded
		// by their setters.
		StringBuffer dbgBuf = new StringBuffer();
		
		dbgBuf.append("Punch details:\r\n");
		dbgBuf.append(" Toe Idx=" + getToeIdx() + "\r\n");
		dbgBuf.append(" Plateau Idx=" + getPlateauIdx() + "\r\n");
		dbgBuf.append(" Engage Idx=" + getEngageIdx() + "\r\n");
		dbgBuf.append(" Peak Idx=" + getPeakIdx() + "\r\n");
		dbgBuf.append(" Disengage Idx=" + getDisengageIdx() + "\r\n");
		dbgBuf.append(" Suppress Centripetal=" + isSuppressCentripetal() + "\r\n");

		dbgBuf.append(" Engage Velocity=" + this.velocity + ", mph\r\n");
		dbgBuf.append(" Impulse=" + this.impulse + ", yard/min");
		
		return dbgBuf.toString();
	}

	@Override
	public int getToeIdx() {
		return toeIdx;
	}
	@Override
	public void setToeIdx(int toeIdx) {
		this.toeIdx = toeIdx;
	}
	@Override
	public int getPlateauIdx() {
		return plateauIdx;
	}
	@Override
	public void setPlateauIdx(int plateauIdx) {
		this.plateauIdx = plateauIdx;
	}
	
	@Override
	public int getEngageIdx() {
		return engageIdx;
	}
	@Override
	public void setEngageIdx(int engageIdx) {
		this.engageIdx = engageIdx;
	}
	@Override
	public int getPeakIdx() {
		return peakIdx;
	}
	@Override
	public void setPeakIdx(int peakIdx) {
		this.peakIdx = peakIdx;
	}

	@Override
	public int getDisengageIdx() {
		return disengageIdx;
	}
	@Override
	public void setDisengageIdx(int disengageIdx) {
		this.disengageIdx = disengageIdx;
	}

	@Override
	public PunchVFAData getPuncVFAData() {
		return this.punchVFAData;
	}
	
	private int toeIdx;
	private int plateauIdx;
	private int engageIdx;
	private int peakIdx;
	private int disengageIdx;
	private boolean suppressCentripetal = false;
	private double velocity;
	private double impulse;
	
	/* (non-Javadoc)
	 * @see com.pelretec.punch.PunchDetails#getVelocity()
	 */
	@Override
	public double getVelocity() {
		return this.velocity;
	}
	
	/* (non-Javadoc)
	 * @see com.pelretec.punch.PunchDetails#getImpulse()
	 */
	@Override
	public double getImpulse() {
		return this.impulse;
	}

	@Override
	public void setVelocity(double vEngage) {
		// Scales by mph_mks before rounding, so getVelocity returns the converted two-decimal
		// value rather than the raw argument.
		this.velocity = roundTwoDecimals(vEngage * mph_mks);
		
		if (this.punchVFAData != null) {
			/*
			 * Set velocity of punch
			 */
			if (this.punchVFAData.isJabFound()) {
					this.punchVFAData.setJabVelocity(this.velocity);
			} else if (this.punchVFAData.isHookFound()) {
					this.punchVFAData.setHookVelocity(this.velocity);
			}
			else if (this.punchVFAData.isUpperCutFound()) {
					this.punchVFAData.setUpperCutVelocity(this.velocity);
			}
			else if (this.punchVFAData.isUnrecognizedPunch()) {
					this.punchVFAData.setUnrecognizedVelocity(this.velocity);
			}
			else if (this.punchVFAData.isStraightFound()) {
					this.punchVFAData.setStraightVelocity(this.velocity);
			}
			// The overall velocity is written whether or not any type flag is set.
			this.punchVFAData.setVelocity(this.velocity);
		}
	}
	
	@Override
	public void setImpulse(double impulse) {
		// The scaled and rounded impulse is stored in the record's force fields. It follows the
		// same flag precedence as setVelocity.
		this.impulse = roundTwoDecimals(impulse * ydpm_mks);
		if (this.punchVFAData != null) {
			/*
			 * Set force of punch
			 */
			if (this.punchVFAData.isJabFound()) {
				this.punchVFAData.setJabForce(this.impulse);
				
			} else if (this.punchVFAData.isHookFound()) {
				this.punchVFAData.setHookForce(this.impulse);
			}
			else if (this.punchVFAData.isUpperCutFound()) {
				this.punchVFAData.setUpperCutForce(this.impulse);
			}
			else if (this.punchVFAData.isUnrecognizedPunch()) {
				this.punchVFAData.setUnrecognisedForce(this.impulse);
			}
			else if (this.punchVFAData.isStraightFound()) {
				this.punchVFAData.setStraightForce(this.impulse);
			}
			// As with velocity, the overall force is written even when no type flag matched.
			this.punchVFAData.setForce(this.impulse);
		}
		
	}

	@Override
	public boolean isSuppressCentripetal() {
		return suppressCentripetal;
	}

	@Override
	public void setSuppressCentripetal(boolean suppressCentripetal) {
		this.suppressCentripetal = suppressCentripetal;
	}

	@Override
	public void setAccelerationForFrame(double[][] accelerationForFrame) {
		// Stores the caller's array itself, so later changes to it by either side show through
		// getAccelerationForFrame; the other frame setters behave the same way.
		this.accelerationForFrame = accelerationForFrame;
	}

	@Override
	public double[][] getVelocityForFrame() {
		return this.velocityForFrame;
	}

	@Override
	public void setVelocityForFrame(double[][] velocityForFrame) {
		this.velocityForFrame = velocityForFrame;
		
	}


	@Override
	public double[][] getAccelerationForFrame() {
		return this.accelerationForFrame;
	}

	@Override
	public void setTimeFrame(double[] timeFrame) {
		this.timeFrame = timeFrame;
		
	}
	@Override
	public double[] getTimeFrame() {
		return this.timeFrame;
	}
}
