package com.pelretec.punch;

/*
 * This is a holder for punch specific details
 */
public interface PunchDetails
{
	public static final double mph_mks =2.237;
	public static final double ydpm_mks = 65.616798;

	/**
	 * Magnitude of the lab-frame velocity at the sample before engage.
	 */
	public double getVelocity();
	
	/**
	 * Magnitude of the velocity change between engage and disengage.
	 */
	public double getImpulse();
		
	public PunchVFAData getPuncVFAData();
	
	public WebServiceData getWebServiceData();
	
	public PeakPunchValueDetector getPeakPunchValueDetector();
	
	public int getToeIdx();
	
	public void setToeIdx(int toeIdx);

	public int getPlateauIdx();
	
	public void setPlateauIdx(int plateauIdx);

	public int getEngageIdx();
		
	public void setEngageIdx(int engageIdx);

	public int getPeakIdx();
	
	public void setPeakIdx(int peakIdx);
	
	public int getDisengageIdx();
	
	public void setDisengageIdx(int disengageIdx);

	public void setVelocity(double velocity);
	
	public void setImpulse(double impulse);
	
	
	/*
	 * Set when the punch is considered straight, i.e. the x velocity is greater than
	 * the z velocity up to the engage index.
	 */
	public void setSuppressCentripetal(boolean isStraight);
		
	public boolean isSuppressCentripetal();
	
	/**
	 * Row j is sample toeIdx + j, while the time frame covers the whole buffer.
	 */
	public void setAccelerationForFrame(double[][] a);

	public double[][] getAccelerationForFrame();
	
	public void setVelocityForFrame(double[][]v);
	
	public double[][] getVelocityForFrame();
	
	public void setTimeFrame(double[] timeFrame);
	
	public double[] getTimeFrame();
}
